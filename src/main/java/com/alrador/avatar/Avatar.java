package com.alrador.avatar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.alrador.entities.AnimatedActor;
import com.alrador.objects.Rimbo;

/**
 * Player face drawn as two layers, the face and a tinted flare on top. A small state machine moves
 * through idle, shoot-in, shoot loop, shoot-out and death. It is driven by
 * shootBegin/shootEnd/shoot and, when _rimbo is set, by the player's gun, death and orientation.
 */
public class Avatar extends Group
{
	// Animations
	private AnimatedActor _avatarImage = null;
	private AnimatedActor _avatarFlareImage = null;
	
	// animation
	private Animation _idleLoopAnimation = null;
	private Animation _toShootAnimation = null;
	private Animation _shootLoopAnimation = null;
	private Animation _fromShootAnimation = null;
	private Animation _dieAnimation = null;
	
	// color flare
	private Animation _idleLoopAnimation_flare = null;
	private Animation _toShootAnimation_flare = null;
	private Animation _shootLoopAnimation_flare = null;
	private Animation _fromShootAnimation_flare = null;
	private Animation _dieAnimation_flare = null;
	
	// simple state machine
	private boolean _shooting = false;
	private boolean _bulletout = false;
	
	// flare color 
	private Color _color = new Color(0.7f, 0.7f, 0.7f, 0.0f);
	/**
	 * Alpha lost per second. The flare starts at alpha 0, so it stays hidden until shoot().
	 */
	private float _flareFadeOutSpeed = 14.0f;
	
	// Animation state
	private enum AnimationState {
		IDLE,
		SHOOT,
		SHOOT_IDLE,
		SHOOT_LEAVE,
		DEAD
	}
	/**
	 * Stays null until the constructor calls setState(IDLE), which runs onEnterState.
	 */
	private AnimationState _currentState = null;
	
	// animation speeds
	private float _idle_speed = 0.7f;
	/**
	 * Seconds per frame, for example 6 to-shoot frames * 0.04 = 0.24 s before the shoot loop
	 * starts.
	 */
	private float _idle_to_shoot_speed = 0.04f;
	private float _shoot_speed = 0.1f;
	private float _idle_from_shoot_speed = 0.04f;
	private float _die_speed = 0.10f;
	
	// the player (if this variable is not null, the animation follows its gun, death and orientation)
	public Rimbo _rimbo = null;
	
	/**
	 * Constructor
	 * @param atlas the texture atlas
	 */
	public Avatar(TextureAtlas atlas)
	{
		// init
		initAnimation(atlas);
		initAnimation_flare(atlas);
		// This must run after both init calls, because onEnterState switches the animation of both
		// actors.
		setState(AnimationState.IDLE);
		
		// set size, add actor
		setWidth(_avatarImage.getWidth());
		setHeight(_avatarImage.getHeight());
		// The flare is added after the face, so it draws over it.
		addActor(_avatarImage);
		addActor(_avatarFlareImage);
		
		// The colour's alpha is 0, so the flare layer starts invisible.
		_avatarFlareImage.setColor(_color);
	}
	
