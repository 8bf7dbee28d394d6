/*
 * Runs a 4x4 tile-merging board: the constructor builds the grid of CookieNode cells inside a
 * field group and wires input that turns a drag or fling into a row/column direction. _onDragToDir
 * queues one order task per move, and that task reports back through _orderTaskListener, which
 * plays sounds, shakes the view and records per-level counts, achievements and experience in the
 * save game. Each act frame marks the cached board totals stale, drives the slot machine that
 * picks the starting cookies, compares the board against saved records, checks for game over and
 * refreshes the experience bar. Initialize relies on _field and _grid from the constructor to lay
 * out labels, progress bars and the slot machine.
 */
package com.alrador.levels;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.alrador.GameConfig;
import com.alrador.actions.HopEffect;
import com.alrador.actions.SimpleTimer;
import com.alrador.assets.Assets;
import com.alrador.assets.LevelAssets;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.cookiesystem.CookieType;
import com.alrador.cookiesystem.OrderTaskListener;
import com.alrador.entities.spaceship.Spaceship;
import com.alrador.eventdispatcher.Event;
import com.alrador.game.CookieLootObject;
import com.alrador.game.GameRanks;
import com.alrador.game.Level;
import com.alrador.grid.CookieNodeGridSearch;
import com.alrador.grid.Grid2D;
import com.alrador.gui.Hud;
import com.alrador.gui.Label;
import com.alrador.inventorysystem.CoolDownListenerInterpolateObject;
import com.alrador.lootsystem.LootTable;
import com.alrador.parallaxbackground.ParallaxBackground;
import com.alrador.physicsystem.WorldObject;
import com.alrador.ranksystem.Ranks;
import com.alrador.render.Shape;
import com.alrador.savegame.SaveGame;
import com.alrador.slotomat.TwoSlotomat;
import com.alrador.sound.SoundObject;
import com.alrador.tasks.CorrectedMergeOrderTask;
import com.alrador.tasks.ProzessChangeTask;
import com.alrador.tasks.RandomFillTask;
import com.alrador.tasks.ShiftOrderTask;
import com.alrador.tasks.SwapTask;
import com.alrador.tasksystem.Task;
import com.alrador.ui.Button;
import com.alrador.ui.ProgressBar;
import com.alrador.ui.RectProgressBar;
import com.alrador.ui.TextActor;
import com.alrador.utils.ActorAccessor;
import com.alrador.utils.GeoUtil;
import com.alrador.utils.Interpolator;

import java.util.List;

public class GameLevel extends Level
{
	/**
	 * Chooses the move task and the color scheme: MERGE queues a ShiftOrderTask that also receives
	 * the touched start cell, while SHIFT queues a CorrectedMergeOrderTask that takes only the
	 * direction.
	 */
	public enum GAME_MODE
	{
		MERGE,
		SHIFT
	}
	
	/**
	 * Save-game keys; every read and write in this class prepends getSavePrefix() to them.
	 */
	public static final String HIGH_SCORE = "highscore";
	public static final String HIGHEST = "highest";
	public static final String COUNTS = "counts";
	public static final String EXP = "exp";
	
	/**
	 * Created once in the constructor as 4 rows by 4 columns; its CookieNode cells live for the
	 * whole level and are reset rather than replaced between runs.
	 */
	private Grid2D<CookieNode> _grid = null;
			
	// scratch vars
	private Vector2 _tmpVecOffset = new Vector2();
	/**
	 * Receives the unit axis direction (one of (±1,0) or (0,±1)) written by getLocalDirection.
	 */
	private Vector2 _tmpVecDir = new Vector2();
		
	/**
	 * Counters filled by the two grid-search listeners in isValidLogicMove; each search zeroes its
	 * counter in onCookieNodeBegin before counting.
	 */
	private int _countA = 0;
	private int _countB = 0;

	// gui settings
	private float _cookieSize   = 64f;
	/**
	 * Gap between neighbouring cells; the cell pitch used by all position math is _cookieSize +
	 * _cookieSpace = 72.
	 */
	private float _cookieSpace  = 8f;
	/**
	 * Frame around the cells, so with 4 columns the field is 8*2 + 4*72 - 8 = 296 units wide (and
	 * as tall).
	 */
	private float _cookieBorder = 8f;
	
	private Vector2 _tmpVecScratch = new Vector2();
	
	// pressed
	private CookieNode _currentOverCookieNode     = null;
	/**
	 * Node under the pointer when it went down; SelectCookieNode keeps it and clears it again on
	 * touch up.
	 */
	private CookieNode _currentSelectedCookieNode = null;
	/**
	 * Node under the pointer at touch up, captured before _onTouchUp runs.
	 */
	private CookieNode _currentUpCookieNode       = null;
	
	/**
	 * Last pointer position in field-local coordinates, updated by mouseMoved, touchDragged and
	 * touchDown; touch up reads this instead of the event position.
	 */
	private Vector2 _localPos     = new Vector2(-1, -1);
	/**
	 * Copy of _localPos taken at touch down; _onTouchUp uses it to pick the start cell.
	 */
	private Vector2 _localDownPos = new Vector2(-1, -1);
	private Vector2 _localUpPos   = new Vector2(-1, -1);
	
	/**
	 * Half a cell (32 units): a drag counts as a move only when the release point is farther than
	 * this from the start cell's center.
	 */
	private float _dragRadius = _cookieSize / 2f;
	
	/**
	 * True only while a mouse pointer (pointer -1) hovers over the field; handleOver clears the
	 * hover node when it is false.
	 */
	private boolean _over = false;

	private Group _field = null;
	
	private ActorAccessor _actorAccessor = null;
	
	/**
	 * Enables the per-cell text overlay drawn in DrawDebug.
	 */
	private boolean _showGridDebug = true;
	
	private ParallaxBackground _background    = null;
	/**
	 * Offset added to the main camera position when the parallax background camera is placed in
	 * draw.
	 */
	private Vector2            _backgroundMove = new Vector2();
	
	protected float _backgroundMoveSpeedX = 0;
	protected float _backgroundMoveSpeedY = 0;
	
	private Vector3 _tmpVecCamera = new Vector3();
	
	/**
	 * Extra multiplier applied to the parallax background zoom in draw.
	 */
	protected float _bgZoom = 1.0f;

	/**
	 * Blocks _onDragToDir while the slot machine is picking the start cookies after a retry;
	 * _onSlotomatFinished clears it.
	 */
	private boolean _disableDrag = false;
	
	private Color _tmpColor = new Color();
	
	private Spaceship _spaceship = null;
	/**
	 * When removeObject takes out this object, the reference is dropped and onAstroidDestroyed is
	 * called.
	 */
	private WorldObject _currentTarget = null;
	
	/**
	 * Spacing unit for the layout around the field: labels, progress bars and the button are
	 * placed in multiples of it.
	 */
	private int _padding = 16;
	
	private Label _label_currentScore = null;
	private Label _label_highScore    = null;
	private Label _label_highest      = null;
	private Label _label_currentLvl   = null;
	
	/**
	 * Strength and speed handed to Shake after each finished move.
	 */
	private float _shakePower = 4f;
	private float _shakeSpeed = 60f;
	
	/**
	 * The shake sound plays flop.wav and the flop sound plays bang.wav, as loaded in Initialize.
	 */
	private SoundObject _shake_soundObject = null;
	private SoundObject _flop_soundObject  = null;
	private SoundObject _hit_soundObject   = null;
	
	private Group _mainGroup = null;
	private Group _bgGroup   = null;
	private Group _cgGroup   = null;
	private Group _fgGroup   = null;
	
	private TwoSlotomat _slotomat = null;
	
	/**
	 * When true, each run starts with the slot machine choosing two cookie values; when false,
	 * createStartRandomFill seeds the board directly.
	 */
	private boolean _enableSlotomat = true;
	
	/**
	 * Table with _count 1, used by onAccept to drop one new cookie after every accepted move.
	 */
	private LootTable _nextCookieLootTable = null;
	
	/**
	 * Each dirty flag is set true at the start of every act, so the matching getter rescans the
	 * grid at most once per frame and otherwise returns its cached value.
	 */
	private boolean _maxLvlDirty = true;
	private int   _maxLvl        = 0;
	
	private boolean _maxScoreDirty = true;
	/**
	 * Cached board sum; updateScore reads it before recomputing to compare last frame's value with
	 * this frame's.
	 */
	private int   _currentScore    = 0;
	
	private boolean _highestDirty = true;
	private int   _highest        = 0;
	
	/**
	 * Board score at the last Reset, fed into configSlotomat to weight the second reel.
	 */
	private int _prevScore          = 0;
	/**
	 * Upper end of the range that maps _prevScore onto a 0..1 factor in configSlotomat.
	 */
	private final int _maxPrevScorePoints = 2000;
	
