/*
 * Builds and drives the game's heads-up display on a libGDX Stage. An 800x480 main group is scaled
 * to cover the screen and holds stacked layers; panels, buttons, loading indicators, floating hit
 * texts and achievement messages are added to and removed from those layers through paired
 * show/hide methods. Most show methods create their actor once and cache it in a field, and hide
 * it by removing the actor and nulling the field, so a repeated call does nothing. Button presses
 * and screen touches become IHudListener callbacks. The owner calls act then draw each frame, and
 * must call setGameMode before ShowRetryButton or ShowGameOverPanel.
 */
package com.alrador.gui;

import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alrador.achievements.Achievement;
import com.alrador.achievements.AchievementEffect;
import com.alrador.achievements.AchievementMessageDisplay;
import com.alrador.achievements.AchievementMessageTask;
import com.alrador.achievements.Context;
import com.alrador.actions.MoveEffect;
import com.alrador.actions.SimpleTimer;
import com.alrador.actions.Timer;
import com.alrador.assets.Assets;
import com.alrador.avatar.Avatar;
import com.alrador.gui.gameoverpanel.GameOverPanel;
import com.alrador.gui.stageChoosePanel.Slot;
import com.alrador.gui.stageChoosePanel.StagePanel;
import com.alrador.levels.GameLevel;
import com.alrador.render.OnHitActor;
import com.alrador.render.Ring;
import com.alrador.tasksystem.TaskHandler;
import com.alrador.ui.Button;
import com.alrador.ui.LeftRightButton;
import com.alrador.ui.TextActor;
import com.alrador.ui.comps.INoListener;
import com.alrador.ui.comps.IYesListener;
import com.alrador.ui.dialogs.ResetDialog;

import java.util.ArrayList;
import java.util.List;

public class Hud implements InputProcessor
{

  /**
   * Picks the per-mode image names for the retry button ("retrybtn" plus the ordinal) and is
   * handed to GameOverPanel; it stays null until setGameMode is called.
   */
  private GameLevel.GAME_MODE	_game_mode;

  private Stage					_stage						= null;
  private Group					_mainGroup					= null;

  /**
   * While true, the constructor replaces _scale with calcScale() before the main group is laid
   * out.
   */
  private boolean				AUTO_SCALE					= true;
  /**
   * Uniform scale applied to _mainGroup so that the 800x480 design layout covers the screen.
   */
  private float					_scale						= 1.0f;

  private OnHitActor			_onHitActor					= null;

  private Button				_retryButton				= null;

  private MoveEffect			_retryPanelMoveEffect		= null;

  private Button				_stageButton				= null;

  private MoveEffect			_stagePanelMoveEffect		= null;

  /**
   * Layers are drawn in the order the constructor adds them to _mainGroup: hit flash, touch
   * overlay, _overlay, _overlay2, achievement layer. Anything in _overlay2 (loading, exit panel,
   * coin counter) therefore draws over _overlay content (retry button, game over panel, hit
   * texts).
   */
  private Group					_touchOverlay				= null;

  private Group					_overlay					= null;

  private Group					_overlay2					= null;

  private Ring					_ring						= null;

  /**
   * Duration passed to every retry and bases button MoveEffect; _gameOverMoveDuration is used only
   * for the game over slide.
   */
  private float					_guiMoveDuration			= 0.15f;
  private float					_gameOverMoveDuration		= 0.2f;

  private ResetDialog			_resetDialog				= null;

  /**
   * Last touch-down point in the touch overlay's local coordinates; BaseInputListener.touchDown
   * writes it and getLastTouchPosition_stage reads it.
   */
  private Vector2				_lastTouchPos				= new Vector2();

  private AchievementEffect		_achievementEffect			= null;
  private AchievementMessageDisplay	_achievementMessageDisplay	= null;
  private Group					_achievementLayer			= null;

  /**
   * Achievement tasks are advanced only from BaseInputListener.act, so they progress only after
   * CreateTouchOverlay(true) has created that listener.
   */
  public TaskHandler<Context>	_achievementHandler			= null;

  private MoveEffect			_gameOverEffect				= null;

  private GameOverPanel			_gameOverPanel				= null;

  private Pool<PooledTextActor>	_pooledTextActorPool		= null;

  /**
   * Hit texts that are still animating; handleHitText walks this list each frame and drops entries
   * whose time has run out.
   */
  private List<PooledTextActor>	_hitTextActors				= null;

  /**
   * Design resolution; every position inside _mainGroup is given in these units, not in screen
   * pixels.
   */
  private float					_nativeWidth				= 800;
  private float					_nativeHeight				= 480;

  private List<IHudListener>	_hudListener				= null;

  private Actor					_toucher					= null;

  private StagePanel			_stageOverlay				= null;

  private Loading				_loadingScreen				= null;
  private Loading				_innerLoadingScreen			= null;

  private BaseInputListener		_baseInputListener			= null;

  private Context				_context					= null;

  private CoinPanel				_coinPanel					= null;
  private CoinPanel				_totalCoinPanel				= null;
  /**
   * Coins handed to ShowTotalCoinPanel that have not yet been counted into the panel; the panel's
   * action drains this value a few at a time.
   */
  private int					_tmpCoinCount				= 0;

  /**
   * Ring alpha. Each touch sets it to 1, and act lowers it by _ringFadeOutSpeed per second, so at
   * 2.5 the ring fades out in 0.4 seconds.
   */
  private float					_ringFadeOutCounter			= 0f;
  private float					_ringFadeOutSpeed			= 2.5f;

  private ToolTip				_toolTip					= null;
  private TextActor				_loadingTextActor			= null;
  private TextActor				_loadingProgressTextActor	= null;

  private ExitPanel				_exitPanel					= null;

  /**
   * While this is false the constructor never builds _ring, so every ring branch in act, touchDown
   * and the ring setters sees null and is skipped.
   */
  private boolean				_enableRing					= false;

  private boolean				_ringAutoScale				= true;
  private LeftRightButton		_leftRightButton			= null;
  private Button				_shootButton				= null;
  private Button				_mineButton					= null;
  private int					_buttonHeight				= 20;
  private int					_buttonSideDistance			= 40;
  private TextActor				_distance_tf				= new TextActor();
  private TextActor				_mine_tf					= new TextActor();

