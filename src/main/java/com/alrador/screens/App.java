/*
 * Runs one game mission as a libGDX screen: it builds the camera, stage and HUD, creates the level
 * from the Mission, and drives it each frame through render, which handles the back-key reset
 * hold, player control, camera following, game-over detection and HUD drawing. The level is
 * created stopped and starts running and rendering only when its asset load listener reports
 * completion; at that point the sign-in choice is restored and IAppListener callbacks receive the
 * loaded level. Level events for achievements and leaderboards go to the resolver, and HUD retry,
 * back and save-reset actions reach the registered listeners. Input passes through a multiplexer
 * in the order screen, stage, HUD stage, HUD. The pause, resume, hide and dispose methods flush
 * achievements and both save games.
 */
package com.alrador.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alrador.Achievements;
import com.alrador.achievements.Achievement;
import com.alrador.achievements.AchievementEvent;
import com.alrador.achievements.AchievementMessageTask;
import com.alrador.achievements.AchievementSystem;
import com.alrador.actions.SimpleTimer;
import com.alrador.assets.ILoadListener;
import com.alrador.eventdispatcher.Event;
import com.alrador.eventdispatcher.EventListener;
import com.alrador.game.Level;
import com.alrador.game.Mission;
import com.alrador.game.controller.IController;
import com.alrador.gui.CoinPanel;
import com.alrador.gui.GameOverDesc;
import com.alrador.gui.GameWorksPanel;
import com.alrador.gui.GameWorksStartPanel;
import com.alrador.gui.Hud;
import com.alrador.levels.GameLevel;
import com.alrador.objects.PlayerMachine;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.Pilot;
import com.alrador.resolver.IAchievementsAndLeaderboardResolver;
import com.alrador.resolver.ISigning;
import com.alrador.savegame.SaveGame;
import com.alrador.sound.SoundManager;
import com.alrador.ui.comps.INoListener;
import com.alrador.ui.comps.IYesListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class App implements Screen, InputProcessor
{	
	/**
	 * Save-game keys: FIRST_START marks that the first-start sign-in panel has been offered;
	 * GAMEWORKS_ACTIVATED stores the user's last yes/no sign-in choice so it can be reapplied on
	 * the next load.
	 */
	public final static String FIRST_START = "__firststart";
    public final static String GAMEWORKS_ACTIVATED = "__gameworks";
    
    public Stage _stage = null;
	
    private SpriteBatch _spriteBatch = null;		
    
    //------------------------------------------------
    private BitmapFont _debug_bitmapFont = null;
    private SpriteBatch _debug_spritebatch = null;
    private ShapeRenderer _debug_shapeRenderer = null;
    //------------------------------------------------
    
    public OrthographicCamera _camera = null;
    
	private InputMultiplexer _inputMultiplexer = null;
	
	/**
	 * Callbacks to the owner of this screen: OnBack from triggerBack, OnReload after the mission
	 * save is cleared, OnLevelLoaded once assets finish, and OnRetry just before the level runs
	 * its own retry.
	 */
	public interface IAppListener
	{
		public void OnBack(boolean loadNextMission);
		public void OnReload();
		public void OnTouch();
		public void OnLevelLoaded(Level world);
		public void OnRetry(Level world);
	}
	
	private boolean AUTO_SCALE = true;
    private float _scale = 1.0f;

	private Group _mainGroup = null;		
	
	private boolean _pause = false;		
	private boolean _focusPlayer = false;
	
	private boolean _showPhysicDebug = false;
	private boolean _showLevelDebug = false;
	private boolean _showActorDebug = false;
	private boolean _showRenderStates = false;
	
	/**
	 * Seconds the back or escape key must be held before the reset menu appears; _resetTimer
	 * counts down from it and is restored on key release.
	 */
	private float _maxResetTimerTime = 2.0f;
	private float _resetTimer = _maxResetTimerTime;
	private boolean _backKey_pressed = false;
		
	private Hud _hud = null;
		
	private PhysicRenderer _physicRenderer = null;		
	private Level _pWorld = null;		
	
	/**
	 * Keys currently held, added in keyDown and removed in keyUp.
	 */
	private HashSet<Integer> _keyDowns = new HashSet<Integer>();
	
	private float _defaultZoom = 1.0f;
	
	private Matrix4 _tmpMatrix4 = new Matrix4();
	
	/**
	 * Delay of about two thirds of a second between the level reporting game over and the
	 * game-over panel appearing.
	 */
	private SimpleTimer _backToMenuTimer = new SimpleTimer(0.666666666f);
	private List<IAppListener> _appListeners = new ArrayList<IAppListener>();		
	/**
	 * Clear colour, dark grey unless the level supplies its own background colour in initMission.
	 */
	private Color _color = new Color(0.2f, 0.2f, 0.2f, 1.0f);
	
	private AchievementSystem _achievementSystem = null;
	private IAchievementsAndLeaderboardResolver _achievementsAndLeaderboardResolver = null;
    private ISigning _signingResolver = null;
	
	/**
	 * When true, a broken player machine triggers a HUD retry after _autoRestartMaxTime seconds.
	 */
	public boolean _autoRestart = false;
	private float _autoRestartMaxTime = 2.0f;
	private float _autoRestartTimer = _autoRestartMaxTime;	
	
	private boolean _enablePayWall = false;
	private ILoadListener _loadListener = null;		
	private boolean _brokenFlag = false;
	private boolean _back = false;		
	
	private boolean _showToolTips = false;		
	
	/**
	 * Reference resolution used by calcScale; the screen size is compared against 800 by 480.
	 */
	private float _nativeWidth = 800;
	private float _nativeHeight = 480;
	
	/**
	 * Reused each frame as the camera target so following the player allocates no new vector.
	 */
	private Vector2 _tmpCameraTarget = new Vector2();
	
	private boolean _enableGameGameOverPanel = false;
	
	public App(Mission mission, IAchievementsAndLeaderboardResolver achievementsAndLeaderboardResolver, ISigning signingResolver)
	{
		this(mission, achievementsAndLeaderboardResolver, signingResolver, true);
	}
	
	/**
	 * Order matters here: _hud must exist before initMission because the level is created with it,
	 * and the achievement listener reads it. With hasInput false no multiplexer is made, so
	 * neither this screen, the stage nor the HUD receives input.
	 */
	public App(Mission mission, IAchievementsAndLeaderboardResolver achievementsAndLeaderboardResolver, ISigning signingResolver, boolean hasInput)
	{
	    _achievementsAndLeaderboardResolver = achievementsAndLeaderboardResolver;
		_signingResolver = signingResolver;
		
		_spriteBatch = new SpriteBatch();
		
		_camera = new OrthographicCamera();
		
		// Scale is taken from the window size at construction; later resizes only update the
		// viewport and do not recompute it.
		if(AUTO_SCALE==true)
			_scale = calcScale(); 
		
		Group mainGroup = null;
		
		float width  = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
        
		Viewport stageViewport = new StretchViewport(width, height);
		
		_stage  = new Stage(stageViewport, _spriteBatch);
		
		{
			mainGroup = new Group();			
			mainGroup.setWidth(width);
			mainGroup.setHeight(height);
			
			_mainGroup = mainGroup;	
			_stage.addActor(_mainGroup);
		}
		
		// The multiplexer offers events in the order processors are added: this screen first, then
		// the stage, then (in initHud) the HUD stage and the HUD. Every handler here returns
		// false, so events always continue to the later processors.
		if(hasInput)
		{
			_inputMultiplexer = new InputMultiplexer();			
			Gdx.input.setInputProcessor(_inputMultiplexer);
			_inputMultiplexer.addProcessor(this);			
		}
		
		if(_inputMultiplexer!=null)
			_inputMultiplexer.addProcessor(_stage);
		
		_debug_bitmapFont = new BitmapFont();
		_debug_spritebatch = new SpriteBatch();
		_debug_shapeRenderer = new ShapeRenderer();
		_debug_shapeRenderer.setColor( Color.CYAN );
		
		Gdx.gl.glLineWidth(2.0f);
				
		// The stage viewport renders through _camera, the same camera handed to the level, so
		// level camera updates move the stage view.
		stageViewport.setCamera(_camera);
		
		_camera.setToOrtho(false, width, height);
		
		GameLevel level = (GameLevel)_pWorld;
		
		initHud(hasInput);
		
		_achievementSystem = new AchievementSystem();
		// Each achieved achievement becomes a non-abortable message queued on the HUD.
		_achievementSystem.AddAchievementSystemListener(new AchievementSystem.IAchievementSystemListener()
		{
			public void OnAchieved(Achievement achievement) 
			{
				if(_hud!=null)
				{
					AchievementMessageTask messageTask = new AchievementMessageTask(achievement);										
					messageTask.SetAbortable(false);
					
					_hud.AddAchievementMessage(messageTask);
				}
			}
		});
				
		// The achievement system is attached as an action to the HUD stage, so it is driven by
		// that stage rather than by this screen.
		_hud.getStage().addAction(_achievementSystem);
		
		initMission(mission);
	}
	
	/**
	 * Picks the larger of the two axis ratios against 800x480. For a 1920x1080 window: 1920/800 =
	 * 2.4 and 1080/480 = 2.25, so the scale is 2.4.
	 */
	private float calcScale()
	{
	    float width  = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        float scale = Math.max(width/_nativeWidth, height/_nativeHeight);
        
        return scale;
	}
	
	/**
	 * Wires HUD buttons to the level and listeners; most control callbacks are left empty, and
	 * only retry, back and save reset act.
	 */
	private void initHud(boolean hasInput)
	{
		_hud = new Hud();
		
		_hud.AddHudListener(new Hud.IHudListener()
		{
			public void OnScreenPressed(int buttonIndex, float pressure)
			{
				
			}

			public void OnPressedBaseButton(boolean goInBase) 
			{
				
			}

			public void OnButtonLeftBegin() 
			{
				
			}

			public void OnButtonLeftEnd() 
			{
				
			}

			public void OnButtonRightBegin() 
			{
				
			}

			public void OnButtonRightEnd() 
			{
				
			}
			
			public void OnButtonJumpBegin() 
			{
				
			}

			public void OnButtonJumpEnd() 
			{
				
			}

			public void OnButtonShootBegin() 
			{				
				
			}

			public void OnButtonShootEnd() 
			{
				
			}

			public void OnButtonMineBegin() 
			{
				
			}

			public void OnButtonMineEnd() 
			{
				
			}

			// Panels are hidden and sounds cleared first, then listeners are told with the current
			// level, and only then does the level perform its retry.
			public void OnRetry()
			{
				_hud.ShowGameOverPanel(false);
				_hud.ShowRetryButton(false);
				
				SoundManager.GetInstance().clear();
				
				for(IAppListener l : _appListeners)
					l.OnRetry(_pWorld);
				
				_pWorld._onRetry();
			}

			public void OnBack() 
			{
				triggerBack();
			}

			// Only the mission save game is cleared, and OnReload fires only when that save game
			// exists.
			@Override
			public void OnResetSaveGame() 
			{
				SaveGame saveGame = _pWorld.getSaveGame();
				
				if(saveGame!=null)
				{
					saveGame.Clear();
					
					for(IAppListener l : _appListeners)
						l.OnReload();
				}
			}
		});
		
		if(hasInput)
		{
			_inputMultiplexer.addProcessor(_hud.stage());
			_inputMultiplexer.addProcessor(_hud);
		}
	}
	
	/**
	 * Shows the sign-in start panel once: the flag is written true before the panel opens, so
	 * later loads skip it even if the panel is dismissed.
	 */
	private void handleShowGameWorksOnFirstStart()
	{	  
	    SaveGame saveGame = _pWorld.getSaveGame();
        
        if(saveGame!=null)
        {            
            boolean value = saveGame.GetSavedBooleanValue(FIRST_START);
            
            if(value==false)
            {                
                saveGame.SaveBooleanValue(FIRST_START, true);
                
                showGameWorksStartPanel();                                
            }
        }
	}
	
	/**
	 * Runs after the level has loaded, since both steps read the level's save game.
	 */
	private void initGameWorksOnStart()
    {
        handleShowGameWorksOnFirstStart();        
        handleGameWorksAutoAccepted();
    }
	
	 /**
	  * Reapplies a stored yes choice by signing in again; a stored no is not reapplied here.
	  */
	 private void handleGameWorksAutoAccepted()
     {
         SaveGame saveGame = _pWorld.getSaveGame();
         
         if(saveGame!=null)
         {           
             boolean value = saveGame.GetSavedBooleanValue(GAMEWORKS_ACTIVATED);
             
             if(value==true)
             {
                 activateGameWorks(true);
             }
         }
     }
	
	private void showGameWorksStartPanel()
	{
	    GameWorksStartPanel gameWorksStartPanel = _hud.showGameWorksStartPanel(true);
        
        if(gameWorksStartPanel!=null)
        {
            gameWorksStartPanel.setYesListener(new IYesListener()
            {
                @Override
                public void action() 
                {   
                    activateGameWorks(true);   
                    _hud.showGameWorksStartPanel(false);
                }
            });
            
            gameWorksStartPanel.setNoListener(new INoListener()
            {               
                @Override
                public void action() 
                {                                        
                    activateGameWorks(false);
                    _hud.showGameWorksStartPanel(false);                    
                }
            });
        }
	}
	
	/**
	 * Reports false when there is no signing resolver.
	 */
	private boolean isGameWorksActivated()
	{
	    boolean isActivated = false;
        
        if(_signingResolver!=null)
        {
            isActivated = _signingResolver.isSignedIn();
        }
        
        return isActivated;
	}
	
	/**
	 * Signs in or out only when the resolver's current state differs from the request, then
	 * records the choice under GAMEWORKS_ACTIVATED. The choice is saved even when no resolver is
	 * present; _pWorld must already be set.
	 */
	private void activateGameWorks(boolean value)
	{	
	    if(_signingResolver!=null)
        {
	        if(value==true)
	        {
	            if(_signingResolver.isSignedIn()==false)
	                _signingResolver.signIn(false);
	        }
	        else
            {
	            if(_signingResolver.isSignedIn()==true)
	                _signingResolver.signOut();
            }              
        }
	    
	    SaveGame saveGame = _pWorld.getSaveGame();
	    
	    if(saveGame!=null)
	        saveGame.SaveBooleanValue(GAMEWORKS_ACTIVATED, value);
	}
	
	/**
	 * Creates the level and its two save games, stops both updating and rendering until assets
	 * load, hooks level events to the resolver, registers achievements, and adds the level under
	 * the main group.
	 */
	private void initMission(Mission mission)
	{
		_pWorld = mission.CreateLevel(_hud, _camera, 1.0f, 1.0f, _spriteBatch);
		
		_pWorld.addLevelListener(new Level.ILevelListener() 
		{
			public void onPlayerCreated(Machine machine)
			{	
				
			}

			public void onLoaded() 
			{
				
			}						
		});
		
		SaveGame saveGame = mission.CreateSaveGame();		
		_pWorld.setSaveGame(saveGame);
		
		SaveGame userSaveGame = new SaveGame("user");		
		_pWorld.setUserSaveGame(userSaveGame);
		
		_pWorld.Stop();
		_pWorld.StopRender();
		
		// A failure to register any of these listeners is printed and setup continues, so the
		// listeners after the failing one are left unregistered.
		try
		{
			_pWorld.GetEventDipatcher().addListener("AchievementIncrement", new EventListener()
			{
				public void handleEvent(Event event) throws Exception 
				{
					if(event instanceof AchievementEvent)
					{
						AchievementEvent ae = (AchievementEvent)event;
						
						String achievementId = ae.getAchievementName();
						int value            = ae.getValue();
						
						if(_achievementsAndLeaderboardResolver!=null)
						    _achievementsAndLeaderboardResolver.incrementAchievement(achievementId, value);
					}
				}
			});			
			
			_pWorld.GetEventDipatcher().addListener("AchievementSet", new EventListener()
            {
                public void handleEvent(Event event) throws Exception 
                {
                    if(event instanceof AchievementEvent)
                    {
                        AchievementEvent ae = (AchievementEvent)event;
                        
                        String achievementId = ae.getAchievementName();
                        int value            = ae.getValue();
                    }
                }
            });  
			
			_pWorld.GetEventDipatcher().addListener("AchievementUnlock", new EventListener()
            {
                public void handleEvent(Event event) throws Exception 
                {
                    if(event instanceof AchievementEvent)
                    {
                        AchievementEvent ae = (AchievementEvent)event;
                        
                        String achievementId = ae.getAchievementName();                        
                        
                        if(_achievementsAndLeaderboardResolver!=null)
                        {
                            _achievementsAndLeaderboardResolver.unlockAchievement(achievementId);
                        }
                    }
                }
            });         
			
			// The event's achievement name field is used as the leaderboard id for the submitted
			// score.
			_pWorld.GetEventDipatcher().addListener("LeaderboardSet", new EventListener()
            {
                public void handleEvent(Event event) throws Exception 
                {
                    if(event instanceof AchievementEvent)
                    {
                        AchievementEvent ae = (AchievementEvent)event;
                        
                        String leaderboardId = ae.getAchievementName(); 
                        int value            = ae.getValue();
                        
                        if(_achievementsAndLeaderboardResolver!=null)
                            _achievementsAndLeaderboardResolver.submitLeaderboardScore(leaderboardId, value);
                    }
                }
             });  
			
			_pWorld.GetEventDipatcher().addListener("GameWorks", new EventListener()
            {
                public void handleEvent(Event event) throws Exception 
                {
                    showGameWorksPanel();
                }
             });  	
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		} 
		
		// Global achievements are registered before mission ones; either array may be null and is
		// then skipped.
		Achievement[] achievements = Achievements.getGlobalAchiements();
		
		if(achievements!=null)
		{
			for(Achievement a : achievements)
			{
				_achievementSystem.AddAchievement(a);
			}
		}
		
		achievements = mission.CreateAchievements();
		
		if(achievements!=null)
		{
			for(Achievement  a : achievements)
			{
				_achievementSystem.AddAchievement(a);
			}
		}
		
		_achievementSystem.update(false);
		
		// Bridges asset loading to the HUD loading screen and starts the level when loading
		// finishes.
		_loadListener = new ILoadListener()
		{
			public void OnBegin() 
			{
				_hud.ShowLevelLoadingScreen(true);
				
				if(_showToolTips==true)
				{
				    _hud.ShowRandomToolTip(true);
				}
				
				_hud.ShowLoadingProcessText(true, "RESOURCES");			
				
				// The coin panel is shown with -1 coins while loading.
				CoinPanel panel = _hud.ShowCoinPanel(true);
				if(panel!=null)
					panel.setCoins(-1);
			}

			public void OnLoading(float value) 
			{
				_hud.GetLoadingScreen().setAngleByValue(value);
			}

			// The listener is removed through the field before the field is nulled; reversing the
			// two would pass null to RemoveLoadListener.
			public void OnFinished() 
			{
				_pWorld.GetLevelAssets().RemoveLoadListener(_loadListener);
				_loadListener = null;
				
				_pWorld.Run();		
				_pWorld.StartRender();
				
				Application.ApplicationType type = Gdx.app.getType();
				
				initGameWorksOnStart();
				
				for(IAppListener l : _appListeners)
				    l.OnLevelLoaded(_pWorld);
				
				_hud.GetInnerLoadingScreen().setSpeed(200);
				
				{
				    // Loading visuals are hidden here only if the level already reports loaded;
				    // otherwise handleGame hides them on the first frame it does.
				    if(_pWorld.isLoaded()==true)
				    {
				        _hud.ShowLevelLoadingScreen(false);
				        _hud.ShowRandomToolTip(false);
				        _hud.ShowLoadingProcessText(false);
				    }
				}
			}			
		};
		
		// Registered before create() so it is already attached if create() begins loading.
		_pWorld.GetLevelAssets().AddLoadListener(_loadListener);
		
		_pWorld.create();
		
		Color backgroundColor = _pWorld.GetBackgroundColor();
		
		if(backgroundColor!=null)
			_color.set(backgroundColor);
		
		// The level zoom is inverted and divided by the screen scale. For a level zoom of 2 and a
		// scale of 2.4: (1/2) * (1/1) * (1/2.4) ≈ 0.208.
		float zoom = _pWorld.GetZoom();
		_pWorld.SetZoom( (1.0f/zoom) * (1.0f/_defaultZoom) * (1.0f/_scale));
		
		_pWorld.setScale(1.0f);
		
		_mainGroup.addActor(_pWorld);				
	}
			
	/**
	 * Per frame: clear, advance the back-key hold, update the game, then draw the stage and HUD.
	 * Once _back is set, the stage and HUD are no longer drawn or acted.
	 */
	public void render(float delta) 
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(_color.r, _color.g, _color.b, _color.a);				
				
		//handle reset
		handleReset(delta);
		
		//handle game
		handleGame(delta);	
		
		//draw all
		if(!_back)
		{
		    _stage.draw();
			

            // Pause follows whether the exit panel exists, checked after the stage draw, so it
            // takes effect in the next frame's handleGame.
            _pause = _hud.GetExitPanel() != null;
            
            //handle if loading while exit panel exits
            {
                // The exit panel is closed while the level is still loading.
                if(_pWorld!=null)
                {
                    if(_pWorld.isLoaded()==false)
                    {
                        _hud.ShowExitPanel(false);
                    }
                }
                
            }
			
			_hud.act(delta);
			_hud.draw(delta);
		}
	}		
	
	/**
	 * Updates control, camera and end-of-game state. The control and camera block is skipped while
	 * paused, but game-over detection, base and retry buttons and auto restart still run.
	 */
	private void handleGame(float delta)
	{		
	    if(_pWorld.isLoaded())
	    {
	        _hud.ShowLevelLoadingScreen(false);
	        _hud.ShowRandomToolTip(false);
	        _hud.ShowLoadingProcessText(false);
	    }
	    	    	    
	    if(!_pause)
        {          
            {
                PlayerMachine machine = machine();
                
                if(machine!=null)
                {
                    // The controller is updated before the stage acts, and its ring value and the
                    // machine rotation are copied to the HUD each frame.
                    IController controller = machine.controller();
                     
                    if(controller!=null)
                    {
                        controller.update(delta);
                        
                        float value = controller.getRingValue();    
                        _hud.setRingValue(value);
                        
                        _hud.setRingRotation(machine.getRotation());
                    }
                }
                
            }
               
			_stage.act(delta);
            
            
			{
				if(_focusPlayer==true)
				{
					{
					    Machine machine = machine();
					    
					    if(machine!=null)
					    {
					        float posX = machine.position().x;
	                        float posY = machine.position().y;		            
	                          
	                        float velX = 0;
	                                      
	                        Vector2 pos = _tmpCameraTarget.set(posX+velX, posY);            
	                        _pWorld.updateCameraPos(pos.x, pos.y, delta);
					    }
					}
				}
				else
				{					
					// Without player focus the camera is aimed at the centre of the level.
					_pWorld.updateCameraPos(_pWorld.getWidth()/2+0*64*5, _pWorld.getHeight()/2, delta);
				}
			}			
        }		
	    	    	    
		
		boolean finishedGame = _pWorld.isGameFinished(); 
		
		// _end turns the game-over state into a single event: the timer starts and the save game
		// resets only on the first frame it is seen, and leaving that state clears _end.
		if(finishedGame==true)
		{
			if(_end==false)
			{
				_end = true;
				_backToMenuTimer.play();
				
				_onFinishedGame();
			}
		}
		else
		{
			_end = false;
		}
		
		// Once the delay timer fires, the game-over panel shows the current score against the high
		// score. A record requires a strictly higher score, so equal scores are not a record. The
		// level must be a GameLevel or the cast throws.
		if(finishedGame==true && _backToMenuTimer.update(delta)==true)
		{
			_backToMenuTimer.stop();
			
			GameLevel level = (GameLevel)world();			
			
			int totalMeters = level.getCurrentScore();			
			int record = level.getHighScore();	
			
			GameOverDesc desc = new GameOverDesc();
			
			desc._totalMeters = totalMeters;
			desc._recordMeters = record;
			
			if(totalMeters>record)
			{
				desc._isRecord = true;
			}								
			
			_hud.ShowGameOverPanel(true, desc);
			_hud.ShowRetryButton(true);
		}
		
		final PlayerMachine machine = machine();
				
		if(machine!=null)
		{
		 	boolean inBase = machine.isInBase();
			boolean broken = machine.isBroken();
			
			if(!finishedGame)
			{
				if(_pWorld._enableShowBasePanelOnInBase==true)
				{
					// The base button shows only while the machine is in base and not broken;
					// hiding the button also closes the base panel.
					boolean show = inBase && broken == false; 
					
					_hud.ShowBasesButton(show);
					
					if(show==false)
					{
						_hud.ShowBasesPanel(show);
					}
				}
			}
			
			// Retry stays visible while the machine is broken and the game is not finished.
			_hud.ShowRetryButton((broken==true) && (finishedGame==false)); 
				
			// For example, with 2 s left and 60 fps deltas of about 0.0167, about 120 broken
			// frames pass before notifyRetry fires and the timer is refilled to 2 s.
			if( (broken==true)&&(_autoRestart==true) )
			{
				_autoRestartTimer -= delta;
				
				if(_autoRestartTimer<=0)
				{
					_autoRestartTimer = _autoRestartMaxTime;
					
					_hud.notifyRetry();
				}
			}			
		}						
	}		
	
	/**
	 * Resets the level's save game the first time game over is seen.
	 */
	private void _onFinishedGame()
	{
		_pWorld.resetSaveGame();
	}
	
	public PlayerMachine machine()
	{
		return _pWorld.playerMachine();
	}
	
	public Pilot pilot()
	{
		return _pWorld.player();
	}
	
	public Level world()
	{
		return _pWorld;
	}

	public void resize(int width, int height) 
	{
		_stage.getViewport().update(width, height);
	}
	
	/**
	 * Pause, resume and hide all flush achievements and any save game present, so progress is
	 * written whenever the app leaves or returns to the foreground.
	 */
	public void pause() 
	{		
		Achievements.Flush();
		
		if(_pWorld.getSaveGame()!=null)
			_pWorld.getSaveGame().Flush();
		
		if(_pWorld.getUserSaveGame()!=null)
			_pWorld.getUserSaveGame().Flush();						
	}
	
	public void resume() 
	{		
		Achievements.Flush();
		
		if(_pWorld.getSaveGame()!=null)
			_pWorld.getSaveGame().Flush();
		
		if(_pWorld.getUserSaveGame()!=null)
			_pWorld.getUserSaveGame().Flush();
	}
	
	public void hide() 
	{		
		Achievements.Flush();
		
		if(_pWorld.getSaveGame()!=null)
			_pWorld.getSaveGame().Flush();
		
		if(_pWorld.getUserSaveGame()!=null)
			_pWorld.getUserSaveGame().Flush();		
	}
	
	/**
	 * Saves are flushed before anything is disposed, and sounds are cleared before the level is
	 * disposed.
	 */
	public void dispose() 
	{		
		Achievements.Flush();
		
		if(_pWorld.getSaveGame()!=null)
			_pWorld.getSaveGame().Flush();
		
		if(_pWorld.getUserSaveGame()!=null)
			_pWorld.getUserSaveGame().Flush();
		
		SoundManager.GetInstance().clear();
		
		_stage.dispose();
		_spriteBatch.dispose();
		_pWorld.dispose();
		
		_debug_bitmapFont.dispose();
		_debug_spritebatch.dispose();
		_debug_shapeRenderer.dispose();
		
		_hud.dispose();		
	}
	
	public void triggerBack()
	{ 
		triggerBack(false);
	}
	
	/**
	 * Does nothing until the level is loaded. After _back is set, render stops drawing and acting,
	 * and listeners receive the flag as loadNextMission.
	 */
	public void triggerBack(boolean value) 
	{ 
		if(_pWorld!=null)
		{
			if(_pWorld.isLoaded())
			{
				_back = true;
				
				for(IAppListener l : _appListeners)
				{
					l.OnBack(value);
				}
			}
		}						
	}
	
	/**
	 * Counts down only while the back key is held, clamping at zero so the exact check for zero
	 * below can match; at zero the reset menu is requested every frame until release.
	 */
	private void handleReset(float delta)
	{
		if(_backKey_pressed==true)
		{
			if(_resetTimer>0.0f)
			{
				_resetTimer -= delta;		
							
				if(_resetTimer<0)
					_resetTimer = 0.0f;
			}
			
			if(_resetTimer==0)
			{
				_hud.showResetMenu(true);
			}
		}
	}
	
	public boolean keyDown(int keycode) 
	{
		_keyDowns.add(keycode);
		
		// The timer is armed only on the first press, so repeated key-down events while held do
		// not restart the countdown.
		if( (keycode==Keys.BACK)||(keycode==Keys.ESCAPE) )
		{		
			if(_backKey_pressed==false)
			{
				_backKey_pressed = true;
				_resetTimer = _maxResetTimerTime;
			}
		}
		
		return false;
	}

	public boolean keyUp(int keycode) 
	{
		_keyDowns.remove(keycode);		
		
		// Release toggles the exit panel unless the reset dialog is open. If released before the
		// timer reached zero, the reset menu is hidden; the hold timer is then rearmed.
		if( (keycode==Keys.BACK)||(keycode==Keys.ESCAPE) )
		{
			if( (_hud.GetResetDialog()==null) )
			{
				_hud.ShowExitPanel(!(_hud.GetExitPanel()!=null));
			}
			
			if(_resetTimer!=0)
			{
				_hud.showResetMenu(false);
			}
			
			_resetTimer = _maxResetTimerTime;
			_backKey_pressed = false;
		}
		
		return false;
	}

	public boolean keyTyped(char character) 
	{
		return false;
	}

	/**
	 * All touch handlers return false whether or not paused, so touches always pass on to the
	 * stage and HUD.
	 */
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		if(_pause)
			return false;		
		
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		if(_pause)
			return false;

		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		if(_pause)
			return false;		
		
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

	public void restart()
	{	
	}

	
	public void AddAppListener(IAppListener listener)
	{
		_appListeners.add(listener);
	}
	
	public void RemoveAppListener(IAppListener listener)
	{
		_appListeners.remove(listener);
	}
	
	public Hud getHud()
	{
		return _hud;
	}
	
	public Level getLevel()
	{
		return _pWorld;
	}
	
	private void _onStartGame()
	{
	}		
	
	private void _onPlayerReanimated()
	{
	}

    @Override
    public void show()
    {
        
    }
    
  /**
   * Opens the panel with the current sign-in state, treating a missing resolver as signed in; yes
   * and no apply the choice through activateGameWorks and close the panel.
   */
  private void showGameWorksPanel()
  {
      GameWorksPanel gameWorksPanel = _hud.showGameWorksPanel(true);
      
      if(gameWorksPanel!=null)
      {
          boolean isSignedIn = true;
          
          if(_signingResolver!=null)
              isSignedIn = _signingResolver.isSignedIn();
          
          gameWorksPanel.setAsSignedIn(isSignedIn);
          
          gameWorksPanel.setYesListener(new IYesListener()
          {
              @Override
              public void action() 
              {   
                  activateGameWorks(true);                  
                  
                  _hud.showGameWorksPanel(false);
              }
          });
          
          gameWorksPanel.setNoListener(new INoListener()
          {               
              @Override
              public void action() 
              {
                  activateGameWorks(false);
                  
                  _hud.showGameWorksPanel(false);
              }
          });
          
          gameWorksPanel.setGameWorksPanelListener(new GameWorksPanel.IGameWorksPanelListener()
          {                            
              @Override
              public void OnShowLeaderboard() 
              {
                  if(_achievementsAndLeaderboardResolver!=null)
                      _achievementsAndLeaderboardResolver.showLeaderboard("YOUR_LEADERBOARD_ID");
              }
              
              @Override
              public void OnShowAchievements() 
              {
                  if(_achievementsAndLeaderboardResolver!=null)
                      _achievementsAndLeaderboardResolver.showAchievements();
              }

            @Override
            public void OnClosePanel()
            {
                _hud.showGameWorksPanel(false);
            }
          });
      }
  }

    /**
     * Set while the level reports the game finished, so handleGame reacts to game over only on the
     * first frame it is seen.
     */
    private boolean _end = false;

}
