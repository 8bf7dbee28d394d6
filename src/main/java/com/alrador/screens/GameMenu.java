/*
 * Runs the level-selection menu: a scaled 280x150 design area holds a sliding carousel of levels,
 * start and buy buttons, a coin counter and overlay panels for buying, exiting, resetting and
 * achievements. show() builds the stage and actors, and render() calls act() each frame. act()
 * tracks the selected level, loads and unloads its mission assets, sets button visibility and
 * counts down an idle timer. Raw key and touch input reach this class first through an input
 * multiplexer and then pass on to the stage. Results leave the screen only through
 * IGameMenuListener callbacks, and the selected level index and coin total persist in two SaveGame
 * stores.
 */
package com.alrador.screens;

import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.alrador.Achievements;
import com.alrador.achievements.Achievement;
import com.alrador.achievements.AchievementBar;
import com.alrador.achievements.AchievementPanel;
import com.alrador.achievements.AchievementSystem;
import com.alrador.actions.MoveEffect;
import com.alrador.assets.Assets;
import com.alrador.coin.Purse;
import com.alrador.game.Mission;
import com.alrador.gui.BuyPanel;
import com.alrador.gui.CoinPanel;
import com.alrador.gui.ExitPanel;
import com.alrador.parallaxbackground.ParallaxBackground;
import com.alrador.parallaxbackground.ParallaxLayer;
import com.alrador.render.DarkenGroup;
import com.alrador.savegame.SaveGame;
import com.alrador.sound.SoundObject;
import com.alrador.ui.Button;
import com.alrador.ui.HorizontalSlidingPanel;
import com.alrador.ui.ISlidingPanelListener;
import com.alrador.ui.TextActor;
import com.alrador.ui.comps.INoListener;
import com.alrador.ui.comps.IYesListener;
import com.alrador.ui.dialogs.ResetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as screen, raw input processor and gesture listener at once; every input callback returns
 * false, so events continue to the stage after this class has looked at them.
 */
public class GameMenu implements Screen, InputProcessor, GestureDetector.GestureListener {
    private SpriteBatch _spriteBatch;
    private Stage _stage;
    private InputMultiplexer _inputMultiplexer;

    /**
     * When true, show() replaces _scale with the factor that makes the 280x150 design area cover
     * the whole screen on both axes.
     */
    private boolean _autoScale = true;
    private float _scale = 1.0f;

    private ParallaxLayer _parallaxLayer;
    /**
     * Horizontal camera offset for the parallax background; it grows by 100 units per second of
     * frame time and is never reset.
     */
    private float _move = 0.0f;

    // Cancel Step
    private float _maxResetTimerTime = 2.0f;
    /**
     * Seconds left before a held back key opens the reset dialog; it is refilled to the full 2
     * seconds on each new press and on release.
     */
    private float _resetTimer = _maxResetTimerTime;
    /**
     * Set from back/escape key-down until key-up; handleReset only counts down while it is true.
     */
    private boolean _backKey_pressed = false;

    /**
     * Non-null exactly while the reset dialog is attached to _mainGroup; showResetMenu creates and
     * clears it.
     */
    private ResetDialog _resetDialog = null;

    // @technical Buy Panel
    private MoveEffect _buyPanelEffect = null;
    /**
     * Non-null while the buy panel is shown; IsBuyPanelActive and the per-frame overlay checks in
     * act read only this field.
     */
    private BuyPanel _buyPanel = null;
    /**
     * Seconds the buy panel takes to slide up from below the design area into its centered spot.
     */
    private float _buyPanelMoveDuration = 0.2f;
    private Purse _purse = null;
    private ExitPanel _exitPanel = null;

    /**
     * Key codes currently held, added in keyDown and removed in keyUp.
     */
    private HashSet<Integer> _keyDowns = new HashSet<Integer>();

    // Listener
    private List<IGameMenuListener> _gameMenuListeners = new ArrayList<IGameMenuListener>();

    /**
     * Carousel of levels; each section actor carries a LevelInfo as its user object, which init
     * and GetCurrentOverLevelInfo cast back.
     */
    private HorizontalSlidingPanel _gameModeChoice = null;

    private Group _mainGroup = null;

    /**
     * Level the carousel currently rests on, or null; act compares it with the carousel each frame
     * to run enter and exit handling, and the buy flow unlocks it.
     */
    private LevelInfo _currentLevelInfo = null;

    // Parallax
    private ParallaxBackground _background = null;

    /**
     * Menu store that keeps the selected carousel index under the key _currentLevel; it is flushed
     * on pause, resume and dispose and cleared by OnReset.
     */
    private SaveGame _BinaryMergeGameMenuSaveGame = null;