	/**
	 * Init animation
	 * @param atlas the texture atlas 
	 */
	private void initAnimation(TextureAtlas atlas)
	{
		// create the image
		_avatarImage = new AnimatedActor();
		
		// move from idle to shoot -----------------------------------
		Array<AtlasRegion> regions = new Array<AtlasRegion>();
		String[] values =
			{
				"face1a",
				"face1b",
				"face1c",
				"face1d",
				"face1e",
				"face1f"
		};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_toShootAnimation = new Animation(_idle_to_shoot_speed, regions);
		// NORMAL plays once. The SHOOT state waits for it to finish before switching to the loop.
		_toShootAnimation.setPlayMode(PlayMode.NORMAL);
		
		// idle -----------------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"face1a",
				"face1b",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_idleLoopAnimation = new Animation(_idle_speed, regions);
		_idleLoopAnimation.setPlayMode(PlayMode.LOOP);

		// shoot -----------------------------------------------------
		regions = new Array<AtlasRegion>();
		// The loop uses the last two to-shoot frames, so it continues from where the transition
		// ended.
		values = new String[]{
				"face1e",
				"face1f",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_shootLoopAnimation = new Animation(_shoot_speed, regions);
		_shootLoopAnimation.setPlayMode(PlayMode.LOOP);

		// leave shoot -----------------------------------------------
		regions = new Array<AtlasRegion>();
		// This is the to-shoot sequence reversed, ending on the first idle frame.
		values = new String[]{
				"face1f",
				"face1e",
			    "face1d",
			    "face1c",
			    "face1b",
			    "face1a",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_fromShootAnimation = new Animation(_idle_from_shoot_speed, regions);
		_fromShootAnimation.setPlayMode(PlayMode.NORMAL);
		
		// die ------------------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"face1g",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_dieAnimation = new Animation(_die_speed, regions);
		_dieAnimation.setPlayMode(PlayMode.NORMAL);
		
		// start with idle
		_avatarImage.SetAnimation(_idleLoopAnimation);
	}
	
	/**
	 * Init animation flare
	 * @param atlas the texture atlas
	 */
	private void initAnimation_flare(TextureAtlas atlas)
	{
		// init image
		_avatarFlareImage = new AnimatedActor()
		{
			// Tints the batch with this actor's colour, whose alpha carries the flare fade. The
			// earlier batch colour is handed back after drawing.
			@Override
			public void draw(Batch batch, float parentAlpha)
			{
				// save color
				Color old_color = batch.getColor().cpy();
				// set color (fading)
				batch.setColor(this.getColor());
				// draw actor
				super.draw(batch, parentAlpha);
				// restore color
				batch.setColor(old_color);
			}
		};
		
		// move from idle to shoot -----------------------------------
		Array<AtlasRegion> regions = new Array<AtlasRegion>();
		// The flare lists mirror the face lists one to one and use the same speeds. Both layers
		// also reset their state time together, so their frames stay aligned.
		String[] values =
			{
				"faceflare1a",
				"faceflare1b",
				"faceflare1c",
				"faceflare1d",
				"faceflare1e",
				"faceflare1f"
		};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_toShootAnimation_flare = new Animation(_idle_to_shoot_speed, regions);
		_toShootAnimation_flare.setPlayMode(PlayMode.NORMAL);
		
		// idle -----------------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"faceflare1a",
				"faceflare1b",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_idleLoopAnimation_flare = new Animation(_idle_speed, regions);
		_idleLoopAnimation_flare.setPlayMode(PlayMode.LOOP);

		// shoot -----------------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"faceflare1e",
				"faceflare1f",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_shootLoopAnimation_flare = new Animation(_shoot_speed, regions);
		_shootLoopAnimation_flare.setPlayMode(PlayMode.LOOP);

		// leave shoot -----------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"faceflare1f",
				"faceflare1e",
			    "faceflare1d",
			    "faceflare1c",
			    "faceflare1b",
			    "faceflare1a",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_fromShootAnimation_flare = new Animation(_idle_from_shoot_speed, regions);
		_fromShootAnimation_flare.setPlayMode(PlayMode.NORMAL);
		
		// die ------------------------------------------------------
		regions = new Array<AtlasRegion>();
		values = new String[]{
				"faceflare1g",
			};
		for(String value : values)
			regions.add(atlas.findRegion(value));
		_dieAnimation_flare = new Animation(_die_speed, regions);
		_dieAnimation_flare.setPlayMode(PlayMode.NORMAL);
		
		// start with idle
		_avatarFlareImage.SetAnimation(_idleLoopAnimation_flare);
	}
	
	@Override
	public void act(float delta)
	{
		// Simulate
		super.act(delta);
		
		// shoot Animation length and timing -----------------------------------------

		if(_rimbo != null)
		{
			// synchronise gun fire timer to animation time
			final float gun_interval = this._rimbo.getGun().interval();
			// Each shoot-loop frame lasts one gun interval, for example 0.2 s gives a 0.4 s
			// two-frame cycle. It is set every act(), so a changed interval applies at once.
			_shootLoopAnimation.setFrameDuration(gun_interval);
			_shootLoopAnimation_flare.setFrameDuration(gun_interval);
		}

		// handle States ----------------------------------------------------------------
		handleStates(delta);
		
		// flash the flare when a bullet was fired ----------------------------------
		if(_bulletout)
		{
			// set bulletout to false
			_bulletout = false;
			// shoot() only raises _bulletout. The flag is consumed here and turned into a
			// full-alpha flare once per call.
			_color.a = 1.0f;
			_avatarFlareImage.setColor(_color);
		}
		
		// handle flare animation --------------------------------------------------------
		if(_avatarFlareImage.getColor().a > 0.0f)
		{
			// With delta 1/60 the alpha drops by about 0.23 per frame, so a full flare is gone
			// after about 1/14 s. It is then clamped at 0.
			_avatarFlareImage.getColor().a -= delta * _flareFadeOutSpeed;
			if(_avatarFlareImage.getColor().a < 0.0f)
				_avatarFlareImage.getColor().a = 0.0f;
		}
		
		// abs keeps the scale's size and orientation() supplies the sign, so calling this every
		// frame does not flip the avatar back and forth.
		if(_rimbo != null)
			setScaleX(Math.abs(getScaleX())*_rimbo.orientation());
	}
	
	/**
	 * Handle states
	 * @param delta delta time
	 */
	private void handleStates(float delta)
	{
		// handle states
		if(_currentState != null)
		{
			// All state transitions happen here, once per act().
			onUpdateState(_currentState, delta);
		}
	}
	
	/**
	 * Set animation state
	 * @param state state
	 */
	public void setState(AnimationState state)
	{
		// Setting the current state again is ignored, so its animation is not restarted every
		// frame.
		if(_currentState == state)
			return;

		// call current state exit() method
		if(_currentState != state && _currentState != null)
		{
			onExitState(_currentState);
		}

		// store new state
		_currentState = state;
		// enter new state
		if(_currentState != null)
		{
			onEnterState(_currentState);
		}
	}
	
	/**
	 * event when state is entered
	 * @param state
	 */
	private void onEnterState(AnimationState state)
	{
		if(state == AnimationState.IDLE)
		{
			this._avatarImage.ResetStateTime();
			this._avatarImage.SetAnimation(_idleLoopAnimation);
			
			// flare
			this._avatarFlareImage.ResetStateTime();
			this._avatarFlareImage.SetAnimation(_idleLoopAnimation_flare);
		}
		
		if(state == AnimationState.SHOOT)
		{
			this._avatarImage.ResetStateTime();
			this._avatarImage.SetAnimation(_toShootAnimation);
			
			// flare
			this._avatarFlareImage.ResetStateTime();
			this._avatarFlareImage.SetAnimation(_toShootAnimation_flare);
		}
		
		if(state == AnimationState.SHOOT_IDLE)
		{
			this._avatarImage.ResetStateTime();
			this._avatarImage.SetAnimation(_shootLoopAnimation);
			
			// flare
			this._avatarFlareImage.ResetStateTime();
			this._avatarFlareImage.SetAnimation(_shootLoopAnimation_flare);
		}
		
		if(state == AnimationState.SHOOT_LEAVE)
		{
			this._avatarImage.ResetStateTime();
			this._avatarImage.SetAnimation(_fromShootAnimation);
			
			// flare
			this._avatarFlareImage.ResetStateTime();
			this._avatarFlareImage.SetAnimation(_fromShootAnimation_flare);
		}
		
		if(state == AnimationState.DEAD)
		{
			this._avatarImage.ResetStateTime();
			this._avatarImage.SetAnimation(_dieAnimation);
			
			// flare
			this._avatarFlareImage.ResetStateTime();
			this._avatarFlareImage.SetAnimation(_dieAnimation_flare);
		}
	}
	
	/**
	 * Event when state is left
	 * @param state
	 */
	private void onExitState(AnimationState state)
	{

	}
	
	/**
	 * Event when state should be updated
	 * @param state
	 * @param delta
	 */
	private void onUpdateState(AnimationState state, float delta)
	{
		// Idle --------
		if(state == AnimationState.IDLE)
		{
			// check if we should shoot
			if(_shooting)
				this.setState(AnimationState.SHOOT);
			// check if dead
			if((this._rimbo)!=null && this._rimbo.death())
				this.setState(AnimationState.DEAD);
		}
		
		// Shoot --------
		if(state == AnimationState.SHOOT)
		{
			// check if shoot transition has exit
			if(_avatarImage.IsAnimationFinished())
			{
				// Later blocks test the state passed in, not _currentState, so only one state's
				// rules run per update. The death check below can still override this switch in
				// the same call.
				this.setState(AnimationState.SHOOT_IDLE);
			}
			// check if dead
			if(this._rimbo !=null && this._rimbo.death())
				this.setState(AnimationState.DEAD);
		}
		
		// Shoot loop --------
		if(state == AnimationState.SHOOT_IDLE)
		{
			// check if we should shoot
			if(!_shooting)
				this.setState(AnimationState.SHOOT_LEAVE);
			// check if dead
			if((this._rimbo)!=null && this._rimbo.death())
				this.setState(AnimationState.DEAD);
		}

		// Shoot Leave --------
		if(state == AnimationState.SHOOT_LEAVE)
		{
			// check if shoot transition has exit
			if(_avatarImage.IsAnimationFinished())
			{
				// If shooting was requested again meanwhile, IDLE moves on to SHOOT at the next
				// update.
				this.setState(AnimationState.IDLE);
			}
			// check if dead
			if((this._rimbo)!=null && this._rimbo.death())
				this.setState(AnimationState.DEAD);
		}
		
		// DEAD --------
		if(state == AnimationState.DEAD)
		{
			// no transition out of the dead state
		}
	}
	
	/**
	 * Start shooting animation
	 */
	public void shootBegin()
	{
		// Only a flag; the next act() starts the transition.
		_shooting = true;
	}
	
	/**
	 * End shooting animation
	 */
	public void shootEnd()
	{
		_shooting = false;
	}
	
	/**
	 * Fire a bullet
	 */
	public void shoot()
	{
		// Consumed by the next act(), which lights the flare.
		_bulletout = true;
	}
	
	/**
	 * Reset to idle state
	 */
	public void reset()
	{
		_shooting = false;
		_bulletout = false;
		// Sets the state directly instead of through setState, so onEnterState does not run and
		// the actors' state times are not reset. This also leaves DEAD and keeps the current flare
		// alpha.
		_currentState = AnimationState.IDLE;
		_avatarImage.SetAnimation(_idleLoopAnimation);
		_avatarFlareImage.SetAnimation(_idleLoopAnimation_flare);
	}
}