	/**
	 * Recomputed every frame by handleGameOver; _end makes the leaderboard submission happen once
	 * per run and is cleared by Reset.
	 */
	private boolean _gameOver = false;
	private boolean _end      = false;
	
	// zooming
	private float _currentZoom = 0.68f;
	
	private Button _gameWorks_btn = null;
	
	/**
	 * Per-run flags so each tile value unlocks its achievement at most once per run; Reset clears
	 * all of them, and increments still fire on every scoring.
	 */
	private boolean _tempFirst4    = false;
	private boolean _tempFirst8    = false;
	private boolean _tempFirst16   = false;
	private boolean _tempFirst32   = false;
	private boolean _tempFirst64   = false;
	private boolean _tempFirst128  = false;
	private boolean _tempFirst256  = false;
	private boolean _tempFirst512  = false;
	private boolean _tempFirst1024 = false;
	private boolean _tempFirst2048 = false;
	
	/**
	 * Limits the "NEW RECORD" popup to the first time the high score is beaten in a run.
	 */
	private boolean _firstHighScore = false;
	
	/**
	 * Null until Initialize calls initLevelProgress; act skips handleExp while it is null.
	 */
	private ProgressBar _expProgressBar = null;
	
	private Ranks _ranks = null;
	
	/**
	 * Rank last announced; -1 until setSaveGame seeds it from the loaded experience.
	 */
	private int _currentRank = -1;
	
	
	/**
	 * Lets the reels spin for 2 seconds before stopping them; stopped in the constructor so
	 * nothing happens until activateSlotomat plays it.
	 */
	private SimpleTimer _slotomatTimerStop = new SimpleTimer(2.0f);
	/**
	 * Keeps the finished slot machine on screen 0.6 seconds before its result is applied and it is
	 * removed.
	 */
	private SimpleTimer _slotomatTimerHide = new SimpleTimer(0.6f);
	
	/**
	 * False selects the per-field InputListener; true selects the stage-wide fling listener in
	 * initControl.
	 */
	private boolean _enableGlobalControl = false;
	
	/**
	 * Passed to every order task as its speed.
	 */
	private float _speed = 0.1f;
	
	/**
	 * Receives the callbacks of the order tasks queued by _onDragToDir.
	 */
	private OrderTaskListener _orderTaskListener = new OrderTaskListener() 
	{
		@Override
		public void onAccept() 
		{
			// After each accepted move one new cookie is added from _nextCookieLootTable.
			RandomFillTask randomFillTask = new RandomFillTask(_grid, _nextCookieLootTable);
			AddTask(randomFillTask);							
		}
		
		private void handleRewriteArray(int count)
		{
			handleRewriteArray(count, true);
		}
		
		// Grows the saved per-level counts array so it has count entries, keeping existing values.
		// Example: saved [3,1], count 4 gives tmp [0,0,0,0], then [3,1,0,0] is written. With
		// onlyIfLargerCounts true nothing is written when the saved array already has at least
		// count entries; with false, a longer saved array is cut to its first count values.
		private void handleRewriteArray(int count, boolean onlyIfLargerCounts)
		{
			SaveGame saveGame = getSaveGame();
			
			if(saveGame != null)
			{
				int[] tmp = new int[count];
				
				// Zeroes the default array that is handed to the save game as the fallback value.
				for(int i=0; i<tmp.length; i++) 
					tmp[i] = 0;
				
				int[] counts = saveGame.GetSavedIntegerArrayValue(getSavePrefix()+COUNTS, tmp);
				
				if(onlyIfLargerCounts)
				{
					if(tmp.length<=counts.length)
						return;
				}
				
				if(counts.length != tmp.length)
				{
					for(int i=0; i<tmp.length; i++)
					{
						if(i >= counts.length)
							break;
						
						tmp[i] = counts[i];
					}
				
					saveGame.SaveIntegerArrayValue(getSavePrefix()+COUNTS, tmp);
				}				
			}				
		}
		
		// Bumps the saved count for the scored cookie's level, then grants the achievement and
		// experience tied to its score; only scores 4 through 2048 in powers of two award
		// anything.
		private void saveHighest(CookieNode cookieNode)
		{
			SaveGame saveGame = getSaveGame();
			
			if(saveGame != null)
			{
				int lvl = cookieNode._cookie.lvl();
		
				// Makes sure index lvl exists before it is incremented below, e.g. lvl 5 needs an
				// array of 6.
				handleRewriteArray(lvl+1);
				
				int[] counts = saveGame.GetSavedIntegerArrayValue(getSavePrefix()+COUNTS);
				counts[lvl] += 1;
				
				saveGame.SaveIntegerArrayValue(getSavePrefix()+COUNTS, counts);
			}
			
			int score = cookieNode._cookie.score();
			
			// Experience per score: 4→5, 8→15, 16→40, 32→40, 64→100, 128→150, 256→250, 512→500,
			// 1024→1000, 2048→2000.
			if(score == 4)
			{			
				if(!_tempFirst4)
				{
					_tempFirst4 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_4");
				}
				
				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_4");
				
				addExp(5);
			}
			else if(score == 8)
			{
				if(!_tempFirst8)
				{
					_tempFirst8 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_8");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_8");
				
				addExp(15);
			}									
			else if(score == 16)
			{
				if(!_tempFirst16)
				{
					_tempFirst16 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_16");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_16");
				
				addExp(40);
			}
			else if(score == 32)
			{
				if(!_tempFirst32)
				{
					_tempFirst32 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_32");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_32");
				
				addExp(40);
			}
			else if(score == 64)
			{
				if(!_tempFirst64)
				{
					_tempFirst64 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_64");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_64");
				
				addExp(100);
			}
			else if(score == 128)
			{
				if(!_tempFirst128)
				{
					_tempFirst128 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_128");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_128");
				
				addExp(150);
			}
			else if(score == 256)
			{
				if(!_tempFirst256)
				{
					_tempFirst256 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_256");
				}	

				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_256");		
				
				addExp(250);
			}
			else if(score == 512)
			{
				if(!_tempFirst512)
				{
					_tempFirst512 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_512");
				}
				
				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_512");
				
				addExp(500);
			}
			else if(score == 1024)
			{
				if(!_tempFirst1024)
				{
					_tempFirst1024 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_1024");
				}					
				
				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_1024");
				
				addExp(1000);
			}		
			else if(score == 2048)
			{
				if(!_tempFirst2048)
				{
					_tempFirst2048 = true;
					
					triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_2048");
				}
				
				triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_2048");
				
				addExp(2000);
				 
			}								

		}
		
		@Override
		public void OnScoring(CookieNode cookieNode) 
		{
			saveHighest(cookieNode);
		}

		@Override
		public void OnFlop(CookieNode cookieNode, int dirI, int dirJ)
		{
			// Stopping before playing restarts the sound when flops arrive in quick succession.
			_flop_soundObject.Stop();
			_flop_soundObject.Play();
		}

		@Override
		public void OnMoveFinished(int dirI, int dirJ)
		{
			// The first argument is the negated column direction and the second the negated row
			// direction, e.g. a move with dirJ = 1 passes -1, 0.
			Shake(dirJ*-1, dirI*-1, _shakePower, _shakeSpeed);
			
			_shake_soundObject.Stop();
			_shake_soundObject.Play();
		}

		@Override
		public Task<Level> onCookieMove(CookieNode from, CookieNode to)
		{
			// No extra task is supplied for a cookie move.
			return null;
		}
	};
	
	private ProzessChangeTask.IProcessChangeTaskListener _processChangeTaskListener = new ProzessChangeTask.IProcessChangeTaskListener()
	{		
		@Override
		public void onCookieNodeDestroyed(CookieNode cookieNode)
		{
			
		}
	};
	
	private final GAME_MODE _gameMode;
	
	/**
	 * MERGE gives 0 and SHIFT gives 1; the index picks per-mode label styles such as
	 * "currentscore0".
	 */
	private int getGameModeIndex()
	{
		return _gameMode.ordinal();
	}
	
	/**
	 * Seeding _currentRank here keeps handleExp from announcing a level-up for the rank that was just
	 * loaded.
	 */
	@Override
	public void setSaveGame(SaveGame saveGame)
	{	
		super.setSaveGame(saveGame);
				
		_currentRank = getCurrentLvl();
	}
	
	public GAME_MODE getGameMode()
	{
		return _gameMode;
	}
	