  private GameWorksStartPanel	_gameWorksStartPanel		= null;
  private GameWorksPanel		_gameWorksPanel				= null;

  private Avatar				_avatar						= null;

  public void setGameMode(GameLevel.GAME_MODE game_mode)
  {
    _game_mode = game_mode;
  }

  public Hud()
  {
    // The context gives achievement tasks a reference back to this HUD; it is the argument passed
    // to _achievementHandler.OnFrame.
    _context = new Context();
    _context._hud = this;

    _hudListener = new ArrayList<IHudListener>();

    // The FillViewport uses the screen size in pixels as its world size, so when the stage is
    // created one stage unit equals one pixel.
    float width = Gdx.graphics.getWidth();
    float height = Gdx.graphics.getHeight();

    if (AUTO_SCALE)
    {
      _scale = calcScale();
    }

    _spriteBatch = new SpriteBatch();
    _camera = new OrthographicCamera();

    Viewport port = new FillViewport(width, height);
    port.setCamera(_camera);

    _stage = new Stage(port, _spriteBatch);
    _stage.setViewport(port);
    _mainGroup = new Group();
    _mainGroup.setWidth(_nativeWidth);
    _mainGroup.setHeight(_nativeHeight);

    _mainGroup.setScale(_scale);
    // Centers the scaled group on the screen. For a 1280x720 screen the scale is 1.6, so the group
    // is 1280x768: x = 640 - 640 = 0 and y = 360 - 384 = -24, which crops 24 pixels off the top
    // and the bottom.
    _mainGroup.setX(width / 2f - _mainGroup.getWidth() * _mainGroup.getScaleX() / 2f);
    _mainGroup.setY(height / 2f - _mainGroup.getHeight() * _mainGroup.getScaleY() / 2f);

    _stage.addActor(_mainGroup);

    _onHitActor = new OnHitActor(_nativeWidth, _nativeHeight, Color.RED);
    _mainGroup.addActor(_onHitActor);

    _touchOverlay = new Group();
    _mainGroup.addActor(_touchOverlay);

    _overlay = new Group();
    _mainGroup.addActor(_overlay);

    _overlay2 = new Group();
    _mainGroup.addActor(_overlay2);

    _achievementLayer = new Group();
    _mainGroup.addActor(_achievementLayer);

    // The ring is added to the stage root, not to the scaled main group, so with _ringAutoScale it
    // must be multiplied by _scale to keep the same size relative to the layout.
    float ringSize = 370f;

    if (_enableRing)
    {
      if (_ringAutoScale)
      {
        ringSize *= _scale;
      }

      _ring = new Ring(ringSize, ringSize);
      _ring.setTyp(1);
      _ring.setOrigin(_ring.getWidth() / 2f, _ring.getHeight() / 2f);
      _ring.setTouchable(Touchable.disabled);

      _ring.SetColor(1f, 1f, 1f, 0f);

      _stage.addActor(_ring);
    }

    _achievementHandler = new TaskHandler<Context>();

    _pooledTextActorPool = new PooledTextActorPool(20);

    _hitTextActors = new ArrayList<PooledTextActor>();
  }

  /**
   * Takes the larger of the width and height ratios, so the main group covers the whole screen and
   * overflows along one axis instead of leaving bars. For 1280x720, sx = 1.6 and sy = 1.5, giving
   * 1.6.
   */
  private float calcScale()
  {
    float scale = 1f;

    float screenWidt = Gdx.graphics.getWidth();
    float screenHeight = Gdx.graphics.getHeight();

    float sx = screenWidt / _nativeWidth;
    float sy = screenHeight / _nativeHeight;

    scale = Math.max(sx, sy);

    return scale;
  }

  /**
   * Creates the inner white indicator first and the outer gray one second, both in _overlay2, so
   * the gray one draws above it. Both are sized to the design resolution. Hiding removes whichever
   * of the two exists.
   */
  public void ShowLevelLoadingScreen(boolean xShow)
  {
    if (xShow)
    {
      if (_innerLoadingScreen == null)
      {
        float width = _nativeWidth / 1f;
        float height = _nativeHeight / 1f;

        _innerLoadingScreen = CreateInnerLoadingScreen();
        _innerLoadingScreen.setScale(1f);
        _innerLoadingScreen.setWidth(width);
        _innerLoadingScreen.setHeight(height);

        _overlay2.addActor(_innerLoadingScreen);
      }

      if (_loadingScreen == null)
      {
        float width = _nativeWidth / 1f;
        float height = _nativeHeight / 1f;

        _loadingScreen = CreateLoadingScreen();
        _loadingScreen.setScale(1f);
        _loadingScreen.setWidth(width);
        _loadingScreen.setHeight(height);

        _overlay2.addActor(_loadingScreen);
      }
    }
    else
    {
      if (_loadingScreen != null)
      {
        _loadingScreen.remove();
        _loadingScreen = null;
      }
      if (_innerLoadingScreen != null)
      {
        _innerLoadingScreen.remove();
        _innerLoadingScreen = null;
      }
    }

  }

  public Loading GetInnerLoadingScreen()
  {
    return _innerLoadingScreen;
  }

  public Loading GetLoadingScreen()
  {
    return _loadingScreen;
  }

  /**
   * Outer indicator: gray, radius 25, speed 200, auto-rotate disabled. Like the inner one, it
   * ignores touches so it never blocks input to the actors beneath it.
   */
  private Loading CreateLoadingScreen()
  {
    Loading loading = new Loading(Color.GRAY, false);
    loading.setTouchable(Touchable.disabled);
    loading.disableAutoRotate(true);
    loading.setRadius(25f);
    loading.setOffset(0, -8);
    loading.setSpeed(200);

    return loading;
  }

  private Loading CreateInnerLoadingScreen()
  {
    Loading loading = new Loading(Color.WHITE, false);
    loading.setTouchable(Touchable.disabled);
    loading.setRadius(13);
    loading.setOffset(0, -8);
    loading.setSpeed(0);

    return loading;
  }

  public Actor getTouchOverlay()
  {
    return _toucher;
  }

