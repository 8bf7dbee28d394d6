/*
 * Shows a centred logo on a solid background for a set time, then tells one listener it is done.
 * The constructor turns the requested seconds into a count of half-second steps; show builds a
 * stage scaled to cover the screen and starts a SimpleCounterAction with those values, render
 * ticks it each frame before drawing, and its finish calls the listener set through
 * SetLogoListener.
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
import com.alrador.actions.SimpleCounterAction;

public class LogoScreen implements Screen
{
    private SpriteBatch _spriteBatch;

    private Stage _stage;

    public Color _bgColor = null;
    private boolean _autoScale = true;
    private float _scale = 1.0f;
    private SimpleCounterAction _counterAction = null;
    private Texture _logo = null;
    private ILoadingListener _loadingListener = null;

    private float _frameDuration = 0.5f;
    /**
     * Default only; the constructor always overwrites it.
     */
    private long _maxCount = 3;

    public LogoScreen(Color color, float secondCount)
    {
        // Field initializers run before the constructor body, so _frameDuration is already 0.5
        // here and the count is the seconds times 2; 3 seconds gives 6 counts, and the long cast
        // truncates, so 1.2 seconds gives 2.
        _maxCount = (long)(secondCount * (1 / _frameDuration));
        _bgColor = color;
    }

    public LogoScreen(Color color)
    {
        // Defaults to three seconds, which becomes 6 counts of 0.5.
        this(color, 3f);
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
        // Only the timer is advanced, with no asset loading driven here; show must have run first,
        // since _counterAction is null until then.
        _counterAction.act(delta);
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
        final float gameWidth = 480f;
        final float gameHeight= 800f;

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

        // logo image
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
            actor.setScale(1.0f);
            actor.setX((base.getWidth()/2) - ((actor.getWidth() * actor.getScaleX()) / 2));
            // Centres the logo at its natural size, 20 units above the middle of the base.
            actor.setY((base.getHeight()/2) - ((actor.getHeight() * actor.getScaleY()) / 2) + 20f);

            base.addActor(actor);
        }

        _counterAction = new SimpleCounterAction(_frameDuration, _maxCount);

        _counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener() {
            @Override
            public void OnCount(Action action, long time, long i)
            {
            }

            @Override
            public void OnFinished(Action action)
            {
                // The listener is read when the counter finishes, so SetLogoListener may be called
                // any time before then.
                if (_loadingListener != null)
                    _loadingListener.OnFinished();
            }
        });

        _counterAction.start();
    }

    @Override
    public void hide()
    {
        // Disposing on hide frees the texture, stage and batch; show recreates them.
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

        _logo = null;
        _stage = null;
        _spriteBatch = null;
    }

    public static interface ILoadingListener
    {
        void OnFinished();
    }

    public void SetLogoListener(ILoadingListener listener)
    {
        _loadingListener = listener;
    }
}