	/**
	 * Builds the vertical experience bar 16 wide and 2*16 + 296 = 328 tall, placed at (-48, -16)
	 * to the left of the field; its border is yellow in MERGE and red in SHIFT.
	 */
	private void initLevelProgress()
	{
		int x = _padding;
		int y = _padding*2+(int)_field.getHeight();
		
		Color  borderColor = null;
		
		if(_gameMode == GAME_MODE.MERGE)
		{		
			borderColor = Color.YELLOW;		
		}
		else if(_gameMode == GAME_MODE.SHIFT)
		{
			borderColor = Color.RED;
		}
		
		Color bgColor = new Color(0.5f, 0.5f, 0.5f, 1);
		
		_expProgressBar = new ProgressBar(x, y, borderColor, bgColor, ProgressBar.Type.VERTIKAL);
		
		_expProgressBar.setX(-_padding*3);
		_expProgressBar.setY(-_padding);
		
		_fgGroup.addActor(_expProgressBar);
	}
	
	
	/**
	 * Each label's getText reads its value live, so the labels follow the score and rank getters
	 * without being pushed updates; captions are added as plain text actors beside each label.
	 */
	private void initLabels()
	{		
		TextureAtlas atlas = GetLevelAssets().get("images/" + uri() + "/images.atlas");
		
		_label_currentScore = new Label("currentscore"+getGameModeIndex(), atlas)
		{
			@Override
			public String getText()
			{
				return ""+getCurrentScore();
			}			
		};
		
		_label_currentScore.setX(0);
		// Score labels sit a row above the field: field height plus two paddings.
		_label_currentScore.setY(_field.getHeight()+_padding*2);
		_label_currentScore.setOrigin(_label_currentScore.getWidth()/2, _label_currentScore.getHeight()/2);
		
		_fgGroup.addActor(_label_currentScore);
		
		_label_highScore = new Label("highscore"+getGameModeIndex(), atlas)
		{
			@Override
			public String getText()
			{
				return ""+getHighScore();
			}
		};
		
		// High-score label starts one padding to the right of the current-score label.
		_label_highScore.setX(_label_currentScore.getX()+_label_currentScore.getWidth()+_padding);
		_label_highScore.setY(_label_currentScore.getY());		
		_label_highScore.setOrigin(_label_highScore.getWidth()/2, _label_highScore.getHeight()/2);
		
		_fgGroup.addActor(_label_highScore);
		
		_label_highest = new Label("highest"+getGameModeIndex(), atlas)
		{
			@Override
			public String getText()
			{
				return ""+getHighest();
			}
		};
		
		// The "highest" label is the only one placed below the field, with its caption under it.
		_label_highest.setY(-(_padding*2 + _label_highest.getHeight()));
		_label_highest.setOrigin(_label_highest.getWidth()/2, _label_highest.getHeight()/2);
		
		_fgGroup.addActor(_label_highest);
		
		_label_currentLvl = new Label("lvl"+getGameModeIndex(), atlas)
		{
			@Override
			public String getText()
			{
				return ""+GameLevel.this.getCurrentLvl();
			}
		};
		
		_label_currentLvl.getTextActor().setScale(0.7f);
		
		// Level label sits left of the field, one padding away, at the same height as the score
		// labels.
		_label_currentLvl.setX(-_label_currentLvl.getWidth()-_padding);
		_label_currentLvl.setY(_field.getHeight()+_padding*2);
		_label_currentLvl.setOrigin(_label_currentLvl.getWidth()/2, _label_currentLvl.getHeight()/2);
		
		_fgGroup.addActor(_label_currentLvl);				
		
		TextActor tmp = new TextActor(Assets.GetInstance().GetBitmapFont());
		tmp.setAlignment(Align.center);
		tmp.setText("score");
		tmp.setX(_label_currentScore.getX()+_label_currentScore.getWidth()/2);
		// Captions are centred over their label and 8 units above its top edge.
		tmp.setY(_label_currentScore.getY()+_label_currentScore.getHeight()+8);
		
		_fgGroup.addActor(tmp);
		
		tmp = new TextActor(Assets.GetInstance().GetBitmapFont());
		tmp.setAlignment(Align.center);
		tmp.setText("best");
		tmp.setX(_label_highScore.getX()+_label_highScore.getWidth()/2);
		tmp.setY(_label_highScore.getY()+_label_highScore.getHeight()+8);
		
		_fgGroup.addActor(tmp);
		
		tmp = new TextActor(Assets.GetInstance().GetBitmapFont());
		tmp.setAlignment(Align.center);
		tmp.setText("highest");
		tmp.setX(_label_highest.getX()+_label_highest.getWidth()/2);
		tmp.setY(_label_highest.getY()-8-5);
		
		_fgGroup.addActor(tmp);
		
		tmp = new TextActor(Assets.GetInstance().GetBitmapFont());
		tmp.setAlignment(Align.center);
		tmp.setText("lvl");
		tmp.setX(_label_currentLvl.getX()+_label_currentLvl.getWidth()/2);
		tmp.setY(_label_currentLvl.getY()+_label_currentLvl.getHeight()+8);
		
		_fgGroup.addActor(tmp);		
	}
	