  /**
   * Returns the new group only when it has just been created; it returns null when the overlay
   * already exists and when hiding. Hiding removes the group but keeps _baseInputListener, so act
   * keeps calling it and the achievement handler keeps running.
   */
  public Actor CreateTouchOverlay(boolean xShow)
  {
    if (xShow)
    {
      if (_toucher == null)
      {
        _toucher = CreateTouchOverlay();

        _touchOverlay.addActor(_toucher);

        // Because the listener sits on the overlay group, the touch coordinates it receives are
        // local to that 400x240 group.
        _baseInputListener = new BaseInputListener();
        _toucher.addListener(_baseInputListener);

        return _toucher;
      }
    }
    else
    {
      if (_toucher != null)
      {
        _toucher.remove();

        _toucher = null;
      }
    }

    return null;
  }

  /**
   * Returns the current panel field in every branch, so the result is null after a hide. The slot
   * listener re-centers the panel each time a slot is added, because each new slot changes the
   * panel's size; the scaled size is used because the scale is 3.
   */
  public StagePanel ShowBasesPanel(boolean xShow)
  {
    if (xShow)
    {
      if (_stageOverlay == null)
      {
        _stageOverlay = new StagePanel(5);
        _stageOverlay.AddStageChoosePanelListener(new StagePanel.IStageChoosePanelListener()
        {

          @Override
          public void OnSlotAdded(Slot slot)
          {
            _stageOverlay.setX(_mainGroup.getWidth() / 2f - _stageOverlay.getWidth() * _stageOverlay.getScaleX() / 2f);
            _stageOverlay.setY(_mainGroup.getHeight() / 2f - _stageOverlay.getHeight() * _stageOverlay.getScaleY() / 2f);
          }
        });

        _stageOverlay.setScale(3f);

        _overlay.addActor(_stageOverlay);
      }
    }
    else
    {
      if (_stageOverlay != null)
      {
        _stageOverlay.remove();

        _stageOverlay = null;
      }
    }

    return _stageOverlay;
  }

  /**
   * A 400x240 group at scale 2 covers exactly the 800x480 main group. GetTouchDirection splits it
   * at half the unscaled width, which is 200.
   */
  private Group CreateTouchOverlay()
  {
    float xScale = 2f;
    float width = 400;
    float height = 240;

    Group group = new Group();
    group.setWidth(width);
    group.setHeight(height);
    group.setScale(xScale);

    return group;
  }

  private SpriteBatch	_spriteBatch;
  public OrthographicCamera	_camera;

  /**
   * Order per frame: hit texts move and fade, the touch listener repeats held presses and ticks
   * the achievement tasks, the ring alpha fades, and finally stage.act runs all actor actions,
   * including the move effects and the coin counter.
   */
  public void act(float delta)
  {
    handleHitText(delta);

    if (_baseInputListener != null)
    {
      _baseInputListener.act(delta);
    }

    if (_ring != null)
    {
      _ringFadeOutCounter -= _ringFadeOutSpeed * delta;

      if (_ringFadeOutCounter < 0)
      {
        _ringFadeOutCounter = 0;
      }

      _ring.SetColor(1f, 1f, 1f, _ringFadeOutCounter);
    }

    _stage.act(delta);
  }

  /**
   * The delta is not used; everything time-based is advanced in act.
   */
  public void draw(float delta)
  {
    _stage.draw();
  }

  /**
   * Exposes the Stage as the InputProcessor that delivers touch events to the actors' listeners.
   * The Hud's own InputProcessor methods all return false.
   */
  public InputProcessor stage()
  {
    return _stage;
  }

  /**
   * Frees the stage, the sprite batch it draws with, and the hit flash actor.
   */
  public void dispose()
  {
    _stage.dispose();
    _spriteBatch.dispose();
    _onHitActor.dispose();
  }

  /**
   * Callbacks for owners registered with AddHudListener. Every notification loops over the
   * registered listeners in the order they were added.
   */
  public static interface IHudListener
  {
    void OnRetry();

    void OnBack();

    void OnPressedBaseButton(boolean pressed);

    void OnResetSaveGame();

    void OnScreenPressed(int direction, float speedFactor);

    void OnButtonShootBegin();

    void OnButtonJumpBegin();

    void OnButtonMineBegin();

    void OnButtonLeftBegin();

    void OnButtonRightBegin();


    void OnButtonShootEnd();

    void OnButtonJumpEnd();

    void OnButtonMineEnd();

    void OnButtonLeftEnd();

    void OnButtonRightEnd();
  }

  public void OnHit()
  {
    // Sets the full-screen red hit flash to 0.5.
    _onHitActor.SetValue(0.5f);
  }



  public Button GetRetryButton()
  {
    return _retryButton;
  }

