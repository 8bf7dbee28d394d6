/*
 * Runs a libGDX title screen on a fixed 480×600 world drawn through a FillViewport, split into two
 * halves that each start the game in a different mode. show() builds everything in a set order: a
 * stage, an input multiplexer, then the background, the images and labels, and last the invisible
 * click areas that call the listener's OnStart. This screen comes before the stage in the
 * multiplexer, so Back or Escape can toggle an "Exit?" panel whose accept button calls OnExit and
 * whose deny button removes it. hide() disposes everything, so each show() rebuilds the stage from
 * scratch.
 */
package com.alrador.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.alrador.assets.Assets;
import com.alrador.gui.ExitPanel;
import com.alrador.levels.GameLevel;
import com.alrador.render.Graphics;
import com.alrador.render.Shape;
import com.alrador.ui.Button;
import com.alrador.ui.TextActor;

import java.util.HashSet;

/**
 * Is both the screen and the first input processor in the multiplexer. Each touch handler returns
 * false, so touches always reach the stage.
 */
public class TitleScreen implements Screen, InputProcessor 
{
	private InputMultiplexer _inputMultiplexer;
	private SpriteBatch _spriteBatch;
	private Stage _stage;
	public Color _bgColor = null;
	private TitleScreen.ITitleScreenListener _titleScreenListener = null;
	/**
	 * Holds the keycodes currently held down: keyDown adds them and keyUp removes them.
	 */
	private HashSet<Integer> _keyDowns = new HashSet<Integer>();
	private float _maxReEnableAutopilotTime = 2.0f;
	private float _reEnableAutopilotTimer = _maxReEnableAutopilotTime;
	private ExitPanel _exitPanel = null;
	private Group _mainGroup = null;
	private ShapeRenderer _shapeRenderer = null;

	/**
	 * World size in stage units. Layout in every init method is computed from these values, not
	 * from the window size.
	 */
	private float _nativeWidth = 480.0f;
	private float _nativeHeight = 600.0f;

	public TitleScreen()
	{
		// The background color is white, and render() uses it as the GL clear color.
		_bgColor = GetBackgroundColor();
	}

	

	/**
	 * Builds two filled rectangles sharing one ShapeRenderer, which is kept in _shapeRenderer so
	 * dispose() can free it. The lower half is dark gray and the upper half light blue. Added
	 * before any other actor, so they are drawn beneath everything.
	 */
	private void initBackground() {
		float w = _nativeWidth;
		float h = _nativeHeight;
        Color top = new Color(0.40000004f, 0.8000001f, 1.0f, 1);
        Color bottom = new Color(0.2f, 0.2f, 0.2f, 1);
        

        ShapeRenderer shapeRenderer = new ShapeRenderer();
        _shapeRenderer = shapeRenderer;
        Shape topShape = new Shape(shapeRenderer);
        Shape bottomShape = new Shape(shapeRenderer);

        topShape.setWidth(w);
		topShape.setHeight(h / 2);
        bottomShape.setWidth(w);
		bottomShape.setHeight(h / 2);

        Graphics topGraphics = topShape.graphics();
        Graphics bottomGraphics = bottomShape.graphics();

        topGraphics.beginFilled();
        topGraphics.setColor(top);
        topGraphics.rect(0, 0, topShape.getWidth(), topShape.getHeight());
        topGraphics.end();

        bottomGraphics.beginFilled();
        bottomGraphics.setColor(bottom);
        bottomGraphics.rect(0, 0, bottomShape.getWidth(), bottomShape.getHeight());
        bottomGraphics.end();
       
        // Lifts the top shape by the bottom's height, 300 units, so it fills y 300–600.
        topShape.setY(bottomShape.getHeight());

		_stage.addActor(topShape);
		_stage.addActor(bottomShape);
	}