	/**
	 * Adds the button at the top-right above the field; releasing it sends a "GameWorks" event
	 * through the event dispatcher, and any exception from the dispatch is printed and swallowed.
	 */
	private void initGameWorksButton()
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		
		_gameWorks_btn = new Button(atlas, "GameWorks_64x64", "GameWorksp_64x64");
		_gameWorks_btn.AddButtonListener(new Button.IButtonListener()
		{
			@Override
			public void OnUp(Button button)
			{
				Event event = new Event("GameWorks");

				try
				{
					GetEventDipatcher().triggerEvent(event);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void OnPressed(Button button) {}
			
			@Override
			public void OnHold(Button button, float deltaTime) {}
			
			@Override
			public void OnDown(Button button) {}
		});
		
		_gameWorks_btn.setX(_field.getWidth() - _gameWorks_btn.getWidth());
		_gameWorks_btn.setY(_padding+_field.getHeight()+2);
				
		_fgGroup.addActor(_gameWorks_btn);		
	}
	
	/**
	 * Draws the board backdrop: a RectProgressBar framing the field that fills as the current
	 * score approaches the saved high score, and on top of it a shape with the border and the
	 * lines between cells.
	 */
	private void initHighScoreProgress()
	{
		int width  = (int)_field.getWidth();
		int height = (int)_field.getHeight();
		
		int padding = _padding;
		
		// The bar extends one padding past the field on every side, which is why it is moved to
		// (-padding, -padding).
		int w = padding*2 + width;
		int h = padding*2 + height;
		
		RectProgressBar bar = new RectProgressBar(w, h, Color.YELLOW, Color.RED, Color.BLUE);
		bar.SetCoolDownListener(new CoolDownListenerInterpolateObject()
		{
			
			@Override
			public float GetMaxValue()
			{
				return getHighScore();
			}
			
			@Override
			public float GetValue()
			{
				return getCurrentScore();
			}
			
			@Override
			public float GetMinValue()
			{
				return 0;
			}
		});
		
		bar.setX(-padding);
		bar.setY(-padding);
		
		Shape tmp = new Shape();
		tmp.graphics().setColor(new Color(0.5f, 0.5f, 0.5f ,1));
		tmp.graphics().beginFilled();
		tmp.graphics().rect(0, 0, w, h);
		tmp.graphics().end();
		
		bar.SetItemBg(tmp);
		
		Color color    = null;
		Color bgColor  = null;
		Color fgColor  = null;
		// Border and cell lines are dark grey in both modes; only the fill colors change per mode.
		Color bgBorderColor = Color.DARK_GRAY;		
		
		if(_gameMode == GAME_MODE.MERGE)
		{
			color   = new Color(0f, 0.6f, 1f, 1);
			bgColor = Color.BLACK;		
		}
		else if(_gameMode == GAME_MODE.SHIFT)
		{
			color   = Color.YELLOW;
			bgColor = Color.LIGHT_GRAY;
		}
		
		fgColor = color;
		
		Shape itemFg = new Shape();
		itemFg.graphics().setColor(fgColor);
		itemFg.graphics().beginFilled();
		itemFg.graphics().rect(0, 0, w, h);
		itemFg.graphics().end();
		
		bar.SetItemFg(itemFg);
		
		Shape bg = new Shape();
		bg.graphics().setColor(bgColor);
		bg.graphics().beginFilled();
		bg.graphics().rect(0, 0, width, height);		
		bg.graphics().setColor(bgBorderColor);
		
		// Four strips of width _cookieBorder along the field edges.
		if(_cookieBorder != 0)
		{
			bg.graphics().rect(0, 0, _cookieBorder, height);										// left
			bg.graphics().rect(_field.getWidth()-_cookieBorder, 0, _cookieBorder, height);			// right
			bg.graphics().rect(0, 0, width, _cookieBorder);										// bottom
			bg.graphics().rect(0, _field.getHeight()-_cookieBorder, width, _cookieBorder);			// top
		}
		
		if(_cookieSpace != 0)
		{
			// Draws one horizontal and one vertical strip of width _cookieSpace at each boundary
			// between neighbouring rows and columns, spanning the inside of the border.
			for(int i=0; i<_grid.getCountI()-1; i++)
			{			
				for(int j=0; j<_grid.getCountJ()-1; j++)
				{				
					float x = _grid.GetGridPositionX(j+1, (_cookieSize+_cookieSpace));
					float y = _grid.GetGridPositionY(i+1, (_cookieSize+_cookieSpace));
					
					bg.graphics().rect(_cookieBorder, y, width-_cookieBorder*2, _cookieSpace);
					bg.graphics().rect(x, _cookieBorder, _cookieSpace, height-_cookieBorder*2);				
				}
			}
		}	
		
		bg.graphics().end();
		
		// The bar is added before the backdrop shape, so the shape is drawn over it.
		_bgGroup.addActor(bar);
		_bgGroup.addActor(bg);
	}
	
	/**
	 * Stage-wide alternative to initFieldControl: a fling faster than 10 on either axis becomes a
	 * move along its dominant axis.
	 */
	private void initControl() 
	{
		ActorGestureListener tmp = new ActorGestureListener()
		{
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{
				if(Math.abs(velocityX) > 10 || Math.abs(velocityY) > 10)
				{			
					// Example: velocityX -300, velocityY 50 gives dirJ = -1, dirI = 0; equal
					// magnitudes fall to the vertical branch.
					int dirI = 0;
					int dirJ = 0;					
					
					if(Math.abs(velocityX) > Math.abs(velocityY))
					{
						if(velocityX < 0)
						{
							dirJ = -1;
						}
						else
						{
							dirJ = 1;
						}						
					}
					else
					{
						if(velocityY < 0)
						{
							dirI = -1;
						}
						else
						{							
							dirI = 1;
						}											
					}
																	
					// A fling carries no start cell, so row 0, column 0 is passed.
					_onDragToDir(0, 0, dirI, dirJ);
				}
			}			
		};
		
		_hud.getStage().addListener(tmp);
	}
	
	/**
	 * Builds the grid, the three draw layers and the field; Initialize later adds everything that
	 * needs loaded assets.
	 */
	public GameLevel(GAME_MODE gameMode, Hud hud, OrthographicCamera camera, float width, float height, Batch batch)
	{
		super(hud, camera, width, height, batch);
		
		_gameMode = gameMode;
		
		hud.setGameMode(_gameMode);
		
		_disableBounds = true;
		_enableDeleteLineOnResetSaveGame = false;
		_enableShowBasePanelOnInBase = false;
		_enablePeristentSaveBasePanelOnInBase = false;
		_allowBaseSwitchOnBasesPanel = false;
		_enableLineSelect = false;		
		_enableOrthoSet = false;
		
		_backgroundMoveSpeedX = 0;
		_backgroundMoveSpeedY = 40000;
		
		_ranks = new GameRanks();
		
		_actorAccessor = new ActorAccessor();
		
		// Registers the accessor for all Actor instances globally, so Tween animations on any
		// actor go through it.
		Tween.registerAccessor(Actor.class,  _actorAccessor);
				
		// The level itself ignores touches and only its children, such as the field listener,
		// receive them.
		setTouchable(Touchable.childrenOnly);
				
		_grid = new Grid2D<CookieNode>(4, 4);
					
		_mainGroup = new Group();
		_mainGroup.setX(_padding);
		_mainGroup.setY(-50);
		
		_bgGroup = new Group();
		_cgGroup = new Group();
		_fgGroup = new Group();
		
		// Child order fixes draw order: backdrop, then cookies, then labels, bars and the slot
		// machine.
		_mainGroup.addActor(_bgGroup);
		_mainGroup.addActor(_cgGroup);
		_mainGroup.addActor(_fgGroup);
				
		GetObjectLayer().addActor(_mainGroup);
		
		initField();	
		
		if(!_enableGlobalControl)
			initFieldControl();
		else
			this.initControl();
		
		// Keeps the stop timer from running until activateSlotomat starts it.
		_slotomatTimerStop.stop();
	}
	
	/**
	 * Lays out one CookieNode per grid index: each gets a positioned main group holding a
	 * transition group, where addCookie later places the cookie actor. Both groups ignore touches
	 * so input reaches the field listener.
	 */
	private void initField()
	{			
		_field = new Group();		
		// With the default sizes: 16 + 4*72 - 8 = 296.
		_field.setWidth(_cookieBorder*2+(_grid.getCountJ()*(_cookieSize+_cookieSpace))-_cookieSpace);
		_field.setHeight(_cookieBorder*2+(_grid.getCountI()*(_cookieSize+_cookieSpace))-_cookieSpace);
				
		for(int i=0; i<_grid.size(); i++)
		{			
			CookieNode cookieNode = new CookieNode(_grid);
			cookieNode._index = i;
		
			Group mainGroup       = new Group();
			mainGroup.setTouchable(Touchable.disabled);
			mainGroup.setWidth(_cookieSize);
			mainGroup.setHeight(_cookieSize);
			// Centred origins let scale and rotation effects act around the cell's middle.
			mainGroup.setOrigin(mainGroup.getWidth()/2, mainGroup.getHeight()/2);
			
			cookieNode._mainGroup = mainGroup;
			
			Group transitionGroup = new Group();
			transitionGroup.setTouchable(Touchable.disabled);
			transitionGroup.setWidth(_cookieSize);
			transitionGroup.setHeight(_cookieSize);						
			transitionGroup.setOrigin(transitionGroup.getWidth()/2, transitionGroup.getHeight()/2);
			
			cookieNode._transitionGroup = transitionGroup;
			
			// position
			float x = _cookieBorder+_grid.GetGridPositionXBySingleIndex(i, (_cookieSize+_cookieSpace));
			float y = _cookieBorder+_grid.GetGridPositionYBySingleIndex(i, (_cookieSize+_cookieSpace));
			
			mainGroup.setX(x);
			mainGroup.setY(y);
			
			mainGroup.addActor(transitionGroup);
			
			_field.addActor(mainGroup);
									
			_grid.Set(i, cookieNode);
		}
			
		_cgGroup.addActor(_field);
	}
	
	/**
	 * Turns a press-and-release into a move: the distance from the start cell's centre to the
	 * release point must exceed _dragRadius. Example, when the press falls in column 0 of row 0
	 * (centre 32, 32): release at (100, 45) gives offset (68, 13), length about 69 > 32, so dirJ =
	 * 1 and dirI = 0.
	 */
	protected void _onTouchUp(Vector2 downPos, Vector2 upPos)
	{
		// compute drag vector and call logic drag
		float localRadius = getLocalDirection(downPos, upPos, _tmpVecDir);
		
		if(localRadius>_dragRadius)
		{			
			int dirI = (int)_tmpVecDir.y;
			int dirJ = (int)_tmpVecDir.x;
						
			_onDragToDir(getIndexI(downPos.y), getIndexJ(downPos.x), dirI, dirJ);
		}
	}
			
	/**
	 * Returns the distance from the centre of the cell under downPos to upPos and writes into
	 * outDirVector a unit step along the dominant axis. Ties go to the vertical axis; a zero
	 * offset normalises to zero and yields (0, 1), but its radius of 0 never passes _dragRadius.
	 */
	private float getLocalDirection(Vector2 downPos, Vector2 upPos, Vector2 outDirVector)
	{
		float x = getCenterX(downPos.x);
		float y = getCenterY(downPos.y);
		
		Vector2 offsetVector = _tmpVecOffset.set(upPos.x-x, upPos.y-y);
		float radius = offsetVector.len();
		offsetVector.nor();
		
		Vector2 dirVector = outDirVector.set(0, 0);
		
		if(Math.abs(offsetVector.x) > Math.abs(offsetVector.y))
		{
			if(offsetVector.x < 0)
			{				
				dirVector.x = -1;
			}
			else
			{
				dirVector.x = 1;
			}			
		}
		else
		{
			if(offsetVector.y < 0)
			{
				dirVector.y = -1;
			}
			else
			{
				dirVector.y = 1;
			}						
		}			
		
		return radius;
	}
	
	private boolean isValidDragMove(int dirI, int dirJ)
	{
		return true;				
	}
	
	/**
	 * Queues at most one move: nothing happens while drag is disabled or while any task is still
	 * pending, so a swipe during an animation is dropped rather than buffered.
	 */
	private void _onDragToDir(int startIndexI, int startIndexJ, int dirI, int dirJ)
	{		
		if(_disableDrag)
			return;
		
		if(HasTasks())
			return;
		
		if(!isValidDragMove(dirI, dirJ))
			return;
		
		if(_gameMode == GAME_MODE.MERGE)
		{
			ShiftOrderTask mergeTask = new ShiftOrderTask(_grid, _speed, startIndexI, startIndexJ, dirI, dirJ);
			mergeTask.setOrderTaskListener(_orderTaskListener);
			
			AddTask(mergeTask);		
		}
		else if(_gameMode == GAME_MODE.SHIFT)
		{
			CorrectedMergeOrderTask mergeTask = new CorrectedMergeOrderTask(_grid, _speed, dirI, dirJ);
			mergeTask.setOrderTaskListener(_orderTaskListener);
			
			AddTask(mergeTask);					
		}																					
	}
	
	/**
	 * Tests a swap without keeping it: cells of the same type are rejected at once; otherwise the
	 * two cells are swapped, the connected same-type runs around each are counted, and the swap is
	 * undone. Returns true when either run reaches GameConfig.MAXCOOKIECOUNT.
	 */
	private boolean isValidLogicMove(int indexI, int indexJ, int dirI, int dirJ)
	{
		CookieNode rootCookieNode  = getCookieNodeByIndex(indexI, indexJ);				
		CookieNode otherCookieNode = getCookieNodeByIndex(indexI+dirI, indexJ+dirJ);				
	
		Cookie root  = rootCookieNode._cookie;
		Cookie other = otherCookieNode._cookie;
		
		if(root.cookieType() == other.cookieType())
			return false;
		
		new SwapTask(rootCookieNode, otherCookieNode).OnEnter(this);
		
		// Nodes and cookies are read again after the swap so they reflect what now occupies each
		// position.
		rootCookieNode  = getCookieNodeByIndex(indexI, indexJ);				
		otherCookieNode = getCookieNodeByIndex(indexI+dirI, indexJ+dirJ);				
		
		root  = rootCookieNode._cookie;
		other = otherCookieNode._cookie;
		
		final Cookie cookieA = root;
		final Cookie cookieB = other;
		
		CookieNodeGridSearch findA = new CookieNodeGridSearch();
		findA.AddCookieNodeGridSearchListener(new CookieNodeGridSearch.ICookieNodeGridSearchListener()
		{
			@Override
			public void onDepthEnd(int depth) {}
			
			@Override
			public void onDepthBegin(int depth) {}
			
			@Override
			public void onCookieNodeEnd(CookieNode cookieNode) {}
			
			@Override
			public boolean onCookieNode(CookieNode startCookieNode, CookieNode currentCookieNode)
			{
				if(currentCookieNode._cookie.cookieType() == cookieA.cookieType())
				{
					// Counts every visited cell of A's type; returning false from onCookieNode is
					// what the search receives for every cell here.
					_countA++;
				}
				
				return false;
			}
			
			@Override
			public void onCookieNodeBegin(CookieNode cookieNode)
			{
				_countA = 0;
			}
		});
		
		CookieNodeGridSearch findB = new CookieNodeGridSearch();
		findB.AddCookieNodeGridSearchListener(new CookieNodeGridSearch.ICookieNodeGridSearchListener()
		{
			@Override
			public void onDepthEnd(int depth) {}
			
			@Override
			public void onDepthBegin(int depth) {}
			
			@Override
			public void onCookieNodeEnd(CookieNode cookieNode) {}
			
			@Override
			public boolean onCookieNode(CookieNode startCookieNode, CookieNode currentCookieNode)
			{
				if(currentCookieNode._cookie.cookieType() == cookieB.cookieType())
					_countB++;
				
				return false;
			}
			
			@Override
			public void onCookieNodeBegin(CookieNode cookieNode)
			{
				_countB = 0;
			}
		});
				
		findA.compute(_grid, rootCookieNode._index, root.cookieType());
		findB.compute(_grid, otherCookieNode._index, other.cookieType());
		
		// Swaps back in the opposite order so the grid is unchanged when this method returns.
		new SwapTask(otherCookieNode, rootCookieNode).OnEnter(this);
		
		return (_countA >= GameConfig.MAXCOOKIECOUNT || _countB >= GameConfig.MAXCOOKIECOUNT);
	}
	
	@Override
	protected void CreateAssets(LevelAssets levelAssets)
	{
		// With uri() returning "level0" the path is images/level0/images.atlas, the same path read
		// in Initialize and the fill methods.
		levelAssets.AddAsset("images/" + uri() + "/images.atlas", TextureAtlas.class);	
	}

	/**
	 * Start and end colors handed to every CookieLootObject; both enum values are handled, so the
	 * trailing null is not reached with the current modes.
	 */
	public Color getCookieStartColor()
	{
		if(_gameMode == GAME_MODE.MERGE)
		{
			return new Color(1, 1, 1, 1);			
		}
		else if(_gameMode == GAME_MODE.SHIFT)
		{
			return new Color(1, 1, 0, 1);
		}
		
		return null;
	}
	
	public Color getCookieEndColor()
	{
		if(_gameMode == GAME_MODE.MERGE)
		{
			return new Color(0, 0.6f, 1, 1);
		}
		else if(_gameMode == GAME_MODE.SHIFT)
		{
			return new Color(1, 0, 0, 1);
		}
		
		return null;
	}
	
	/**
	 * Runs once assets are loaded: sets up the per-move loot table, the backdrop, labels, button,
	 * experience bar and sounds, then starts the first run through the slot machine or a direct
	 * fill.
	 */
	@Override
	protected void Initialize()
	{			
		TextureAtlas atlas = GetLevelAssets().get("images/" + uri() + "/images.atlas");
									
		_nextCookieLootTable = new LootTable();
		_nextCookieLootTable._count = 1;								
		
		Color startColor = getCookieStartColor();
		Color endColor   = getCookieEndColor();
												
		// Entries for cookie value 1 with weight 100 and value 2 with weight 20.
		_nextCookieLootTable.AddEntry(new CookieLootObject(this, CookieType.C0, 1, startColor, endColor, atlas), 100);
		_nextCookieLootTable.AddEntry(new CookieLootObject(this, CookieType.C0, 2, startColor, endColor, atlas), 20);
		
		initHighScoreProgress();
		
		initLabels();
		
		Application.ApplicationType applicationType = Gdx.app.getType();

		if (applicationType == Application.ApplicationType.Desktop)
		{
			
		}
		else if (applicationType == Application.ApplicationType.Android)
		{
			
		}
		else if (applicationType == Application.ApplicationType.WebGL)
		{
			
		}
		else if (applicationType == Application.ApplicationType.iOS)
		{
			
		}
		
		initGameWorksButton();
		
		initLevelProgress();
		
		// sounds
		_shake_soundObject = new SoundObject(Assets.GetInstance().<Sound>get("sounds/flop.wav"));
		_flop_soundObject  = new SoundObject(Assets.GetInstance().<Sound>get("sounds/bang.wav"));
		_hit_soundObject   = new SoundObject(Assets.GetInstance().<Sound>get("sounds/hit.wav"));
		
		// Taken after the main group has all its children, so the rectangle covers the labels and
		// bars as well.
		setVisibleRectangle(GeoUtil.GetAxisAlignRectangleByGroup(_mainGroup));
		
		createSlotomat(atlas);
						
		if(!_enableSlotomat)
			createStartRandomFill();
		else
			activateSlotomat();
		
		// The level reports the field's size, not the larger area that includes labels.
		this.setWidth(_field.getWidth());
		this.setHeight(_field.getHeight());
	}

	/**
	 * Builds the slot machine turned -90 degrees around its centre and centred on the field; it is
	 * only attached to the scene by showSlotomat.
	 */
	private void createSlotomat(TextureAtlas atlas)
	{
		_slotomat = new TwoSlotomat(atlas, _gameMode);
		_slotomat.setOrigin(_slotomat.getWidth()/2, _slotomat.getHeight()/2);
		_slotomat.setRotation(-90f);
		
		_slotomat.setX(_field.getWidth()/2-_slotomat.getWidth()/2);
		_slotomat.setY(_field.getHeight()/2-_slotomat.getHeight()/2);
	}
	
	/**
	 * Does nothing when the slot machine is already shown, so repeated calls cannot restart the
	 * reels or their timer.
	 */
	public void activateSlotomat()
	{
		if(showSlotomat(true))
		{							
			configSlotomat();
			
			_slotomatTimerStop.play();
		}
	}
	
	/**
	 * Integer logarithm truncated toward zero, e.g. log(6, 2) is about 2.58 and returns 2.
	 */
	static int log(int x, int base)
	{
	    return (int) (Math.log(x) / Math.log(base));
	}
	
	/**
	 * Builds the reels from the saved highest tile: reel 1 holds only calcMax = floor(log2(max(2,
	 * highest))); reel 2 holds levels from max(1, max-5) to max = max(2, calcMax-1), weighted from
	 * 100 at the lowest down to factor*100 at the highest. Example: highest 256, _prevScore 1000
	 * gives calcMax 8, reel 1 = {8}, reel 2 = 2..7 with factor 0.5, so weights run from 100 at 2
	 * to 50 at 7.
	 */
	private void configSlotomat()
	{		
		int maxLvl  = getHighest();
		
		int calcMax = log(Math.max(2, maxLvl), 2);
		int calcMin = calcMax-1;
		
		int min = 2;
		int max = calcMin;
		
		// Keeps max at least 2; with highest 0, calcMax is 1 and reel 2 still gets levels 1..2.
		if(max < min)
			max = min;
		
		// Maps the previous run's score from 0.._maxPrevScorePoints onto 0..1, so a better last
		// run gives the higher reel-2 levels more weight.
		float factor = Interpolator.Interpolate(0, _maxPrevScorePoints, 0, 1, _prevScore);
						
		_slotomat.getSlotomat1().removeAllPlateTypes();
		_slotomat.getSlotomat2().removeAllPlateTypes();
			
		int chance = 100;
		
		_slotomat.getSlotomat1().addPlateType(calcMax, 100);
		
		min = max-5;
		
		// Because max is at least 2, min always stays below max and the interpolation range below
		// is never empty.
		if(min < 1)
			min = 1;
		
		for(int i=min; i<=max; i++)
		{			
			chance = (int) Interpolator.Interpolate(min, max, 100, (int)(factor*100), i);
			
			System.out.println(i + " - " + chance);
			
			_slotomat.getSlotomat2().addPlateType(i, chance);
		}		
	}
		
	/**
	 * Attaches or detaches the slot machine and returns true only when that changed its state;
	 * showing an attached machine or hiding a detached one returns false.
	 */
	private boolean showSlotomat(boolean show)
	{
		if(!_slotomat.hasParent())
		{
			if(show)
			{
				_fgGroup.addActor(_slotomat);				
				
				return true;
			}
		}
		else
		{
			if(!show)
			{
				_slotomat.remove();
				
				return true;
			}								
		}
		
		return false;
	}
	
	private void applyRandomLocks(float chance)
	{
		for(int i=0; i<_grid.size(); i++)
		{
			CookieNode cookieNode = _grid.Get(i);
			// Each node is independently locked with the given probability, replacing any previous
			// lock.
			cookieNode._locked = MathUtils.randomBoolean(chance);
		}		
	}
	
	/**
	 * A locked node keeps its current cookie and the new cookie's actor is not attached; otherwise
	 * the cookie is stored and its CookieObject is moved into the node's transition group with
	 * touches disabled.
	 */
	public void addCookie(int index, Cookie cookie)
	{
		CookieNode cookieNode = _grid.Get(index);
		
		if(!cookieNode._locked)
		{
			cookieNode._cookie = cookie;
			
			CookieObject object = (CookieObject) cookie.getUserObject();
			
			if(object != null)
			{
				object.setTouchable(Touchable.disabled);				
				cookieNode._transitionGroup.addActor(object);				
			}		
		}				
	}
	
	@Override
	public void _onRetry()
	{
		super._onRetry();
	
		if(_enableSlotomat)
		{
			// Drag stays blocked until the slot machine result has been applied.
			_disableDrag = true;
			activateSlotomat();
		}
		else
		{
			createStartRandomFill();
		}					
	}
	
	@Override
	protected void Reset()
	{
		// Must run before clearGrid, because afterwards the board sum would be 0; configSlotomat
		// uses this value on the next run.
		_prevScore = getCurrentScore();
		
		clearGrid();
		
		// Pending move and fill tasks are dropped so none act on the cleared grid.
		this.RemoveAllTasks();
		
		_maxLvlDirty = true;
		_maxLvl = 0;
		
		_maxScoreDirty = true;
		_currentScore = 0;
		
		_highestDirty = true;
		_highest = 0;
				
		_gameOver = false;
		_end      = false;
		
		_tempFirst4     = false;
		_tempFirst8     = false;
		_tempFirst16    = false;
		_tempFirst32    = false;
		_tempFirst64    = false;
		_tempFirst128   = false;
		_tempFirst256   = false;
		_tempFirst512   = false;
		_tempFirst1024  = false;
		_tempFirst2048  = false;
		
		_firstHighScore = false;
	}
	
	private void clearGrid()
	{
		for(int i=0; i<_grid.size(); i++)
		{
			CookieNode cookieNode = _grid.Get(i);
			cookieNode.reset();
		}		
	}
	
	/**
	 * Seeds a fresh board with two cookies drawn from the same value 1 and value 2 entries as the
	 * per-move table.
	 */
	private void createStartRandomFill()
	{
		TextureAtlas atlas = GetLevelAssets().get("images/" + uri() + "/images.atlas");
		
		LootTable nextCookieLootTable = new LootTable();
		nextCookieLootTable._count = 2;								
		
		Color startColor = getCookieStartColor();
		Color endColor   = getCookieEndColor();
		
		nextCookieLootTable.AddEntry(new CookieLootObject(this, CookieType.C0, 1, startColor, endColor, atlas), 100);
		nextCookieLootTable.AddEntry(new CookieLootObject(this, CookieType.C0, 2, startColor, endColor, atlas), 20);
		
		RandomFillTask randomFillTask = new RandomFillTask(_grid, nextCookieLootTable);
		AddTask(randomFillTask);		
	}
	
	private void createStartRandomFill(LootTable lootTable)
	{
		// Sets _count on the table passed in, so the caller's table is changed to draw two
		// cookies.
		lootTable._count = 2;
		
		AddTask(new RandomFillTask(_grid, lootTable));		
	}		
	
	
	@Override
	protected boolean _isGameFinished()
	{			
		return _gameOver;
	}

	@Override
	public float GetZoom()
	{		
		return _currentZoom;
	}
	
	/**
	 * Relies on act marking the score dirty first: prev is last frame's cached sum and current is
	 * the fresh one, so any rise makes the score label hop. Calling getCurrentScore earlier in the
	 * same frame would make both equal.
	 */
	private void updateScore()
	{
		int prev    = _currentScore;
		int current = getCurrentScore();		
		
		if(current > prev)
		{				
			_onNewCurrentScore();
		}				
	}
		
	/**
	 * Compares the largest single tile on the board with the saved best tile; each time a larger
	 * tile appears the new value is saved and celebrated, so this can fire several times in one
	 * run.
	 */
	private void updateHighest()
	{
		SaveGame save = getSaveGame();
		
		if(save != null)
		{
			int saved = save.GetSavedIntegerValue(getSavePrefix()+HIGHEST);
			
			int current = getCurrentHighest();
			
			if(current > saved)
			{
				save.SaveIntegerValue(getSavePrefix()+HIGHEST, current);
						
				_onNewHighest();
			}		
		}				
	}
	
	/**
	 * Saves the board sum as the new high score whenever it exceeds the stored one; the label hops
	 * on every rise, but the popup and sound come once per run.
	 */
	private void updateHighScore()
	{
		// compute current score
		int current = getCurrentScore();
		
		SaveGame save = getSaveGame();
		
		if(save != null)
		{
			int saved = save.GetSavedIntegerValue(getSavePrefix()+HIGH_SCORE);
			
			if(current > saved)
			{
				save.SaveIntegerValue(getSavePrefix()+HIGH_SCORE, current);
						
				_onNewHighScore();
			}		
		}				
	}	
	
	private void _onNewCurrentScore()
	{		
		HopEffect action = new HopEffect(0.1f, Sine.IN);
		
		_label_currentScore.addAction(action);
		action.start();
	}
	
	private void _onNewHighest()
	{
		HopEffect action = new HopEffect(0.1f, Sine.IN);
		
		_label_highest.addAction(action);		
		action.start();
		
		_hud.CreateHit("NEW\nHIGHEST", _tmpColor.set(0.8862746f, 0.011764707f, 1, 1), -120);		
		
		_hit_soundObject.Stop();
		_hit_soundObject.Play();
	}
	
	private void _onNewHighScore()
	{
		HopEffect action = new HopEffect(0.1f, Sine.IN);
		
		_label_highScore.addAction(action);		
		action.start();
		
		if(!_firstHighScore)
		{
			_firstHighScore = true;
			
			_hud.CreateHit("NEW\nRECORD", _tmpColor.set(0.9725491f, 1, 0.011764707f, 1), -120);
			
			_hit_soundObject.Stop();
			_hit_soundObject.Play();			
		}						
	}
		
	@Override
	public void simulate(double deltaTime)
	{
		super.simulate(deltaTime);		
	}
	
	/**
	 * Order matters: dirty flags first so this frame's getters rescan the grid, then the slot
	 * machine, then record checks before game over, and the base act last.
	 */
	@Override
	public void act(float deltaTime)
	{		
		_maxLvlDirty   = true;
		_maxScoreDirty = true;
		_highestDirty  = true;
		
		handleSlotomatLogic(deltaTime);
		
		updateScore();
		updateHighScore();
		updateHighest();
		
		GetLevelAssets().IsFinished();
		
		// automatic 'over'
		handleOver();
				
		// Game over is re-evaluated every frame; the leaderboard receives the final score only on
		// the first frame it becomes true in a run.
		_gameOver = handleGameOver();
		
		if(_gameOver)
		{
			if(!_end)
			{
				_end = true;
				
				triggerLeaderboardScore("LEADERBOARD_SCORE", getCurrentScore());
			}
		}
		
		if(_expProgressBar != null)
			handleExp(deltaTime);
		
		super.act(deltaTime);
	}
	
	/**
	 * Two phases: while the reels spin, the stop timer stops them after 2 seconds; once finished,
	 * the hide timer waits 0.6 seconds, then the result is applied, the machine is removed and
	 * both it and the hide timer are reset.
	 */
	private void handleSlotomatLogic(float deltaTime)
	{		
		if(_slotomat != null)
		{
			if(!_slotomat.isFinished() && !_slotomat.isStopped())
			{
				if(_slotomatTimerStop.update(deltaTime))
				{
					_slotomat.stop();
					_slotomatTimerStop.stop();
				}
			}
		}
		
		if(_slotomat != null)
		{			
			if(_slotomat.isFinished())
			{			
				if(_slotomatTimerHide.update(deltaTime))
				{
					_onSlotomatFinished(_slotomat);
										
					showSlotomat(false);
					
					_slotomat.reset();
					_slotomatTimerHide.reset();
				}				
			}
		}
	}
	
	/**
	 * Turns the two reel results into a loot table and fills two cells from it. A reel with no
	 * result falls back to value 1; getResult is expected to return at most two entries, one per
	 * slot in values.
	 */
	private void _onSlotomatFinished(TwoSlotomat slotomat)
	{
		LootTable lootTable = new LootTable();
							
		int[] values = new int[]{1, 1};
									
		CookieObject[] cookieObjects = slotomat.getResult();
									
		for(int i=0; i<cookieObjects.length; i++)
		{
			CookieObject cookieObject = cookieObjects[i];
			if(cookieObject != null)
				values[i] = (Integer)cookieObject.getUserObject();													
		}
									
		TextureAtlas atlas = GetLevelAssets().get("images/" + uri() + "/images.atlas");
		
		Color startColor = getCookieStartColor();
		Color endColor   = getCookieEndColor();
		
		for(int tmp:values)
			lootTable.AddEntry(new CookieLootObject(this, CookieType.C0, tmp, startColor, endColor, atlas), 100, true, true, true);		
						
		createStartRandomFill(lootTable);
		
		_disableDrag = false;												
	}
	
	/**
	 * The run is over only when no cell has a neighbour edge of the same level; a null edge list
	 * on any cell counts as "not over".
	 */
	private boolean handleGameOver()
	{
		for(int i=0; i<this._grid.size(); i++)
		{
			CookieNode cookieNode = this._grid.Get(i);
			List<CookieNode> edges = cookieNode.getEdgesBySameLvl();
			
			if(edges == null)
				return false;
			
			if(edges.size()>0)
				return false;								
		}
		
		return true;
	}
		
	public Vector2 getCenterByIndex(int indexI, int indexJ, Vector2 out)
	{
		out.set(getCenterXByIndexJ(indexJ), getCenterYByIndexI(indexI));
		
		return out;
	}
	
	/**
	 * Centre of column j relative to the first cell, without the border offset: 72*j + 32, e.g.
	 * column 2 gives 176.
	 */
	public float getCenterXByIndexJ(int indexJ)
	{
		float x = _cookieSize*indexJ+(_cookieSpace*indexJ) + _cookieSize/2;
		return x;
	}
	
	public float getCenterYByIndexI(int indexI)
	{
		float y = _cookieSize*indexI+(_cookieSpace*indexI) + _cookieSize/2;
		return y;
	}
	
	public Vector2 getCenter(float x, float y, Vector2 out)
	{
		out.set(getCenterX(x), getCenterY(y));
		
		return out;
	}

	/**
	 * Snaps an x coordinate to the centre of the column that contains it.
	 */
	public float getCenterX(float vecX)
	{
		int indexJ = getIndexJ(vecX);		
		return getCenterXByIndexJ(indexJ);
	}
	
	public float getCenterY(float vecY)
	{
		int indexI = getIndexI(vecY);		
		return getCenterYByIndexI(indexI);
	}
	
	private CookieNode getCookieNodeByIndex(int indexI, int indexJ)
	{
		return _grid.Get(indexI, indexJ);
	}
	
	private CookieNode getCookieNodeByPosition(float x, float y)
	{
		int indexI = getIndexI(y);
		int indexJ = getIndexJ(x);
		
		return _grid.Get(indexI, indexJ);
	}
		
	/**
	 * Coordinates are shifted back by half a gap before the lookup, so a point in the gap is
	 * assigned by which half of the gap it lies in.
	 */
	private int getIndexI(float vecY)
	{
		return _grid.GetGridIndexI(vecY-_cookieSpace/2, _cookieSize+_cookieSpace, true);
	}
	
	private int getIndexJ(float vecX)
	{
		return _grid.GetGridIndexJ(vecX-_cookieSpace/2, _cookieSize+_cookieSpace);		
	}
	
	/**
	 * Tracks the hovered node from the last pointer position while the mouse is inside the field
	 * and clears it otherwise.
	 */
	private void handleOver()
	{
		if(_over) 
		{
			int indexI = getIndexI(_localPos.y);
			int indexJ = getIndexJ(_localPos.x);
		
			int index = _grid.__toSingleIndex(indexI, indexJ);
			SelectOverCookieNode(_grid.Get(index));
		}
		else
			SelectOverCookieNode(null);
	}

	/**
	 * Does nothing when the node is already selected; otherwise notifies the old node's exit,
	 * stores the new one, brings its group to the front so it draws above neighbours, and notifies
	 * its enter.
	 */
	protected void SelectCookieNode(CookieNode cookieNode)
	{
		if(cookieNode != _currentSelectedCookieNode)
		{
			// left old selected
			if(_currentSelectedCookieNode != null)
			{
				_onExitPressedCookieNode(_currentSelectedCookieNode);
			}			
			
			_currentSelectedCookieNode = cookieNode;	
			
			// entered new selected
			if(_currentSelectedCookieNode != null)
			{
				if(_currentSelectedCookieNode != null)
					_currentSelectedCookieNode._mainGroup.toFront();
				
				_onEnterPressedCookieNode(_currentSelectedCookieNode);				
			}						
		}			
	}
	
	private void SelectOverCookieNode(CookieNode cookieNode)
	{
		if(cookieNode != _currentOverCookieNode)
		{
			// left old over
			if(_currentOverCookieNode != null)
			{
				_onExitOverCookieNode(_currentOverCookieNode);
			}			
			
			_currentOverCookieNode = cookieNode;	
			
			if(_currentOverCookieNode != null)
				_onEnterOverCookieNode(_currentOverCookieNode);													
		}			
	}
	
	/**
	 * The parallax background renders with its own camera, so the sprite batch is ended before it
	 * and restarted after. Zoom is the viewport width ratio divided by _scale and multiplied by
	 * _bgZoom, e.g. 960/480 with _scale 1 and _bgZoom 1 gives 2.
	 */
	@Override
	public void draw (Batch batch, float parentAlpha)
	{
		if(this.isLoaded())
		{
			if(_background != null)
			{
				batch.end();				
						
				Vector3 cameraPos = _tmpVecCamera.set(_camera.position).add(_backgroundMove.x, _backgroundMove.y, 0);
				_background.GetCamera().position.set(cameraPos.scl(1));
				
				float factor = _background.GetCamera().viewportWidth/_camera.viewportWidth;						
				_background._zoom = factor*(1/_scale)*1*_bgZoom;						
								
				_background.render();
				
				batch.begin();
			}	
			
			super.draw(batch, parentAlpha);
		}					
	}
	
	public Grid2D<CookieNode> grid()
	{
		return _grid;
	}

	/**
	 * Draws, for each cell, its node, index, cookie type and level; empty cells show an empty type
	 * and level 0.
	 */
	@Override
	public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{
		super.DrawDebug(shapeRenderer, font, spriteBatch);
		
		// grid debug
		if(_showGridDebug)
		{
			for(int i=0; i<_grid.getCountI(); i++)
			{
				for(int j=0; j<_grid.getCountJ(); j++)
				{
					CookieNode node = _grid.Get(i, j);
															
					float x = j*(_cookieSize+_cookieSpace) + (_cookieSize/2-20);
					float y = i*(_cookieSpace+_cookieSize) + (_cookieSize/2+25);
														
					String cookieType = "";
					String cookieLvl  = "";
					
					int lvl = 0;
										
					if(node._cookie != null)
					{
						cookieType = node._cookie.cookieType()+"";
						lvl        = node._cookie.lvl();						
					}
					
					cookieLvl = lvl+"";
					
					String text = node + "\n" + node._index + "\n" + cookieType + " (" + cookieLvl + ")";
					
					// The sprite batch is begun and ended around each text so it does not overlap
					// the shape renderer's drawing.
					spriteBatch.begin();
					
					font.draw(spriteBatch, text, x, y);
					
					spriteBatch.end();
				}
			}
		}		
	}
	
	private void _onEnterOverCookieNode(CookieNode cookieNode)
	{
		
	}
	
	private void _onExitOverCookieNode(CookieNode cookieNode)
	{
		
	}
	
	private void _onEnterPressedCookieNode(CookieNode cookieNode)
	{
		
	}
	
	private void _onExitPressedCookieNode(CookieNode cookieNode)
	{
		
	}

	private void _onMoveDrag(float rootX, float rootY, float dirX, float dirY, float speed)
	{
		
	}
	
	public void applyParallaxBackground(String name)
	{
		applyParallaxBackground(name, 1);
	}
	
	/**
	 * Replaces any earlier background; draw renders it only while it is non-null.
	 */
	public void applyParallaxBackground(String name, float depth)
	{
		_background = ObjectCreator.createParalaxBackground(this, name, depth);
	}
	
	/**
	 * Clears _currentTarget and calls onAstroidDestroyed when the removed object is that target,
	 * after the base removal has run.
	 */
	@Override
	public boolean removeObject(WorldObject object, boolean remove)
	{
		boolean result = super.removeObject(object, remove);
		
		if(_currentTarget != null)
		{
			if(object == _currentTarget)
			{
				_currentTarget = null;
				
				onAstroidDestroyed();
			}
		}		
		
		return result;
	}
	
	
	private void onAstroidDestroyed()
	{
		
	}
		
	/**
	 * Rank is looked up from experience + 1; when it differs from the last announced rank it is
	 * announced. The bar then shows progress from the current rank's threshold to the next one.
	 */
	private void handleExp(float deltaTime)
	{
		int currentExp = getExp();
		int currentLvl = currentExp+1; 
		int level      = _ranks.GetRankByExp(currentLvl);
		
		if(level != _currentRank)
		{
			_currentRank = level;
			
			_onNextLevel(_currentRank);
		}
		
		int currRankExp = _ranks.GetExpByRank(level);
		int nextRankExp = _ranks.GetExpByRank(level+1);
		
		_expProgressBar.SetValue(currentExp, currRankExp, nextRankExp);
	}
	
	public void _onNextLevel(int lvl)
	{
		// At the rank two below GetMaxRank() the bar is set to 0.
		if(lvl == _ranks.GetMaxRank()-2)
			_expProgressBar.SetValue(0);
		
		HopEffect action = new HopEffect(0.1f, Sine.IN);
		
		_label_currentLvl.addAction(action);
		action.start();
		
		_hud.CreateHit("LEVEL UP", Color.WHITE, -60);
		
		_hit_soundObject.Stop();
		_hit_soundObject.Play();
	}
	
	/**
	 * Non-positive amounts are ignored; without a save game nothing is stored.
	 */
	public void addExp(int counts)
	{
		if(counts <= 0)
			return;
		
		int currentExp = getExp();
		
		SaveGame saveGame = getSaveGame();
		
		if(saveGame != null)
		{
			saveGame.SaveIntegerValue(getSavePrefix()+EXP, currentExp+counts);
		}
	}
	
	/**
	 * Uses the same experience + 1 lookup as handleExp, so the label and the announced rank agree.
	 */
	public int getCurrentLvl()
	{		
		int currentExp = getExp();		
		int currentLvl = currentExp+1;
		
		return _ranks.GetRankByExp(currentLvl);
	}
	
	public int getExp()
	{
		SaveGame saveGame = getSaveGame();
		
		if(saveGame != null)
		{
			return saveGame.GetSavedIntegerValue(getSavePrefix()+EXP);
		}
		
		return 0;				
	}
	
	
	public int getHighScore()
	{
		SaveGame saveGame = getSaveGame();
		
		if(saveGame != null)
		{
			return saveGame.GetSavedIntegerValue(getSavePrefix()+HIGH_SCORE);	
		}
		
		return 0;
	}
	
	protected int getHighest()
	{
		SaveGame saveGame = getSaveGame();
		
		if(saveGame != null)
		{
			return saveGame.GetSavedIntegerValue(getSavePrefix()+HIGHEST);
		}

		return 0;
	}
	
	/**
	 * Largest single tile score on the board, rescanned only when act has marked it dirty; empty
	 * cells are skipped and an empty board gives 0.
	 */
	public int getCurrentHighest()
	{		
		if(_highestDirty)
		{
			_highestDirty = false;
			_highest      = 0;
					
			for (int i = 0; i < _grid.size(); i++)
			{				
				CookieNode cookieNode = _grid.Get(i);
				
				if(cookieNode._cookie != null)
				{
					int score = cookieNode._cookie.score();
					
					if(score > _highest)
						_highest = score;
				}							
			}			
		}	
		
		return _highest;				
	}
	
	/**
	 * Sum of all tile scores on the board, cached per frame like getCurrentHighest; an empty board
	 * gives 0.
	 */
	public int getCurrentScore()
	{		
		if(_maxScoreDirty)
		{
			_maxScoreDirty = false;
			_currentScore  = 0;
					
			for (int i = 0; i < _grid.size(); i++)
			{				
				CookieNode cookieNode = _grid.Get(i);
				
				if(cookieNode._cookie != null)
				{
					int score = cookieNode._cookie.score();
					
					_currentScore+=score;					
				}							
			}			
		}	
		
		return _currentScore;				
	}
		
	/**
	 * Highest cookie level on the board, cached per frame; an empty board gives 0.
	 */
	public int getMaxLvl()
	{		
		if(_maxLvlDirty)
		{
			_maxLvlDirty = false;
			_maxLvl      = 0;
					
			for (int i = 0; i < _grid.size(); i++)
			{				
				CookieNode cookieNode = _grid.Get(i);
				
				if(cookieNode._cookie != null)
				{
					int lvl = cookieNode._cookie.lvl();
					
					if(lvl > _maxLvl)
						_maxLvl = lvl;
				}							
			}			
		}	
		
		return _maxLvl;				
	}
		
	/**
	 * Base-related overrides return neutral values: base index 0, no direction, no positions and
	 * no bases.
	 */
	@Override
	public int GetCurrentBaseIndex()
	{
		return 0;
	}

	@Override
	public int GetBaseDirection(int baseIndex)
	{
		return 0;			
	}

	@Override
	public int GetAllowedDirection()
	{
		return 0;
	}

	@Override
	public Vector2 GetBasePosition(int baseIndex)
	{					
		return null;
	}

	@Override
	public int GetNumBases()
	{
		return 0;
	}

	/**
	 * Names the asset folder under images/ for this level.
	 */
	@Override
	public String uri()
	{
		return "level0";
	}

	@Override
	public int getCurrentStage()
	{
		return 0;
	}

	@Override
	public boolean SetStartBase(int startBase)
	{
		return false;
	}
	
	@Override
	public Color GetBackgroundColor()
	{
		if(_gameMode == GAME_MODE.MERGE)
		{
			return new Color(0.40000004f, 0.8000001f, 1, 1);
		}
		else
		{
			return new Color(0.2f, 0.2f, 0.2f, 1);
		}					
	}
		
	/**
	 * Prepended to every save key read or written here.
	 */
	private String getSavePrefix()
	{
		return "";
	}
	
	protected void _onTouchDown(Vector2 localPos)
	{
		
	}
	
	/**
	 * Tracks the pointer over the field: hover and drag update _localPos, touch down stores the
	 * start and selects the hovered node, touch up hands start and end to _onTouchUp and clears
	 * the selection.
	 */
	public void initFieldControl()
	{
		InputListener tmp = new InputListener()
		{
			@Override
			public boolean mouseMoved(InputEvent event, float x, float y)
			{
				_localPos.set(x, y);
				
				return false;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				_localPos.set(x, y);
			}
			
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				// In scene2d, pointer -1 marks mouse movement rather than a touch, so only
				// hovering sets _over.
				if(pointer == -1)
					_over = true;
			}


			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
			{
				if(pointer == -1)
					_over = false;

				// Any exit, touch or mouse, clears the hover node.
				SelectOverCookieNode(null);
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				_localPos.set(x, y);
				
				_localDownPos.set(_localPos);			
				
				// Selection and _onTouchDown run before the checks below, so they happen even when
				// a panel is open.
				_currentUpCookieNode = null;
				
				// select cookie node
				SelectCookieNode(_currentOverCookieNode);
				
				_onTouchDown(_localDownPos);

				// ignore touches while a dialog or panel is open
				if(_hud.GetResetDialog() != null)
					return false;
				
				if(_hud.GetExitPanel() != null)
					return false;
				
				if(_hud.GetGameWorksStartPanel() != null)
					return false;
				
				if(_hud.GetGameWorksPanel() != null)
					return false;
				
				if(_hud.GetRetryButton() != null)
					return false;
				
				return true;				
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				// Uses the last tracked position rather than the event's x and y.
				_localUpPos.set(_localPos);		
				
				_currentUpCookieNode = _currentOverCookieNode;
				
				_onTouchUp(_localDownPos, _localUpPos);		
				
				// deselect cookie node
				SelectCookieNode(null);
			}						
		};
		
		_field.addListener(tmp);		
	}
}
