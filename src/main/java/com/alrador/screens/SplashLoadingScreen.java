/*
 * Shows a cover image with a title and progress bar, waits through one counter, then advances
 * asset loading every frame and, once loading ends, waits through a second counter before telling
 * one listener it is done. The _counterAction field holds each counter in turn: show starts the
 * pre-load one, whose finish sets _start so act begins calling Assets update, and the load
 * listener's OnFinished swaps in the post-load one. Load progress is copied straight into the bar.
 */
package com.alrador.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alrador.actions.SimpleCounterAction;
import com.alrador.assets.Assets;
import com.alrador.assets.ILoadListener;
import com.alrador.render.TextureActor;
import com.alrador.ui.ProgressBar;

public class SplashLoadingScreen implements Screen
{
    private SpriteBatch _spriteBatch;

    private Stage _stage;

    public Color _bgColor = null;
    private boolean _autoScale = true;
    private float _scale = 1.0f;
    private SimpleCounterAction _counterAction;
    private TextureActor _image = null;
    private TextureActor _logo = null;
    private ILoadingListener _loadingListener = null;
    private ProgressBar _progressBar = null;

    /**
     * Counts for the pre-load and post-load counters, both run at the 0.25 interval in
     * timer_speed.
     */
    private int begin_sec = 4;
    private int end_sec = 5;

    private float timer_speed = 0.25f;

    /**
     * Becomes true when the first counter finishes and is never reset, gating asset updates in
     * act.
     */
    private boolean _start = false;

    public SplashLoadingScreen(Color bg)
    {
        _bgColor = bg;
    }

    @Override
    public void render(float delta)
    {
        act(delta);

        if (null != _stage)
        {
            Gdx.gl20.glClearColor(_bgColor.r, _bgColor.g, _bgColor.b, _bgColor.a);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

            _stage.act(delta);
            _stage.draw();
        }
    }

    private void act(float delta)
    {
        // show must run first, since _counterAction is null until then.
        _counterAction.act(delta);

        if (_start)
            Assets.GetInstance().update();
    }

    @Override
    public void resize(int width, int height)
    {
    }

    @Override
    public void show()
    {
        final float screenWidth = Gdx.graphics.getWidth();
        final float screenHeight = Gdx.graphics.getHeight();

        final float gameWidth = 907;
        final float gameHeight= 693;

        if (_autoScale)
            _scale = Math.max(screenWidth/gameWidth,  screenHeight/gameHeight);

        _spriteBatch = new SpriteBatch();

        final Viewport viewport = new FillViewport(screenWidth, screenHeight);

        _stage = new Stage(viewport, _spriteBatch);

        // BASE GROUP
        // A container to all the content.
        Group base = new Group();
        base.setWidth(gameWidth);
        base.setHeight(gameHeight);
        base.setScale(_scale);
        base.setX((screenWidth/2) - ((base.getWidth() * base.getScaleX()) / 2));
        base.setY((screenHeight/2) - ((base.getHeight() * base.getScaleY()) / 2));
        _stage.addActor(base);

        // cover image, title and progress bar
        {
            _image = new TextureActor("images/cover.png");
            _image.setScale(1.0f);
            _image.setX((base.getWidth() / 2) - ((_image.getWidth() * _image.getScaleX()) / 2));
            _image.setY((base.getHeight() / 2) - ((_image.getHeight() * _image.getScaleY()) / 2) + 20f);
            base.addActor(_image);

            // bottom of the stage in the base group's local coordinates
            Vector2 pos_v = new Vector2(_stage.getWidth(), 0);
            pos_v = _stage.stageToScreenCoordinates(pos_v);
            // With that example the stage bottom maps to local y ≈ 193.5 / 2.117 ≈ 91.4, so title
            // and bar end up 15 units above the visible bottom at ≈ 106.4 rather than off screen.
            pos_v = base.screenToLocalCoordinates(pos_v);

            _logo = new TextureActor("images/title.png");
            // Right-aligns the title with a 15-unit margin from the base's right edge.
            _logo.setX(base.getWidth() - (_logo.getWidth() * _logo.getScaleX()) - 15 );
            _logo.setY(pos_v.y + 15f);
            base.addActor(_logo);

            // The second colour is a copy of the background multiplied by 0.8 in every channel,
            // alpha included, so _bgColor itself is left untouched.
            _progressBar = new ProgressBar(350, 35, new Color(0.854902f, 0.19607845f, 0.30980393f, 1), _bgColor.cpy().mul(0.8f));
            _progressBar.setX((base.getWidth() / 2) - (_progressBar.getWidth() / 2));
            _progressBar.setY(pos_v.y + 15f);

            System.out.println(base.getWidth() / 2 + " _ " + _progressBar.getWidth() / 2);

            _progressBar.SetValue(0.00f);

            base.addActor(_progressBar);
        }

        Assets.GetInstance().AddLoadListener(new ILoadListener()
        {
            @Override
            public void OnBegin()
            {
                _progressBar.SetValue(0);
            }

            @Override
            public void OnLoading(float progress)
            {
                _progressBar.SetValue(progress);
            }

            @Override
            public void OnFinished()
            {
                _progressBar.SetValue(1);

                // Replacing the field starts the final wait, since render now ticks this counter;
                // its finish is what calls the ILoadingListener.
                _counterAction = new SimpleCounterAction(timer_speed, end_sec);
                _counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener()
                {
                    @Override
                    public void OnFinished(Action action)
                    {
                        if (_loadingListener != null)
                            _loadingListener.OnFinished();
                    }

                    @Override
                    public void OnCount(Action action, long time, long i)
                    {
                    }
                });

                _counterAction.start();
            }
        });

        // asset loading starts once this counter has finished
        _counterAction = new SimpleCounterAction(timer_speed, begin_sec);

        _counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener()
        {
            @Override
            public void OnCount(Action action, long time, long i)
            {
            }

            @Override
            public void OnFinished(Action action)
            {
                _start = true;
            }
        });

        // Created after the listener registration and before the first render, so act has a
        // counter to tick from the first frame.
        _counterAction.start();
    }

    @Override
    public void hide()
    {
        // hide disposes everything; show rebuilds the actors, batch and stage, and _start keeps
        // its value from any earlier run.
        dispose();
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void dispose()
    {
        if (_image != null)
            _image.dispose();

        if (_image != null)
            _logo.dispose();

        if (_stage != null)
            _stage.dispose();

        if (_spriteBatch != null)
            _spriteBatch.dispose();

        // Nulled so render skips drawing once the stage is gone.
        _image = null;
        _logo = null;
        _stage = null;
        _spriteBatch = null;
    }

    public static interface ILoadingListener
    {
        void OnFinished();
    }

    public void SetLoadingListener(ILoadingListener listener)
    {
        _loadingListener = listener;
    }
}