	/**
	 * The plain Actors draw nothing but are touchable with bounds, so they still receive hits.
	 * Because they are added after the images and labels, the stage's hit test, which checks the
	 * last-added child first, finds them before the artwork beneath.
	 */
	private void initTouchObjects() {
		Actor topButton = new Actor();
		topButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y) {
				if (_titleScreenListener != null)
					_titleScreenListener.OnStart(GameLevel.GAME_MODE.MERGE);
			}
        });

		Actor bottomButton = new Actor();
		bottomButton.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y) {
				if (_titleScreenListener != null)
					_titleScreenListener.OnStart(GameLevel.GAME_MODE.SHIFT);
			}
        });

		float w = _nativeWidth;
		float h = _nativeHeight;

		topButton.setWidth(w);
		topButton.setHeight(h / 2);
        bottomButton.setWidth(w);
		bottomButton.setHeight(h / 2);


       
        // The top half (y 300–600) starts MERGE mode and the bottom half (y 0–300) starts SHIFT
        // mode.
        topButton.setY(bottomButton.getHeight());

		_stage.addActor(topButton);
		_stage.addActor(bottomButton);
	}

	public void render(float delta) 
	{
		if (_stage != null) {
			// glClearColor sets the color for the next glClear, so each frame is cleared with the
			// color set during the previous frame.
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glClearColor(_bgColor.r, _bgColor.g, _bgColor.b, _bgColor.a);
		
			_stage.act(delta); // update gameobjects
			_stage.draw(); // draw gameobjects
		}
	}

	/**
	 * Requires show() to have created _stage. The FillViewport keeps the 480×600 aspect and fills
	 * the window, cropping whatever overflows.
	 */
	public void resize(int width, int height) 
	{
		_stage.getViewport().update(width, height);
	}

	
	/**
	 * Takes the larger of the two axis ratios, so the world covers the window. For example, a
	 * 960×900 window gives max(2.0, 1.5) = 2.0.
	 */
	private float calcScale() {
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		return Math.max(w / _nativeWidth, h / _nativeHeight);
	}


	public void show()
	{
		 _spriteBatch = new SpriteBatch();
		FillViewport vp = new FillViewport(_nativeWidth, _nativeHeight);
		_stage = new Stage(vp, _spriteBatch);
		_mainGroup = new Group();
		_mainGroup.setWidth(_nativeWidth);
		_mainGroup.setHeight(_nativeHeight);
		_stage.addActor(_mainGroup);
		_inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(_inputMultiplexer);
		// This screen is added first, so its keyDown sees Back and Escape before the stage. It
		// returns false, so the stage still gets every event.
		_inputMultiplexer.addProcessor(this);
		_inputMultiplexer.addProcessor(_stage);
		initBackground();
		initObjects();
		initTouchObjects();
	}

	/**
	 * Centers each box image in its half (m1 at y = 150, m2 at y = 450) and places four arrows
	 * around each one. Labels are centered on x = 240 with gray copies offset 2 units right and
	 * down as shadows. The shadows are added before the labels so they draw beneath them.
	 */
	private void initObjects() {
	
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
        
		Image m1 = new Image(atlas.findRegion("mod_box0"));

		Image m2 = new Image(atlas.findRegion("mod_box1"));

		float w = _nativeWidth;
		float h = _nativeHeight;

		m1.setX(w / 2 - m1.getWidth() / 2);
		m1.setY(h / 4 - m1.getHeight() / 2);

		m2.setX(w / 2 - m2.getWidth() / 2);
		m2.setY(h / 2 + h / 4 - m2.getHeight() / 2);

		float shadowOffset = 2;

		TextActor fineLabelShadow, fineLabel, roughLabelShadow, roughLabel;

		BitmapFont bf = Assets.GetInstance().GetBitmapFont();
		fineLabelShadow = new TextActor(bf);
		fineLabel = new TextActor(bf);
		fineLabel.setText("fine mode");
		fineLabel.setAlignment(Align.center);
		fineLabel.setColor(Color.valueOf("999999"));
		fineLabel.setX(w / 2);
		// The upper label "fine mode" lines up with m2 and sits in the MERGE click area.
		fineLabel.setY(h / 2 + h / 4 - fineLabel.getHeight() / 2 + 0);

		fineLabelShadow.setText("fine mode");
		fineLabelShadow.setAlignment(Align.center);
		fineLabelShadow.setColor(Color.valueOf("444444"));
		fineLabelShadow.setX(w / 2 + shadowOffset);
		fineLabelShadow.setY(h / 2 + h / 4 - fineLabel.getHeight() / 2 - shadowOffset + 0);

		roughLabelShadow = new TextActor(bf);
		roughLabel = new TextActor(bf);
		roughLabel.setText("rough mode");
		roughLabel.setAlignment(Align.center);
		roughLabel.setColor(Color.valueOf("cccccc"));
		roughLabel.setX(w / 2 );
		// Centers this label using fineLabel's height, the same value its shadow uses below.
		roughLabel.setY(h / 4 + 0 - fineLabel.getHeight() / 2 + 0);

		roughLabelShadow.setText("rough mode");
		roughLabelShadow.setAlignment(Align.center);
		roughLabelShadow.setColor(Color.valueOf("444444"));
		roughLabelShadow.setX(w / 2 + shadowOffset);
		roughLabelShadow.setY(h / 4 + 0 - fineLabel.getHeight() / 2 - shadowOffset + 0);

		Image m1Arrow0, m1arrow1, m1arrow2, m1arrow3;

		m1Arrow0 = new Image(atlas.findRegion("mod_arrow0"));
		m1Arrow0.setX(m1.getX() - m1Arrow0.getWidth() - 5);
		m1Arrow0.setY(m1.getY());

		m1arrow1 = new Image(atlas.findRegion("mod_arrow0"));
		// Mirroring about the default origin (0,0) draws the image leftward from its X. Adding the
		// arrow's own width therefore leaves a 5-unit gap right of the box, matching the left
		// arrow.
		m1arrow1.setScaleX(-1);
		m1arrow1.setX(m1.getX() + m1.getWidth() + m1arrow1.getWidth() + 5);
		m1arrow1.setY(m1.getY());

		m1arrow2 = new Image(atlas.findRegion("mod_arrow0"));
		// Rotating by −90 about origin (0,0) draws the image across x ∈ [X, X+height] and y ∈
		// [Y−width, Y]. Adding the width to Y therefore puts its lower edge 5 units above the box.
		m1arrow2.setRotation(-90);
		m1arrow2.setX(m1.getX());
		m1arrow2.setY(m1.getY() + m1.getHeight() + m1arrow2.getWidth() + 5);

		m1arrow3 = new Image(atlas.findRegion("mod_arrow0"));
		// Rotating by +90 covers x ∈ [X−height, X] and y ∈ [Y, Y+width]. Adding the height to X
		// lines the arrow up with the box's left edge, and subtracting the width puts its top 5
		// units below the box.
		m1arrow3.setRotation(90);
		m1arrow3.setX(m1.getX() + m1arrow3.getHeight());
		m1arrow3.setY(m1.getY() - m1arrow3.getWidth() - 5);

		Image m2Arrow0, m2arrow1, m2arrow2, m2arrow3;

		m2Arrow0 = new Image(atlas.findRegion("mod_arrow1"));
		m2Arrow0.setX(m2.getX() - m2Arrow0.getWidth() - 5);
		m2Arrow0.setY(m2.getY());

		m2arrow1 = new Image(atlas.findRegion("mod_arrow1"));
		m2arrow1.setScaleX(-1);
		m2arrow1.setX(m2.getX() + m2.getWidth() + m2arrow1.getWidth() + 5);
		m2arrow1.setY(m2.getY());

		m2arrow2 = new Image(atlas.findRegion("mod_arrow1"));
		m2arrow2.setRotation(-90);
		m2arrow2.setX(m2.getX());
		m2arrow2.setY(m2.getY() + m2.getHeight() + m2arrow2.getWidth() + 5);

		m2arrow3 = new Image(atlas.findRegion("mod_arrow1"));
		m2arrow3.setRotation(90);
		m2arrow3.setX(m2.getX() + m2arrow3.getHeight());
		m2arrow3.setY(m2.getY() - m2arrow3.getWidth() - 5);

		_stage.addActor(m1);
		_stage.addActor(m2);
		_stage.addActor(fineLabelShadow);
		_stage.addActor(roughLabelShadow);
		_stage.addActor(fineLabel);
		_stage.addActor(roughLabel);
		_stage.addActor(m1Arrow0);
		_stage.addActor(m1arrow1);
		_stage.addActor(m1arrow2);
		_stage.addActor(m1arrow3);
		_stage.addActor(m2Arrow0);
		_stage.addActor(m2arrow1);
		_stage.addActor(m2arrow2);
		_stage.addActor(m2arrow3);
	}

	public Color GetBackgroundColor()
	{
		return new Color(1.0f, 1.0f, 1.0f, 1.0f);
	}

	public void pause() {

	}

	public void resume() {

	}

	/**
	 * Frees the stage, batch and renderer whenever the screen is hidden. Showing it again depends
	 * on show() rebuilding them.
	 */
	public void hide()
	{
		dispose();
	}

	public void dispose()
	{
		if (_stage != null)
			_stage.dispose();

		if (_spriteBatch != null)
			_spriteBatch.dispose();

		if (_shapeRenderer != null)
			_shapeRenderer.dispose();

		// The nulled fields make render() skip drawing, and the null checks above make a second
		// dispose() do nothing.
		_stage = null;
		_spriteBatch = null;
		_shapeRenderer = null;
	}
	
	public void SetTitleScreenListener(TitleScreen.ITitleScreenListener listener)
	{
		_titleScreenListener = listener;
	}
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		return false;	
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) 
	{
		return false;
	}

	public boolean scrolled(float amountX, float amountY) 
	{
		return false;
	}

	/**
	 * Back and Escape toggle the panel: show it when none exists, otherwise remove it. Returns
	 * false so the stage still receives the key.
	 */
	public boolean keyDown(int keycode) 
	{		
		this._keyDowns.add(keycode);

		if (keycode == Input.Keys.BACK ||
			keycode == Input.Keys.ESCAPE) {
			ShowExitPanel(GetExitPanel() == null);
		}
		
		return false;
	}

	public boolean keyTyped(char character) 
	{
		return false;
	}

	public boolean keyUp(int keycode) 
	{
		this._keyDowns.remove(keycode);
		return false;
	}
	

	public ExitPanel GetExitPanel() { return this._exitPanel; }
	/**
	 * Returns the current panel, or null once it has been removed. Asking to show it while it
	 * already exists leaves the existing panel in place.
	 */
	public ExitPanel ShowExitPanel(boolean show) {
		if (show) {
			if (this._exitPanel == null) {
				this._exitPanel = new ExitPanel("Exit?");
				this._exitPanel.setScale(3.0f);

				// Centers using the scaled size. For example, a panel 100 wide at scale 3 covers
				// 300 units, giving ox = 240 − 150 = 90.
				float ox = this._mainGroup.getWidth() / 2 - this._exitPanel.getWidth() * this._exitPanel.getScaleX() / 2;
				float oy = this._mainGroup.getHeight() / 2 - this._exitPanel.getHeight() * this._exitPanel.getScaleY() / 2;

				this._exitPanel.getAcceptButton().AddButtonListener(new Button.IButtonListener() {
					@Override
					public void OnDown(Button button) {

					}

					@Override
					public void OnUp(Button button ) {
						if (TitleScreen.this._titleScreenListener != null)
							TitleScreen.this._titleScreenListener.OnExit();
					}

					@Override
					public void OnHold(Button button, float holdTime) {

					}

					@Override
					public void OnPressed(Button button ) {

					}
				});

				this._exitPanel.getDeniedButton().AddButtonListener(new Button.IButtonListener() {
					@Override
					public void OnDown(Button button) {

					}

					@Override
					public void OnUp(Button button) {
						// Releasing deny removes the panel from the stage and clears the field, so
						// the next Back or Escape creates a new one.
						ShowExitPanel(false);
					}

					@Override
					public void OnHold(Button button, float holdTime) {

					}

					@Override
					public void OnPressed(Button button) {

					}
				});

				this._exitPanel.setX(ox);
				this._exitPanel.setY(oy);

				// Added after the click areas, so the panel is hit first wherever it overlaps
				// them.
				this._stage.addActor(this._exitPanel);

			}

			
		} else if (this._exitPanel != null) {
			this._exitPanel.remove();
			this._exitPanel = null;
		}

		return this._exitPanel;
	}
	
	/**
	 * Callbacks the title screen makes: OnStart with the mode chosen by the half that was clicked,
	 * and OnExit when the exit panel is accepted. Every call is skipped while no listener is set.
	 */
	public interface ITitleScreenListener
	{
		public void OnStart(GameLevel.GAME_MODE mode);
		public void OnExit();
	}
}