    private Button _achievementBtn = null;
    private AchievementPanel _achievementPanel = null;

    private AchievementSystem _achievementSystem = null;

    /**
     * Content layer sized to the design area; _fg_group is added to _mainGroup after it, so panels
     * placed in _fg_group draw on top.
     */
    private Group _bg_group = null;
    private Group _fg_group = null;

    private float _backToTitleTimer = 0.0f; // Counts down without input; at zero the menu returns to the title
    /**
     * Seconds without input allowed before act calls triggerBack.
     */
    private float _maxBackToTitleTime = 20f;

    private List<LevelInfo> _levelInfos = new ArrayList<>();

    // @technical Buttons: Start
    private Button _startButton = null;

    // @technical Buttons: Buy
    private Button _buyButton = null;

    private TextActor _infoText;

    // @technical Game Logic
    private int _level_progress = 0;
    private boolean _enableStarPanel = false;

    /**
     * User store holding the coin total under the key coins; it is written and flushed after each
     * successful purchase.
     */
    private SaveGame _userSaveGame = null;

    private CoinPanel _coinPanel = null;

    private Music _music = null;

    private SoundObject _levelswap_soundObject = null;
    private SoundObject _accept_soundObject = null;
    private SoundObject _denied_soundObject = null;

    // @technical Disable Achievements
    private boolean _enableAchievementButton = false;

    /**
     * Callbacks through which the menu reports its outcomes; each event goes to every registered
     * listener in registration order.
     */
    public static interface IGameMenuListener {
        public void OnStart(Mission mission);

        public void OnExit();

        public void OnReset();

        public void OnBack();

        public void OnUnlockNewLevel();

        void OnResetAchievements();
    }

    /**
     * Starts the looping title music and fetches the three menu sounds when the screen is
     * constructed, before show() builds the stage; dispose stops the music again.
     */
    public GameMenu() {
        // Start Menu Music:
        _backToTitleTimer = _maxBackToTitleTime;

        _music = (Music) Assets.GetInstance().get("music/title.ogg");
        _music.setLooping(true);
        _music.play();

        // Switch Level Sound
        Sound levelswap_sound = (Sound) Assets.GetInstance().get("sounds/wang1.wav");
        _levelswap_soundObject = new SoundObject(levelswap_sound);

        // accept sound
        Sound accept_sound = (Sound) Assets.GetInstance().get("sounds/accept.wav");
        _accept_soundObject = new SoundObject(accept_sound);

        // denied sound
        Sound denied_sound = (Sound) Assets.GetInstance().get("sounds/denied.wav");
        _denied_soundObject = new SoundObject(denied_sound);


    }