  /**
   * Returns the new button only on creation. Every other path returns null, including the case
   * where the button already exists. Both show and hide are ignored while a slide is still
   * running.
   */
  public Button ShowRetryButton(boolean xShow)
  {
    if (xShow)
    {
      if (_retryButton == null)
      {
        if (_retryPanelMoveEffect != null && _retryPanelMoveEffect.IsRunning())
        {
          return null;
        }

        // _game_mode is dereferenced here, so setGameMode must already have been called.
        _retryButton = new Button(Assets.GetInstance().GetImageTextureAtlas(), "retrybtn" + _game_mode.ordinal(), "retrybtn" + _game_mode.ordinal());
        _retryButton.setScale(2.5f);

        // Centered horizontally by its scaled width, and placed 70 units below the vertical center
        // of the main group.
        float x = _mainGroup.getWidth() / 2f - _retryButton.getWidth() * _retryButton.getScaleX() / 2f;
        float y = _mainGroup.getHeight() / 2f - _retryButton.getHeight() / 2f - 70f;

        // Slides up from below the bottom edge (y = -height - 50) into place over
        // _guiMoveDuration.
        _retryPanelMoveEffect = new MoveEffect(new Vector2(x, -_retryButton.getHeight() + -50f), new Vector2(x, y), _guiMoveDuration, Sine.IN, 0.1f);
        _retryPanelMoveEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener()
        {

          @Override
          public void OnFinished()
          {
            // Clearing the effect field when the slide ends is what lets the IsRunning guard
            // accept the next show or hide call.
            _retryButton.removeAction(_retryPanelMoveEffect);
            _retryPanelMoveEffect = null;
          }
        });

        _retryButton.addAction(_retryPanelMoveEffect);
        _retryPanelMoveEffect.start();

        _overlay.addActor(_retryButton);

        _retryButton.AddButtonListener(new Button.IButtonListener()
        {

          @Override
          public void OnUp(Button button)
          {

            // Retry is suppressed while the exit panel is open.
            if (_exitPanel == null)
            {
              notifyRetry();
            }
          }

          @Override
          public void OnPressed(Button button)
          {

          }

          @Override
          public void OnHold(Button button, float speedFactor)
          {

          }

          @Override
          public void OnDown(Button button)
          {

          }
        });

        return _retryButton;
      }
    }
    else
    {
      if (_retryButton != null)
      {
        if (_retryPanelMoveEffect != null && _retryPanelMoveEffect.IsRunning())
        {
          return null;
        }

        // Slides from its current position back below the bottom edge. The button is removed and
        // the field nulled only when the slide ends, so until then GetRetryButton still returns it
        // and a show call returns null.
        _retryPanelMoveEffect = new MoveEffect(new Vector2(_retryButton.getX(), _retryButton.getY()), new Vector2(_retryButton.getX(), -_retryButton.getHeight() + -50f), _guiMoveDuration, Sine.IN, 0.3f);
        _retryButton.addAction(_retryPanelMoveEffect);
        _retryPanelMoveEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener()
        {

          @Override
          public void OnFinished()
          {
            _retryButton.removeAction(_retryPanelMoveEffect);
            _retryPanelMoveEffect = null;

            _retryButton.remove();
            _retryButton = null;
          }
        });

        _retryPanelMoveEffect.start();
      }
    }

    return null;
  }

  public Button ShowBasesButton(boolean xShow)
  {
    float y_add = 50f;

    // Starting y is 50 units above the top of the main group, minus the unscaled button height.
    // With a height of 480 that is 530 - h, just above the visible top edge; from there the button
    // slides down to 20 units below the top.
    float y_add2 = _mainGroup.getHeight() + y_add;

    if (xShow)
    {
      if (_stageButton == null)
      {
        if (_stagePanelMoveEffect != null && _stagePanelMoveEffect.IsRunning())
        {
          return null;
        }

        _stageButton = new Button(Assets.GetInstance().GetImageTextureAtlas(), "stageupbtn", "stagedownbtn");
        _stageButton._raster = true;
        _stageButton.setScale(2.5f);

        float x = _mainGroup.getWidth() / 2f - _stageButton.getWidth() * _stageButton.getScaleX() / 2f;
        float y = _mainGroup.getHeight() - _stageButton.getHeight() * _stageButton.getScaleY() - 20f;

        _stagePanelMoveEffect = new MoveEffect(new Vector2(x, -_stageButton.getHeight() + y_add2), new Vector2(x, y), _guiMoveDuration, Sine.IN, 0.3f);
        _stagePanelMoveEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener()
        {

          @Override
          public void OnFinished()
          {
            _stageButton.removeAction(_stagePanelMoveEffect);
            _stagePanelMoveEffect = null;
          }
        });

        _stageButton.addAction(_stagePanelMoveEffect);
        _stagePanelMoveEffect.start();

        _overlay.addActor(_stageButton);

        _stageButton.AddButtonListener(new Button.IButtonListener()
        {

          @Override
          public void OnUp(Button button)
          {

          }

          @Override
          public void OnPressed(Button button)
          {
            // Forwards button._pressed, so each listener receives the button's current pressed
            // state.
            for (IHudListener hudListener : _hudListener)
            {
              hudListener.OnPressedBaseButton(button._pressed);
            }
          }

          @Override
          public void OnHold(Button button, float speedFactor)
          {

          }

          @Override
          public void OnDown(Button button)
          {

          }
        });

        return _stageButton;
      }
    }
    else
    {
      if (_stageButton != null)
      {
        if (_stagePanelMoveEffect != null && _stagePanelMoveEffect.IsRunning())
        {
          return null;
        }

        _stagePanelMoveEffect = new MoveEffect(new Vector2(_stageButton.getX(), _stageButton.getY()), new Vector2(_stageButton.getX(), -_stageButton.getHeight() + y_add2), _guiMoveDuration, Sine.IN, 0.3f);
        _stageButton.addAction(_stagePanelMoveEffect);
        _stagePanelMoveEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener()
        {

          @Override
          public void OnFinished()
          {
            _stageButton.removeAction(_stagePanelMoveEffect);
            _stagePanelMoveEffect = null;

            _stageButton.remove();
            _stageButton = null;
          }
        });

        _stagePanelMoveEffect.start();
      }
    }

    return null;
  }

  public void notifyRetry()
  {
    for (IHudListener hudListener : _hudListener)
    {
      hudListener.OnRetry();
    }
  }

  public void notifyBack()
  {
    for (IHudListener hudListener : _hudListener)
    {
      hudListener.OnBack();
    }
  }

  /**
   * There is no duplicate check: a listener added twice gets every callback twice, and
   * RemoveHudListener drops only the first occurrence.
   */
  public void AddHudListener(IHudListener listener)
  {
    _hudListener.add(listener);
  }

  public void RemoveHudListener(IHudListener listener)
  {
    _hudListener.remove(listener);
  }

  /**
   * Both ring setters do nothing while _ring is null.
   */
  public void setRingValue(float value)
  {
    if (_ring != null)
    {
      _ring.SetValue(value);
    }
  }

  public void setRingRotation(float angle)
  {
    if (_ring != null)
    {
      _ring.setRotation(angle);
    }
  }

  public ResetDialog GetResetDialog()
  {
    return _resetDialog;
  }

  /**
   * "Yes" hides the dialog before notifying OnResetSaveGame, so listeners already see it gone;
   * "No" only hides it. The dialog is added to _mainGroup after all the layers, so it draws above
   * them.
   */
  public void showResetMenu(boolean xShow)
  {
    if (xShow)
    {
      if (_resetDialog == null)
      {

        ResetDialog dialog = new ResetDialog();

        dialog.AddYesListener(new IYesListener()
        {

          @Override
          public void action()
          {
            showResetMenu(false);

            for (IHudListener hudListener : _hudListener)
            {
              hudListener.OnResetSaveGame();
            }
          }
        });

        dialog.AddNoListener(new INoListener()
        {

          @Override
          public void action()
          {
            showResetMenu(false);
          }
        });

        dialog.setScale(3f);
        dialog.setX(_mainGroup.getWidth() / 2f - dialog.getWidth() * dialog.getScaleX() / 2f);
        dialog.setY(_mainGroup.getHeight() / 2f - dialog.getHeight() * dialog.getScaleY() / 2f);

        _mainGroup.addActor(dialog);
        _resetDialog = dialog;
      }
    }
    else
    {
      if (_resetDialog != null)
      {
        _resetDialog.remove();
        _resetDialog = null;
      }
    }
  }

  public Group GetLoadingOverlay()
  {
    return _overlay2;
  }

  public AchievementEffect GetAchievementEffect()
  {
    return _achievementEffect;
  }

  public void ShowAchievementMessageDisplay(boolean xShow)
  {
    ShowAchievementMessageDisplay(xShow, null);
  }

  public GameOverPanel ShowGameOverPanel(boolean xShow)
  {
    // Uses a default GameOverDesc when the caller supplies none.
    return ShowGameOverPanel(xShow, new GameOverDesc());
  }

  public GameOverPanel ShowGameOverPanel(boolean xShow, final GameOverDesc gameOverDesc)
  {
    if (xShow)
    {
      if (_gameOverPanel == null)
      {
        final TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
        final BitmapFont f = Assets.GetInstance().GetBitmapFont();

        // Converts the stage's top-right corner into main-group coordinates. That gives the
        // visible top edge, which differs from 480 when the cover scale crops the layout; the
        // panel is placed 100 units below it.
        final Vector2 topRight = _mainGroup.stageToLocalCoordinates(new Vector2(_stage.getWidth(), _stage.getHeight()));

        _gameOverPanel = new GameOverPanel(atlas, f, _game_mode);
        _gameOverPanel.setTouchable(Touchable.disabled);
        _gameOverPanel.setScale(3f);

        String sign = "";
        if (gameOverDesc._diffMeters > 0)
        {
          sign = "+";
        }

        // The cast truncates, so 123.9 meters shows as 123.
        _gameOverPanel.textActor().setText("" + (int) gameOverDesc._totalMeters);

        _gameOverPanel.textActor2().setText("best: " + (int) gameOverDesc._recordMeters);

        float x = _mainGroup.getWidth() / 2f - _gameOverPanel.getWidth() * _gameOverPanel.getScaleX() / 2f;
        float y = topRight.y - _gameOverPanel.getHeight() * _gameOverPanel.getScaleY() - 100f;

        if (gameOverDesc._isRecord)
        {
          _gameOverPanel.setAsRecord(gameOverDesc._isRecord);
        }

        _gameOverPanel.setX(x);
        _gameOverPanel.setY(y);

        // The slide starts one scaled panel height plus 15 units higher than the target and moves
        // down to y. When it ends, the panel's start receives the truncated total meters.
        float fy = _gameOverPanel.getHeight() * _gameOverPanel.getScaleY() + y + 15f;

        _gameOverEffect = new MoveEffect(new Vector2(x, fy), new Vector2(x, y), _gameOverMoveDuration, Sine.IN, 0.3f);

        _gameOverEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener()
        {

          @Override
          public void OnFinished()
          {
            _gameOverPanel.removeAction(_gameOverEffect);
            _gameOverEffect = null;

            _gameOverPanel.start((int) gameOverDesc._totalMeters);
          }
        });

        _gameOverPanel.addAction(_gameOverEffect);
        _gameOverEffect.start();

        _overlay.addActor(_gameOverPanel);

        return _gameOverPanel;
      }
    }
    else
    {
      if (_gameOverPanel != null)
      {
        _gameOverPanel.remove();
        _gameOverPanel = null;
      }
    }

    return null;
  }

  /**
   * Shows one message at a time; a call made while one is displayed is ignored. The message is
   * placed at the bottom center of the stage, converted into the layer's local coordinates, so it
   * sits on the visible bottom edge whatever the scale and cropping. When the effect finishes, the
   * listener hides the display and then removes it, while _achievementEffect keeps the finished
   * effect.
   */
  public void ShowAchievementMessageDisplay(boolean xShow, final Achievement achievement)
  {
    if (xShow)
    {
      if (_achievementMessageDisplay == null)
      {
        final TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
        final BitmapFont f = Assets.GetInstance().GetBitmapFont();

        _achievementMessageDisplay = new AchievementMessageDisplay(atlas, f, achievement);
        _achievementMessageDisplay.setScale(3f);

        Vector2 localCoords = _achievementLayer.stageToLocalCoordinates(new Vector2(_stage.getWidth() / 2f, 0f));

        _achievementMessageDisplay.setX(localCoords.x - _achievementMessageDisplay.getWidth() * _achievementMessageDisplay.getScaleX() / 2f);
        _achievementMessageDisplay.setY(localCoords.y);
        _achievementMessageDisplay.setTouchable(Touchable.disabled);

        final AchievementEffect effect = new AchievementEffect(new Vector2(0, -50f), 0.3f, Sine.OUT, 3f);
        effect._removeActorOnFinished = false;
        effect.AddTransitionEffectListener(new AchievementEffect.ITransitionEffectListener()
        {

          @Override
          public void OnFinished()
          {
            _achievementMessageDisplay.setVisible(false);

            ShowAchievementMessageDisplay(false);
          }
        });

        _achievementEffect = effect;

        _achievementMessageDisplay.addAction(_achievementEffect);
        _achievementEffect.start(false);

        _achievementLayer.addActor(_achievementMessageDisplay);
      }
    }
    else
    {
      if (_achievementMessageDisplay != null)
      {
        _achievementMessageDisplay.remove();
        _achievementMessageDisplay = null;
      }
    }
  }

  public Stage getStage()
  {
    return _stage;
  }

  /**
   * Uses ContainsTask so the same task object is never queued twice.
   */
  public void AddAchievementMessage(AchievementMessageTask achievementMessageTask)
  {
    if (!_achievementHandler.ContainsTask(achievementMessageTask))
    {
      _achievementHandler.AddTask(achievementMessageTask);
    }
  }

  /**
   * Requires _toucher to be non-null. The last position is copied because localToStageCoordinates
   * writes its result into the vector it is given.
   */
  public Vector2 getLastTouchPosition_stage()
  {
    return _toucher.localToStageCoordinates(new Vector2(_lastTouchPos));
  }

  public CoinPanel GetCoinPanel()
  {
    return _coinPanel;
  }

  /**
   * Both helpers anchor to the visible top-right corner in main-group coordinates. The coin panel
   * sits 15 units in and down, and the total coin panel 45 units down, below it.
   */
  private void updateCoinPanelPosition()
  {
    Vector2 topRight = _mainGroup.stageToLocalCoordinates(new Vector2(_stage.getWidth(), _stage.getHeight()));

    _coinPanel.setX(topRight.x - _coinPanel.getWidth() * _coinPanel.getScaleX() - 15f);
    _coinPanel.setY(topRight.y - _coinPanel.getHeight() * _coinPanel.getScaleY() - 15f);
  }

  private void updateTotalCoinPanelPosition()
  {
    Vector2 topRight = _mainGroup.stageToLocalCoordinates(new Vector2(_stage.getWidth(), _stage.getHeight()));

    _totalCoinPanel.setX(topRight.x - _totalCoinPanel.getWidth() * _totalCoinPanel.getScaleX() - 15f);
    _totalCoinPanel.setY(topRight.y - _totalCoinPanel.getHeight() * _totalCoinPanel.getScaleY() - 45f);
  }

  public CoinPanel GetTotalCoinPanel()
  {
    return _totalCoinPanel;
  }

  /**
   * Adds new_cnt to the pending count every time it is called. cnt only seeds a newly created
   * panel, so a call while the panel exists just queues more coins for the running action to
   * count.
   */
  public void ShowTotalCoinPanel(int new_cnt, int cnt)
  {
    _tmpCoinCount += new_cnt;

    if (_totalCoinPanel == null)
    {
      final float _baseTimerSpeed = 20f;

      _totalCoinPanel = new CoinPanel(cnt);
      _totalCoinPanel.setScale(4.5f);
      _totalCoinPanel.addAction(new Action()
      {
        private Timer			_timerTick						= new Timer(_baseTimerSpeed, -1L, true);
        private SimpleTimer	_timerEnd						= new SimpleTimer(1f);
        private float			_canPlaySoundTimer				= 0;
        private float			_canPlaySoundTimerSpeed			= _baseTimerSpeed;

        @Override
        public boolean act(float delta)
        {

          // Repositions the panel every frame so it stays at the visible corner.
          updateTotalCoinPanelPosition();

          // Once nothing is pending, _timerEnd must elapse before the panel is removed. Nulling
          // the field means the next ShowTotalCoinPanel builds a fresh panel.
          if (_tmpCoinCount <= 0)
          {
            if (_totalCoinPanel != null)
            {
              if (_timerEnd.update(delta))
              {
                _timerEnd.stop();

                _totalCoinPanel.remove();
                _totalCoinPanel = null;
              }
            }
          }
          else
          {
            // The sound timer counts down continuously and is set back to 1 when coins are added
            // after it has gone negative.
            _canPlaySoundTimer -= _canPlaySoundTimerSpeed * delta;

            // tick speed grows with the number of coins still to be counted
            float x = 1f / (_baseTimerSpeed / _tmpCoinCount) * 1000f;

            // The speed is 50 times the pending count: 10 pending coins give 1 / (20 / 10) * 1000
            // = 500.
            _timerTick.SetSpeed(x);

            long num_ticks = Math.min(_timerTick.update(delta), _tmpCoinCount);

            if (num_ticks > 0)
            {
              // Ticks are capped at the pending count, so the count never drops below zero; the
              // <= 0 check still ends the counting.
              _tmpCoinCount -= num_ticks;

              _totalCoinPanel.addCoins((int) num_ticks);

              if (_canPlaySoundTimer < 0f)
              {
                _canPlaySoundTimer = 1f;
              }
            }
          }

          // Returning false keeps the action attached; it stops only when the panel is removed
          // from the stage.
          return false;
        }
      });

      _totalCoinPanel.setTouchable(Touchable.disabled);
      _overlay2.addActor(_totalCoinPanel);
    }
  }

  public void ShowLoadingProcessText(boolean xShow)
  {
    ShowLoadingProcessText(xShow, "");
  }

  /**
   * The first show creates the title and the gray progress line; later shows only replace the
   * progress text.
   */
  public void ShowLoadingProcessText(boolean xShow, String process)
  {
    if (xShow)
    {
      if (_loadingTextActor == null)
      {
        _loadingTextActor = new TextActor(Assets.GetInstance().GetBitmapFont());
        _loadingTextActor.setScale(1f);
        _loadingTextActor.setAlignment(Align.center);
        _loadingTextActor.setText("INITIALIZE...");

        // Goes from stage to screen coordinates and then to _overlay2 coordinates, so the texts
        // sit 30 and 50 units below the visible top center.
        Vector2 topCenter = _stage.stageToScreenCoordinates(new Vector2(_stage.getWidth() / 2f, _stage.getHeight()));

        Vector2 localCoords = _overlay2.screenToLocalCoordinates(topCenter);

        _loadingTextActor.setX(localCoords.x);
        _loadingTextActor.setY(localCoords.y - 30f);
        _overlay2.addActor(_loadingTextActor);

        _loadingProgressTextActor = new TextActor(Assets.GetInstance().GetBitmapFont());
        _loadingProgressTextActor.setScale(1f);
        _loadingProgressTextActor.setColor(Color.GRAY);
        _loadingProgressTextActor.setAlignment(Align.center);
        _loadingProgressTextActor.setText(process);
        _loadingProgressTextActor.setX(localCoords.x);
        _loadingProgressTextActor.setY(localCoords.y - 50f);
        _overlay2.addActor(_loadingProgressTextActor);
      }
      else
      {
        _loadingProgressTextActor.setText(process);
      }
    }
    else
    {
      if (_loadingTextActor != null)
      {
        _loadingTextActor.remove();
        _loadingTextActor = null;

        _loadingProgressTextActor.remove();
        _loadingProgressTextActor = null;
      }
    }
  }

  /**
   * Each show removes any existing tooltip and builds a new one at the visible bottom center,
   * shifted left by its unscaled width and raised 10 units.
   */
  public void ShowRandomToolTip(boolean xShow)
  {
    if (xShow)
    {
      if (_toolTip != null)
      {
        _toolTip.remove();
      }
      _toolTip = new ToolTip();
      _toolTip.setScale(2f);

      Vector2 topCenter = _stage.stageToScreenCoordinates(new Vector2(_stage.getWidth() / 2f, 0f));

      Vector2 localCoords = _overlay2.screenToLocalCoordinates(topCenter);

      _toolTip.setX(localCoords.x - _toolTip.getWidth());
      _toolTip.setY(localCoords.y + 10f);

      _overlay2.addActor(_toolTip);
    }
    else
    {
      if (_toolTip != null)
      {
        _toolTip.remove();
        _toolTip = null;
      }
    }
  }

  public ExitPanel GetExitPanel()
  {
    return _exitPanel;
  }

  /**
   * The accept button notifies OnBack without hiding the panel; the denied button hides it. The
   * result is the current field, so it is null after a hide.
   */
  public ExitPanel ShowExitPanel(boolean xShow)
  {
    if (xShow)
    {
      if (_exitPanel == null)
      {
        _exitPanel = new ExitPanel("Back?");
        _exitPanel.setScale(1.5f);

        float x = _mainGroup.getWidth() / 2f - _exitPanel.getWidth() * _exitPanel.getScaleX() / 2f;
        float y = _mainGroup.getHeight() / 2f - _exitPanel.getHeight() * _exitPanel.getScaleY() / 2f;

        _exitPanel.getAcceptButton().AddButtonListener(new Button.IButtonListener()
        {

          @Override
          public void OnUp(Button button)
          {
            notifyBack();
          }

          @Override
          public void OnPressed(Button button)
          {

          }

          @Override
          public void OnHold(Button button, float speedFactor)
          {

          }

          @Override
          public void OnDown(Button button)
          {

          }
        });

        _exitPanel.getDeniedButton().AddButtonListener(new Button.IButtonListener()
        {

          @Override
          public void OnUp(Button button)
          {
            ShowExitPanel(false);
          }

          @Override
          public void OnPressed(Button button)
          {

          }

          @Override
          public void OnHold(Button button, float speedFactor)
          {

          }

          @Override
          public void OnDown(Button button)
          {

          }
        });

        _exitPanel.setX(x);
        _exitPanel.setY(y);

        _overlay2.addActor(_exitPanel);
      }
    }
    else
    {
      if (_exitPanel != null)
      {
        _exitPanel.remove();
        _exitPanel = null;
      }
    }

    return _exitPanel;
  }

  public GameWorksStartPanel GetGameWorksStartPanel()
  {
    return _gameWorksStartPanel;
  }

  /**
   * Creates the panel once, centered in the main group at scale 2 in _overlay2. The new panel is
   * returned only on creation; every other path returns null.
   */
  public GameWorksStartPanel showGameWorksStartPanel(boolean xShowGameWorksStartPanel)
  {
    if (xShowGameWorksStartPanel)
    {
      if (_gameWorksStartPanel == null)
      {
        _gameWorksStartPanel = new GameWorksStartPanel();
        _gameWorksStartPanel.setScale(2f);

        float x = _mainGroup.getWidth() / 2f - _gameWorksStartPanel.getWidth() * _gameWorksStartPanel.getScaleX() / 2f;
        float y = _mainGroup.getHeight() / 2f - _gameWorksStartPanel.getHeight() * _gameWorksStartPanel.getScaleY() / 2f;

        _gameWorksStartPanel.setX(x);
        _gameWorksStartPanel.setY(y);

        _overlay2.addActor(_gameWorksStartPanel);

        return _gameWorksStartPanel;
      }
    }
    else
    {
      if (_gameWorksStartPanel != null)
      {
        _gameWorksStartPanel.remove();
        _gameWorksStartPanel = null;
      }
    }

    return null;
  }

  public GameWorksPanel GetGameWorksPanel()
  {
    return _gameWorksPanel;
  }

  /**
   * Same pattern as the start panel: created once, centered at scale 2 in _overlay2, returned only
   * on creation, and removed and nulled on hide.
   */
  public GameWorksPanel showGameWorksPanel(boolean xShow)
  {
    if (xShow)
    {
      if (_gameWorksPanel == null)
      {
        _gameWorksPanel = new GameWorksPanel();
        _gameWorksPanel.setScale(2f);

        float x = _mainGroup.getWidth() / 2f - _gameWorksPanel.getWidth() * _gameWorksPanel.getScaleX() / 2f;
        float y = _mainGroup.getHeight() / 2f - _gameWorksPanel.getHeight() * _gameWorksPanel.getScaleY() / 2f;

        _gameWorksPanel.setX(x);
        _gameWorksPanel.setY(y);

        _overlay2.addActor(_gameWorksPanel);

        return _gameWorksPanel;
      }
    }
    else
    {
      if (_gameWorksPanel != null)
      {
        _gameWorksPanel.remove();
        _gameWorksPanel = null;
      }
    }

    return null;
  }

  public void CreateHit(String text, Color color)
  {
    CreateHit(text, color, 0f);
  }

  /**
   * Takes an actor from the pool and starts it 150 units below the visible top center, offset by
   * y_add. It rises 100 units per second for 2 seconds, and the scale stays at 1.5 because the
   * start and end scales match. The red set here is replaced by the blend on the next
   * handleHitText.
   */
  public void CreateHit(String text, Color color, float y_add)
  {
    PooledTextActor pooledTextActor = _pooledTextActorPool.obtain();
    pooledTextActor.setAlignment(Align.center);
    pooledTextActor.setColor(1.0f, 0.0f, 0.0f, 1f);
    pooledTextActor.setText(text);
    pooledTextActor.setTouchable(Touchable.disabled);
    pooledTextActor._from_scale = 1.5f;

    Vector2 topCenter = _mainGroup.stageToLocalCoordinates(new Vector2(_stage.getWidth() / 2f, _stage.getHeight()));

    pooledTextActor.setX(topCenter.x);
    pooledTextActor.setY(topCenter.y - pooledTextActor.getHeight() * pooledTextActor.getScaleY() - 150f + y_add);

    pooledTextActor._maxTime = 2.0f;
    pooledTextActor._time = pooledTextActor._maxTime;
    pooledTextActor._speed = 100f;

    pooledTextActor._to_scale = 1.5f;

    pooledTextActor.setScale(pooledTextActor._from_scale);

    pooledTextActor._from_color.set(color);

    // The end color is the same color with zero alpha, so the text fades out while keeping its
    // hue.
    pooledTextActor._to_color.set(color).a = 0f;
    pooledTextActor._direction.set(0, 1f);

    // Added to _overlay so the text shares the main group's scale and coordinates.
    _overlay.addActor(pooledTextActor);

    _hitTextActors.add(pooledTextActor);
  }

  /**
   * Iterates backwards so that removing the current entry does not shift the entries still to be
   * visited.
   */
  private void handleHitText(float delta)
  {
    for (int i = _hitTextActors.size() - 1; i >= 0; --i)
    {
      PooledTextActor pooledTextActor = _hitTextActors.get(i);
      pooledTextActor._time -= delta;

      float diffX = pooledTextActor._direction.x * pooledTextActor._speed * delta;
      float diffY = pooledTextActor._direction.y * pooledTextActor._speed * delta;

      pooledTextActor.setX(pooledTextActor.getX() + diffX);
      pooledTextActor.setY(pooledTextActor.getY() + diffY);

      // value falls from 1 to 0 over the lifetime. With 1 second left of 2, value is 0.5 and
      // Quad.OUT gives 0.75, so the color is 75 percent of the way toward _from_color and the
      // alpha is 0.75 for an opaque start color.
      float value = 1f / pooledTextActor._maxTime * pooledTextActor._time;

      Color color = pooledTextActor.getColor();
      color.set(pooledTextActor._to_color).lerp(pooledTextActor._from_color, Quad.OUT.compute(value));

      pooledTextActor.setColor(color);

      float f = pooledTextActor._from_scale + (pooledTextActor._to_scale - pooledTextActor._from_scale) * (1 - value);
      pooledTextActor.setScale(f);

      // An expired actor is taken off the list and the stage before free() is called.
      if (pooledTextActor._time < 0)
      {
        pooledTextActor._time = 0;

        _hitTextActors.remove(pooledTextActor);

        pooledTextActor.remove();
        pooledTextActor.free();
      }
    }
  }

  public TextActor getDistance_tf()
  {
    return _distance_tf;
  }

  public TextActor getMine_tf()
  {
    return _mine_tf;
  }

  /**
   * Turns touches on the overlay into OnScreenPressed events. A touch-down fires once with factor
   * 1; after the button has been held for _maxTime (0.05), every frame fires again with factor
   * _speed * delta, about 0.13 at 60 frames per second.
   */
  public class BaseInputListener extends InputListener
  {
    private float	_maxTime	= 0.05f;
    private float	_timer		= _maxTime;
    private float	_speed		= 8;
    private int		_lastTouchDir	= 0;

    private boolean	_tochDown	= false;

    public void act(float delta)
    {
      // _timer is clamped at 0, so after the hold delay the repeat fires on every frame until
      // touchUp.
      if (_tochDown)
      {
        _timer -= delta;

        if (_timer < 0)
        {
          _timer = 0;
        }

        if (_timer <= 0)
        {
          for (IHudListener hudListener : _hudListener)
          {
            hudListener.OnScreenPressed(_lastTouchDir, _speed * delta);
          }
        }
      }

      // Runs every frame whether or not the screen is touched; this is the only place achievement
      // tasks are advanced.
      _achievementHandler.OnFrame(_context, delta);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer)
    {
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
      _lastTouchPos.set(x, y);

      // Centers the ring on the touch and sets the fade counter to 1, so the ring appears fully
      // opaque and then fades in act.
      if (_ring != null)
      {
        Vector2 localCoords = _toucher.localToAscendantCoordinates(_ring, new Vector2(x, y));

        _ring.setX(localCoords.x - _ring.getWidth() / 2f);
        _ring.setY(localCoords.y - _ring.getHeight() / 2f);

        _ringFadeOutCounter = 1f;
      }

      _tochDown = true;

      // The direction is kept so that held repeats report the side of the original touch.
      int touchDirection = _lastTouchDir = GetTouchDirection(x);

      for (IHudListener hudListener : _hudListener)
      {
        hudListener.OnScreenPressed(touchDirection, 1f);
      }

      return true;
    }

    /**
     * The left half of the overlay gives -1 and the right half gives 1: x = 150 gives -1, and x =
     * 200 (the midpoint) gives 1.
     */
    private int GetTouchDirection(float x)
    {
      return x < _toucher.getWidth() / 2f ? -1 : 1;
    }

    /**
     * Releasing restores the hold delay, so the next hold waits 0.05 again before repeating.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
      _tochDown = false;
      _timer = _maxTime;
    }

    @Override
    public boolean mouseMoved(InputEvent event, float x, float y)
    {
      return false;
    }
  }

  public Avatar avatar()
  {
    return _avatar;
  }

  public CoinPanel ShowCoinPanel(boolean xIsOn)
  {
    return null;
  }

  /**
   * Every InputProcessor method below returns false, reporting the event as unhandled; touch input
   * reaches the HUD through the stage's actor listeners.
   */
  @Override
  public boolean keyDown(int keycode)
  {
    return false;
  }

  @Override
  public boolean keyTyped(char character)
  {
    return false;
  }

  @Override
  public boolean keyUp(int keycode)
  {
    return false;
  }

  @Override
  public boolean mouseMoved(int screenX, int screenY)
  {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY)
  {
    return false;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button)
  {
    return false;
  }

  @Override
  public boolean touchDragged(int screenX, int screenY, int pointer)
  {
    return false;
  }

  @Override
  public boolean touchUp(int screenX, int screenY, int pointer, int button)
  {
    return false;
  }

}
