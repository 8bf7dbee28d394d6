/*
 * Shows a logo and a progress bar while the shared Assets singleton loads, then reports completion
 * to one listener after a short hold. show builds the stage, registers a load listener and starts
 * a counter; each render ticks the current counter and advances asset loading before drawing. Load
 * progress drives the bar, and when loading ends the counter is replaced by a new one whose finish
 * calls the ILoadingListener. hide disposes the logo texture, stage and batch.
 */
package com.alrador.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alrador.actions.CounterAction;
import com.alrador.assets.Assets;
import com.alrador.assets.ILoadListener;
import com.alrador.ui.ProgressBar2;

public class LoadingScreen implements Screen
{
    private SpriteBatch _spriteBatch;

    private Stage _stage;

    public Color _mainColor = null;
    public Color _bgColor = null;
    public Color _fgColor = null;
    private boolean _autoScale = true;
    /**
     * Replaced in show by the larger of the width and height ratios, so the layout covers the
     * whole screen and crops the overflowing axis.
     */
    private float _scale = 1.0f;
    private CounterAction _counterAction = null;
    private ILoadingListener _loadingListener = null;
    private ProgressBar2 _progressBar = null;

    private Texture _logo = null;

    public LoadingScreen(Color mainColor, Color bg, Color prbg)
    {
        _mainColor = mainColor;
        _bgColor = bg;
        _fgColor = prbg;
    }

    @Override
    public void render(float delta)
    {
        // act runs before the stage check and uses _counterAction, so show must have been called
        // before the first render.
        act(delta);

        if (null != _stage)
        {
            Gdx.gl20.glClearColor(_mainColor.r, _mainColor.g, _mainColor.b, _mainColor.a);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

            _stage.act(delta);
            _stage.draw();
        }
    }

    private void act(float delta)
    {
        _counterAction.act(delta);
        // Each frame's update call is what moves asset loading forward and triggers the load
        // listener's callbacks.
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
        final float gameWidth = 380f;
        final float gameHeight= 700f;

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

        // logo and progress bar
        {
            _logo = new Texture(Gdx.files.internal("images/Logo.png"));
            final TextureRegion logo_t_region = new TextureRegion(_logo, 0, 0, _logo.getWidth(), _logo.getHeight());
            Actor actor = new Actor()
            {
                @Override
                public void draw(Batch batch, float parentAlpha)
                {
                    batch.draw(logo_t_region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
                }
            };
            actor.setBounds(0, 0, _logo.getWidth(), _logo.getHeight());
            actor.setScale(1.3f);
            actor.setX((base.getWidth()/2) - ((actor.getWidth() * actor.getScaleX()) / 2));
            // The logo is centred in the base at 1.3× size and lifted 20 units above centre, while
            // the progress bar sits 20 units above the base's bottom edge.
            actor.setY((base.getHeight()/2) - ((actor.getHeight() * actor.getScaleY()) / 2) + 20f);

            _progressBar = new ProgressBar2(350, 35, _bgColor, _fgColor);
            _progressBar.setX((base.getWidth()/2) - (_progressBar.getWidth()/2));
            _progressBar.setY(20f);
            _progressBar.SetValue(0.00f);
            base.addActor(_progressBar);
            // Added after the bar, so the logo draws over it wherever the two overlap.
            base.addActor(actor);
        }

        // act ticks this field unconditionally, so a counter must exist from show onward; this
        // first one has empty callbacks and only fills that role.
        _counterAction = new CounterAction(1.0f, 1);

        _counterAction.AddCounterListener(new CounterAction.ICounterListener()
        {
            @Override
            public void OnFinished(Action action)
            {
            }

            @Override
            public void OnCount(Action action, long time, long i)
            {
            }
        });

        _counterAction.start();

        Assets.GetInstance().AddLoadListener(new ILoadListener() {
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

                // Swapping in a new counter makes render tick it instead of the old one, delaying
                // the completion callback until it finishes.
                _counterAction = new CounterAction(1.0f, 1);
                _counterAction.AddCounterListener(new CounterAction.ICounterListener()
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
    }

    @Override
    public void hide()
    {
        // Leaving the screen frees its GPU resources; show rebuilds the texture, batch and stage,
        // so the screen can be shown again.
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
        if (_logo != null)
            _logo.dispose();

        if (_stage != null)
            _stage.dispose();

        if (_spriteBatch != null)
            _spriteBatch.dispose();

        // Nulling the fields makes render skip drawing and keeps a second dispose from freeing the
        // same objects twice.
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