    /**
     * Sets start/buy visibility for the section shown now without waiting for act. It needs show()
     * to have run first, because _gameModeChoice is built in initialize, and it does nothing if
     * the carousel has no current section actor.
     */
    public void init(){
        Actor current_actor = _gameModeChoice.GetCurrentSectionActor();
        if ( current_actor != null ){
            updateButtonVisible((LevelInfo)current_actor.getUserObject());
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // Both stores are opened before initialize(), which reads the saved level index and coin
        // total from them.
        _BinaryMergeGameMenuSaveGame = new SaveGame("gamemenu");
        _userSaveGame = new SaveGame("user");

        _purse = new Purse();
        // Keeps the coin display in step with the purse; the long amount is narrowed to int for
        // display.
        _purse.addPurseListener(new Purse.IPurseListener() {
            @Override
            public void onChangePurse(long bronce) {
                _coinPanel.setCoins((int) (bronce));
            }
        });

        // Game View
        _spriteBatch = new SpriteBatch();

        float screen_width = Gdx.graphics.getWidth();
        float screen_height = Gdx.graphics.getHeight();
        // Takes the larger ratio so the design area covers the screen on both axes. For example,
        // 1920x1080 gives max(6.857, 7.2) = 7.2, so the area becomes 2016x1080 and the extra width
        // is cropped.
        if (_autoScale) {
            _scale = Math.max(screen_width / 280.0f, screen_height / 150.0f);
        }

        FillViewport viewPort = new FillViewport(screen_width, screen_height);
        _stage = new Stage(viewPort, _spriteBatch);

        // Mainscreen Group - Position Center
        _mainGroup = new Group();
        _mainGroup.setWidth(280);
        _mainGroup.setHeight(150);
        // Children keep working in 280x150 design units while the group is drawn at _scale. The
        // centering below uses the scaled size, so with scale 7.2 on 1920x1080, x = 960 - 2016/2 =
        // -48 and y = 540 - 1080/2 = 0, splitting the overflow evenly between left and right.
        _mainGroup.setScale(_scale);

        // Set Workarea Position
        _mainGroup.setX(screen_width / 2.0f - (_mainGroup.getWidth() * _mainGroup.getScaleX()) / 2.0f);
        _mainGroup.setY(screen_height / 2.0f - (_mainGroup.getHeight() * _mainGroup.getScaleY()) / 2.0f);

        // add Layer

        _stage.addActor(_mainGroup);

        // The background's single layer is created without a texture until setBackgroundTexture
        // supplies one.
        _background = createParallaxBackground(); // Empty Background

        _inputMultiplexer = new InputMultiplexer();
        // Installing the multiplexer routes all input through it. This class is registered before
        // the stage, so keyDown, keyUp and touchDown see events first, and because they return
        // false the stage receives them too.
        Gdx.input.setInputProcessor(_inputMultiplexer);

        _inputMultiplexer.addProcessor(this);
        _inputMultiplexer.addProcessor(_stage);

        // Runs only after _mainGroup is on the stage, because initialize converts stage corners
        // into _bg_group coordinates to place the coin panel and the achievement button.
        initialize();

        // AchievementsSystem
        _achievementSystem = new AchievementSystem();

        Achievement[] achievements = Achievements.getGlobalAchiements();
        if (achievements != null)
            for (Achievement achievement : achievements) {
                _achievementSystem.AddAchievement(achievement);
            }

        // Added as a stage action, the achievement system advances with each _stage.act call in
        // render.
        _stage.addAction(_achievementSystem);
    }

    /**
     * Builds the menu actors into _bg_group and restores saved state. The coin panel is created
     * before the purse is refilled from the user store at the end, since the purse listener writes
     * to _coinPanel.
     */
    private void initialize() {
        // Assets
        TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

        // BG Layer
        _bg_group = new Group();
        _bg_group.setBounds(0, 0, 280, 150);

        _fg_group = new Group();

        _mainGroup.addActor(_bg_group);
        _mainGroup.addActor(_fg_group);

        // @technical Horizontal Sliding Panel
        _gameModeChoice = new HorizontalSlidingPanel(64.0f, 0.0f);
        _gameModeChoice.setWidth(300);
        _gameModeChoice.setHeight(106);

        // Disable panning the panel
        _gameModeChoice._disablePan = true;

        // Every section change stops the swap sound and plays it again, so rapid changes restart
        // it rather than letting it finish.
        _gameModeChoice.AddHorizontalSlidingPanelListener(new ISlidingPanelListener() {
            @Override
            public void OnSectionChanged(int index) {
                _levelswap_soundObject.Stop();
                _levelswap_soundObject.Play();
            }

            @Override
            public void OnSectionFits(int index) {

            }

            @Override
            public void OnSectionFitsChanged(int index) {

            }
        });

        // Centers the 300x106 carousel in the 280x150 area and lifts it 15 units: x = 140 - 150 =
        // -10 and y = 75 - 53 + 15 = 37, so it overhangs both sides by 10.
        _gameModeChoice.setX(_bg_group.getWidth() / 2.0f - _gameModeChoice.getWidth() / 2.0f);
        _gameModeChoice.setY(_bg_group.getHeight() / 2.0f - _gameModeChoice.getHeight() / 2.0f + 15.0f);

        _bg_group.addActor(_gameModeChoice);

        // @technical Start
        _startButton = new Button(atlas, "startbtn", "startbtn");
        // Start and buy share one spot at y = 5; updateButtonVisible shows exactly one of them,
        // depending on whether the current level is unlocked.
        _startButton.setX(_bg_group.getWidth() / 2.0f - _startButton.getWidth() / 2.0f);
        _startButton.setY(5);
        _startButton.AddButtonListener(new Button.IButtonListener() {
            @Override
            public void OnUp(Button button) {
                // The no-argument StartGame reaches the listeners only when there is a current
                // level and it is unlocked.
                StartGame();
            }

            @Override
            public void OnPressed(Button button) {

            }

            @Override
            public void OnHold(Button button, float delta) {

            }

            @Override
            public void OnDown(Button button) {

            }
        });

        _bg_group.addActor(_startButton);

        // @technical BuyButton
        _buyButton = new Button(atlas, "buybtn", "buybtn");
        _buyButton.setX(_bg_group.getWidth() / 2.0f - _buyButton.getWidth() / 2.0f);
        _buyButton.setY(5);
        _buyButton.AddButtonListener(new Button.IButtonListener() {
            @Override
            public void OnUp(Button button) {
                // Releasing the buy button toggles the panel. The first release opens it for the
                // current level and attaches the purchase listener; the next release closes it.
                // ShowBuyPanel returns the new panel here because the guard has just confirmed no
                // panel exists.
                if ( IsBuyPanelActive() == false ){
                    ShowBuyPanel(true, _currentLevelInfo)
                    .setBuyPanelListener(new BuyPanel.IBuyPanelListener() {
                        @Override
                        public boolean removeTotalCoins(int total) {
                            // Charges the price. On success, the new balance is saved and flushed
                            // at once, the level is unlocked and every listener gets
                            // OnUnlockNewLevel. On failure, this code saves and unlocks nothing
                            // and returns false.
                            if (_purse.removeBronce(total)) {
                                int coins = (int) (_purse.totalBronce());
                                _userSaveGame.SaveIntegerValue("coins",coins);
                                _userSaveGame.Flush();

                                _currentLevelInfo.Unlock(true);

                                for (IGameMenuListener gameMenuListener : _gameMenuListeners) {
                                    gameMenuListener.OnUnlockNewLevel();
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }

                        @Override
                        public void onBoughtSuccess(LevelInfo levelInfo) {
                            // A completed purchase closes the panel and plays the accept sound; a
                            // denial leaves the panel open and plays the denied sound instead.
                            ShowBuyPanel(false);

                            _accept_soundObject.Stop();
                            _accept_soundObject.Play();
                        }

                        @Override
                        public void onBoughtDenied(LevelInfo levelInfo) {
                            _denied_soundObject.Stop();
                            _denied_soundObject.Play();
                        }

                        @Override
                        public void onBoughtAbort(LevelInfo levelInfo) {
                            ShowBuyPanel(false);
                        }
                    });
                }
                else
                {
                    ShowBuyPanel(false);
                }

            }

            @Override
            public void OnPressed(Button button) {

            }

            @Override
            public void OnHold(Button button, float delta) {

            }

            @Override
            public void OnDown(Button button) {

            }
        });

        _bg_group.addActor(_buyButton);

        // Text Area
        BitmapFont font = Assets.GetInstance().GetBitmapFont();
        _infoText = new TextActor(font);
        _infoText.setTouchable(Touchable.disabled);
        _infoText.setText("");
        _infoText.setAlignment(Align.center);
        _infoText.setScale(0.4f);

        // The label shows the current level's mission name, centered on the area's midline at x =
        // 140, just above the buttons. Touch is disabled on it so it never intercepts taps meant
        // for them.
        _infoText.setX((_bg_group.getWidth() / 2.0f));
        _infoText.setY(28);

        _bg_group.addActor(_infoText);



        // @technical Achievements Button

        if ( _enableAchievementButton ) {
            // Built only when _enableAchievementButton is set; otherwise _achievementBtn stays
            // null and act skips all achievement handling. It sits 20 units in from the stage's
            // top-left corner, converted into _bg_group coordinates.
            _achievementBtn = new Button(atlas, "achievebtn_p", "achievebtn_d");
            _achievementBtn._raster = true;

            Vector2 stage_pos = _bg_group.stageToLocalCoordinates(new Vector2(0, _stage.getHeight()));
            _achievementBtn.setX(stage_pos.x + 20);
            _achievementBtn.setY(stage_pos.y - _achievementBtn.getHeight() / 2.0f - 20);

            _bg_group.addActor(_achievementBtn);
        }
        // @technical Coin Panel
        _coinPanel = new CoinPanel();
        // Anchors the coin panel in the stage's top-right corner; act repeats this placement every
        // frame.
        updateCoinPanelPosition();

        _bg_group.addActor(_coinPanel);


        // Logic
        int current_level = _BinaryMergeGameMenuSaveGame.GetSavedIntegerValue("_currentLevel",0);
        // Restores the saved carousel index, falling back to section 0 when nothing is stored.
        _gameModeChoice.SetCurrentSectionByIndex(current_level);


        // restore user data
        int coins = _userSaveGame.GetSavedIntegerValue("coins");
        // Loads the saved coin total into the purse.
        _purse.setBronce(coins);
    }

    /**
     * Converts the stage's top-right corner into _bg_group's local space, then subtracts the
     * panel's scaled size and a 10-unit margin. Working from the stage corner keeps the panel in
     * the visible corner even when part of the design area is cropped off-screen.
     */
    private void updateCoinPanelPosition() {

            Vector2 stage_pos = _bg_group.stageToLocalCoordinates(new Vector2(_stage.getWidth(), _stage.getHeight()));
            _coinPanel.setX(stage_pos.x - _coinPanel.getWidth() * _coinPanel.getScaleX() - 10);
            _coinPanel.setY(stage_pos.y - _coinPanel.getHeight() * _coinPanel.getScaleY() - 10);

    }

    @Override
    public void render(float deltaTime) {
        // Clears to dark grey, runs menu logic, then stage actors, and draws the parallax
        // background before the stage so it sits behind every actor.
        Gdx.gl.glClearColor(0.22f, 0.22f, 0.22f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        act(deltaTime);


        _stage.act(Gdx.graphics.getDeltaTime());
        // Render Parallax
        renderBackground(deltaTime);

        _stage.draw();
    }

    private void renderBackground(float delta) {

        // ParallaxBackground
        if (_background != null) {
            Camera camera = _stage.getCamera();
            // Scrolls at 100 units per second; after 3 seconds the background camera sits at x =
            // 300.
            _move += delta * 100.0f;
            _background.GetCamera().position.set(_move, 0, 0);
            // Background zoom is the ratio of the background camera's viewport width to the stage
            // camera's, multiplied by 0.3.
            float zoom = _background.GetCamera().viewportWidth / camera.viewportWidth;
            _background._zoom = zoom * 0.3f;
            _background.render();
        }
    }

    /**
     * Counts a held back key down to zero and clamps it there. Zero is the signal both for opening
     * the reset dialog and for keyUp to leave it open; at 60 frames per second this takes about
     * 120 frames. showResetMenu(true) is repeated each frame while held but builds the dialog only
     * once.
     */
    private void handleReset(float delta) {
        // Back key triggered?
        if (_backKey_pressed) {
            if (_resetTimer > 0.0f) {
                _resetTimer -= delta;
                if (_resetTimer < 0.0f) {
                    _resetTimer = 0.0f;
                }
            }
            if (_resetTimer == 0.0f) {
                showResetMenu(true);
            }
        }
    }

    /**
     * Per-frame menu logic, run before the stage acts. Button visibility is first derived from the
     * lock state and then overridden to hidden while an overlay is open, and the idle countdown
     * runs last.
     */
    private void act(float delta) {
        // Freezes the carousel while any overlay panel is open, so the selection cannot change
        // beneath it.
        _gameModeChoice._disable = IsBuyPanelActive() || IsAchievementPanelActive() || IsExitPanelActive();

        // @technical: Update Coin Panel
        updateCoinPanelPosition();

        handleReset(delta);

        updateButtonVisible();



        // Hide the buttons and hold the back-to-title timer while a panel is open
        if (IsBuyPanelActive() || IsAchievementPanelActive() || IsExitPanelActive()) {
            _startButton.setVisible(false);
            _buyButton.setVisible(false);
            _backToTitleTimer = _maxBackToTitleTime;
        }

        // ------------- Achievements -------------
        if ( _achievementBtn != null ) {
            // The achievement button hides behind buy and exit panels, and the achievement panel
            // follows the button's pressed state every frame: it exists while the button is
            // pressed and is removed otherwise.
            _achievementBtn.setVisible( IsBuyPanelActive() ||
                    IsExitPanelActive()
                    ? false : true);
            showAchievementPanel(_achievementBtn._pressed);
        }



        // ------------- Current Level Info -------------
        LevelInfo over_info = GetCurrentOverLevelInfo();
        // On a level change, unload the old mission's assets, persist the new carousel index,
        // update the label and load the new mission's assets. When the carousel rests on no level,
        // the old assets are unloaded and the label keeps its last text.
        if (over_info != _currentLevelInfo) {
            if (_currentLevelInfo != null) _onLevelInfoExit(_currentLevelInfo);


            _currentLevelInfo = over_info;
            _BinaryMergeGameMenuSaveGame.SaveIntegerValue("_currentLevel", _gameModeChoice.GetCurrentSection());

            if (_currentLevelInfo != null){
                // Label
                _infoText.setText(_currentLevelInfo._mission.GetName());
            }
            if (_currentLevelInfo != null) _onLevelInfoEnter(_currentLevelInfo);
        }


        // The selected mission updates every frame, even while an overlay panel is open.
        if (_currentLevelInfo != null){
            _onLevelInfoFrame(_currentLevelInfo,delta);
        }

        // ------------- Back to Title Timer -------------
        _backToTitleTimer -= delta;
        if (_backToTitleTimer <= 0.0f) {
            triggerBack();
        }
    }


    /**
     * Creates the achievement panel once when asked to show it and removes it when asked to hide,
     * returning the current panel or null. Repeated show calls reuse the existing panel without
     * rebuilding its bars.
     */
    public AchievementPanel showAchievementPanel(boolean visible){
        if ( visible ){
            if ( _achievementPanel == null ){
                TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
                BitmapFont font = Assets.GetInstance().GetBitmapFont();

                _achievementPanel = new AchievementPanel(atlas, font);

                _achievementPanel.setX(_bg_group.getWidth() / 2.0f - _achievementPanel.getWidth() / 2.0f);
                _achievementPanel.setY(_bg_group.getHeight() / 2.0f - _achievementPanel.getHeight() / 2.0f);

                _fg_group.addActor(_achievementPanel);

                // Achievements
                for ( Achievement a : _achievementSystem.GetAchievements() ){
                    AchievementBar achievementBar = new AchievementBar(atlas, font,"achievementpack", a );
                    // Locked!
                    final DarkenGroup darkenGroup = new DarkenGroup(new Color(0,0,0,0.4f));
                    darkenGroup.SetValue(0.6f);

                    achievementBar.AddAchievementBarListener(new AchievementBar.IAchievementBarListener() {
                        @Override
                        public void OnLocked() {
                            darkenGroup.SetValue(0.6f);
                        }

                        @Override
                        public void OnUnlocked() {
                            darkenGroup.SetValue(0.0f);
                        }
                    });

                    darkenGroup.addActor(achievementBar);
                    darkenGroup.setWidth(achievementBar.getWidth());
                    darkenGroup.setHeight(achievementBar.getHeight());
                    darkenGroup.setScale(1.2f);

                    _achievementPanel.AddBar(darkenGroup);
                }
                // The first page is selected only after all bars have been added.
                _achievementPanel.SetPage(0);
            }
        }
        else{
            if ( _achievementPanel != null ){
                _achievementPanel.remove();
                _achievementPanel = null;
            }
        }
        return _achievementPanel;
    }

    /**
     * Exit and enter hooks pair each mission's UnloadAssets with LoadAssets as the selection moves
     * between levels.
     */
    private void _onLevelInfoExit(LevelInfo current) {
        current._mission.UnloadAssets();
    }

    private void _onLevelInfoEnter(LevelInfo current) {
        current._mission.LoadAssets();
    }

    private void updateButtonVisible() {
        if ( _currentLevelInfo != null ){
            updateButtonVisible( _currentLevelInfo );
        }
    }

    /**
     * Exactly one of the two buttons is shown: start when the level is unlocked, buy when it is
     * locked.
     */
    private void updateButtonVisible(LevelInfo levelInfo) {
        _startButton.setVisible(levelInfo.isUnlocked());
        _buyButton.setVisible(!levelInfo.isUnlocked());
    }

    private void _onLevelInfoFrame(LevelInfo current, float delta) {
        current._mission.update(delta);
    }

    // -------- Parallax --------
    private ParallaxBackground createParallaxBackground() {
        // Builds a one-layer background sized to the raw screen; the layer starts without a
        // texture.
        _parallaxLayer = new ParallaxLayer(null, new Vector2(0.1f, 0.1f), new Vector2(0, 0), 4.0f);
        float screen_width = Gdx.graphics.getWidth();
        float screen_height = Gdx.graphics.getHeight();
        Vector2 move = new Vector2(50, 0.0f);
        return new ParallaxBackground(new ParallaxLayer[]{_parallaxLayer}, screen_width, screen_height, move);
    }

    /**
     * Sets repeat wrapping on both axes before handing the texture to the layer, so the scrolling
     * camera tiles it; a null texture is passed through without wrapping.
     */
    private void setBackgroundTexture(Texture texture) {
        if (texture != null) {
            texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        }
        _parallaxLayer.setTexture(texture);
    }

    public int GetCurrentGameMode() {
        // Returns the carousel's computed section minus one, so section 1 maps to mode 0.
        return _gameModeChoice.calculateCurrentSection() - 1;
    }

    private LevelInfo GetCurrentOverLevelInfo() {
        // Yields the LevelInfo stored on the carousel's current over-section actor, or null when
        // there is no such actor.
        Actor actor = _gameModeChoice.GetCurrentSectionOverActor();
        if (actor != null) {
            return (LevelInfo) actor.getUserObject();
        }
        return null;
    }



    @Override
    public void pause() {
        // Pausing and resuming both flush the menu store, so the selected level index is written
        // out.
        _BinaryMergeGameMenuSaveGame.Flush();
    }

    @Override
    public void resume() {
        _BinaryMergeGameMenuSaveGame.Flush();
    }

    @Override
    public void hide() {
        // Hiding runs the full dispose teardown.
        dispose();
    }

    @Override
    public void dispose() {
        // Stops the music, saves the level index, unloads the selected mission's assets and
        // releases the stage and sprite batch.
        _music.stop();
        _BinaryMergeGameMenuSaveGame.Flush();

        // @technical .. Unload Current Mission Assets
        if (_currentLevelInfo != null) _currentLevelInfo._mission.UnloadAssets();

        _stage.dispose();
        _spriteBatch.dispose();
    }

    protected void StartGame() {
        if (_currentLevelInfo != null) {
            if (_currentLevelInfo.isUnlocked()) {
                StartGame(_currentLevelInfo);
            }
        }
    }



    protected void RemoveMissionPanel() {

    }

    /**
     * Hands the level's mission to each listener's OnStart; the menu itself does not switch
     * screens.
     */
    protected void StartGame(LevelInfo levelInfo) {
        for (IGameMenuListener gameMenuListener : _gameMenuListeners) {
            gameMenuListener.OnStart(levelInfo._mission);
        }
    }

    public void AddGameMenuListener(IGameMenuListener listener) {
        _gameMenuListeners.add(listener);
    }

    public void RemoveGameMenuListener(IGameMenuListener listener) {
        _gameMenuListeners.remove(listener);
    }

    /**
     * Notifies each listener's OnBack; it is called by the idle timer and by the exit panel's
     * accept button.
     */
    public void triggerBack() {
        for (IGameMenuListener gameMenuListener : _gameMenuListeners) {
            gameMenuListener.OnBack();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        _keyDowns.add(keycode);

        // Cancel Key
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            // Only the first key-down of a hold arms the 2-second reset countdown; further
            // key-downs while the flag is set do not refill it.
            if (_backKey_pressed == false) {
                _backKey_pressed = true;
                _resetTimer = _maxResetTimerTime;
            }
        }

        // Reset Back-to-Title Timer
        _backToTitleTimer = _maxBackToTitleTime;

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        _keyDowns.remove(keycode);

        // Back-key
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            // A back release toggles the exit panel, but only while no reset dialog is open.
            if (GetResetDialog() == null){
                ExitPanel exitPanel = GetExitPanel();
                ShowExitPanel(exitPanel == null);
            }

            // A release before the countdown reaches zero closes any open reset dialog, so a short
            // press dismisses it. After a full 2-second hold the timer is zero and the newly
            // opened dialog stays.
            if (_resetTimer != 0.0f) {
               showResetMenu(false);
            }

            // Rearms the countdown and clears the hold flag for the next press.
            _resetTimer = _maxResetTimerTime;
            _backKey_pressed = false;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char d) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Reset Back-to-Title Timer
        _backToTitleTimer = _maxBackToTitleTime;

        // Any touch refills the idle timer; returning false lets the stage handle the touch
        // itself.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The gesture callbacks all decline their events by returning false.
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    public ResetDialog GetResetDialog(){
        return _resetDialog;
    }

    /**
     * Shows or hides the reset dialog, creating it at most once while it is shown. Yes closes it
     * and wipes saved data through OnReset; No only closes it. It is centered in _mainGroup's
     * 280x150 space using its own scaled size.
     */
    public void showResetMenu(boolean flag) {
        if ( flag ){
            if ( _resetDialog == null ){
                _resetDialog = new ResetDialog();
                _resetDialog.AddYesListener(new IYesListener() {
                    @Override
                    public void action() {
                        showResetMenu(false);
                        GameMenu.this.OnReset();
                    }
                });
                _resetDialog.AddNoListener(new INoListener() {
                    @Override
                    public void action() {
                        showResetMenu(false);
                    }
                });

                _resetDialog.setX(_mainGroup.getWidth() / 2.0f - (_resetDialog.getWidth() * _resetDialog.getScaleX()) / 2.0f);
                _resetDialog.setY(_mainGroup.getHeight() / 2.0f - (_resetDialog.getHeight() * _resetDialog.getScaleY()) / 2.0f);

                _mainGroup.addActor(_resetDialog);
            }
        }
        else{
            if ( _resetDialog != null ){
                _resetDialog.remove();
                _resetDialog = null;
            }
        }
    }

    protected void OnReset(){
        // Clears both stores, dropping the saved coins and level index, then asks every listener
        // to reset achievements.
        _userSaveGame.Clear();
        _BinaryMergeGameMenuSaveGame.Clear();

        for (IGameMenuListener listener : _gameMenuListeners) {
            listener.OnResetAchievements();
        }


    }

    public boolean IsBuyPanelActive() {
        // Overlay state comes from the panel fields alone: non-null means the panel is shown.
        return _buyPanel != null;
    }

    public boolean IsAchievementPanelActive() {
        return _achievementPanel != null;
    }

    public boolean IsExitPanelActive() {
        return _exitPanel != null;
    }

    public BuyPanel ShowBuyPanel(boolean visible) {
        // Shortcut for hiding; the level argument matters only when the panel is created.
        return ShowBuyPanel(visible, null	);
    }

    /**
     * Creates the buy panel for levelInfo, centers it in _mainGroup and slides it in over 0.2
     * seconds with a sine ease. It returns the panel only when this call created it; a show call
     * while the panel is open, and every hide, return null.
     */
    public BuyPanel ShowBuyPanel(boolean visible, LevelInfo levelInfo) {
        if (visible) {
            if (_buyPanel == null) {
                TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
                BitmapFont font = Assets.GetInstance().GetBitmapFont();

                _buyPanel = new BuyPanel(atlas, font, levelInfo);
                _buyPanel.setScale(1.0f);

                // Original Position
                float pos_x = _mainGroup.getWidth() / 2.0f - (_buyPanel.getWidth() * _buyPanel.getScaleX()) / 2.0f;
                float pos_y = _mainGroup.getHeight() / 2.0f - (_buyPanel.getHeight() * _buyPanel.getScaleY()) / 2.0f;
                _buyPanel.setX(pos_x);
                _buyPanel.setY(pos_y);

                // Enter - Flying Effect
                Vector2 from = new Vector2(pos_x, -_buyPanel.getHeight() * _buyPanel.getScaleY());
                Vector2 to = new Vector2(pos_x, pos_y);
                // The start y is minus the scaled panel height, so the panel begins entirely below
                // the area's bottom edge.
                _buyPanelEffect = new MoveEffect(from, to, _buyPanelMoveDuration, Sine.IN, 0.0f);
                _buyPanelEffect.AddMoveEffectListener(new MoveEffect.IMoveEffectListener() {
                    @Override
                    public void OnFinished() {
                        // When the slide ends, the effect detaches itself from the panel and
                        // clears _buyPanelEffect.
                        _buyPanel.removeAction(_buyPanelEffect);
                        _buyPanelEffect = null;
                    }
                });
                _buyPanel.addAction(_buyPanelEffect);
                _buyPanelEffect.start();

                _mainGroup.addActor(_buyPanel);
                return _buyPanel;
            }
        } else {
            if (_buyPanel != null) {
                _buyPanel.remove();
                _buyPanel = null;
            }
        }
        return null;
    }

    public ExitPanel GetExitPanel(){
        return _exitPanel;
    }

    /**
     * Creates the exit panel once and adds it to _fg_group, or removes it. Unlike ShowBuyPanel, it
     * returns the current panel, which is null after hiding.
     */
    public ExitPanel ShowExitPanel(boolean visible) {
        if (visible) {
            if (_exitPanel == null) {
                _exitPanel = new ExitPanel("Exit?");

                // Original Position
                float pos_x = _mainGroup.getWidth() / 2.0f - (_exitPanel.getWidth() * _exitPanel.getScaleX()) / 2.0f;
                float pos_y = _mainGroup.getHeight() / 2.0f - (_exitPanel.getHeight() * _exitPanel.getScaleY()) / 2.0f;


                _exitPanel.getAcceptButton().AddButtonListener(new Button.IButtonListener() {
                    @Override
                    public void OnUp(Button button) {
                        // Accepting sends OnBack to every listener; the panel stays open until
                        // something calls ShowExitPanel(false).
                        triggerBack();
                    }

                    @Override
                    public void OnPressed(Button button) {

                    }

                    @Override
                    public void OnHold(Button button, float delta) {

                    }

                    @Override
                    public void OnDown(Button button) {

                    }
                });

                _exitPanel.getDeniedButton().AddButtonListener(new Button.IButtonListener() {
                    @Override
                    public void OnUp(Button button) {
                        ShowExitPanel(false);
                    }

                    @Override
                    public void OnPressed(Button button) {

                    }

                    @Override
                    public void OnHold(Button button, float delta) {

                    }

                    @Override
                    public void OnDown(Button button) {

                    }
                });

                _exitPanel.setX(pos_x);
                _exitPanel.setY(pos_y);

                _fg_group.addActor(_exitPanel);
            }
        } else {
            if (_exitPanel != null) {
                _exitPanel.remove();
                _exitPanel = null;
            }
        }
        return _exitPanel;
    }
}
