/*
 * Builds a layered sprite figure for a Rimbo and keeps it in step with that player each frame. The
 * constructor loads paired texture and joint animations for legs, body, head, two arms and a gun.
 * Each part sits in its own Group nested in _mainGroup. It also registers a listener whose shoot
 * and death callbacks set recoil state and swap the head animation. act then mirrors the figure
 * and the world camera offset by the player's orientation, picks walk or idle legs from the move
 * target, and decays the recoil counter into gun and head offsets. Last, it lets Tile move the
 * whole group with the physics body.
 */
package com.alrador.entities;

import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.alrador.jointanimation.JointAnimation;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.objects.Player;
import com.alrador.objects.Rimbo;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.Gun;
import com.alrador.utils.Interpolator;

public class RimboObject extends Tile {
	/**
	 * The player being drawn; act also reads its orientation, move target, world and body velocity
	 * from it.
	 */
	private Rimbo _rimbo = null;
	
	/**
	 * Legs
	 */
	private Animation _animation_legs_idle = null;
	private JointAnimation _jointAnimation_legs_idle = null;
	private Animation _animation_legs_walk = null;
	private JointAnimation _jointAnimation_legs_walk = null;
	private Group _leg_group = null;
	private AnimatedActor _legs;
	
	/**
	 * Body
	 */
	private Animation _animation_body_still = null;
	private JointAnimation _jointAnimation_body_still = null;
	private Group _body_group = null;
	private AnimatedActor _body;
	
	/**
	 * Head
	 */
	private Animation _animation_head_still = null;
	private JointAnimation _jointAnimation_head_still = null;
	private Animation _animation_head_dead = null;
	private JointAnimation _jointAnimation_head_dead = null;
	private Group _head_group = null;
	/**
	 * Carries the per-frame horizontal offset set in act, so that offset stacks on the fixed (2,
	 * 11) of _head_group instead of replacing it.
	 */
	private Group _head_innerGroup = null;
	private AnimatedActor _head;
	
	/**
	 * Left Arm
	 */
	private Animation _animation_leftArm_still = null;
	private JointAnimation _jointAnimation_leftArm_still = null;
	private Animation _animation_leftArm_dead = null;
	private JointAnimation _jointAnimation_leftArm_dead = null;
	private Group _leftArm_group = null;
	private AnimatedActor _leftArm;

	/**
	 * Right Arm
	 */
	private Animation _animation_rightArm_still = null;
	private JointAnimation _jointAnimation_rightArm_still = null;
	private Animation _animation_rightArm_dead = null;
	private JointAnimation _jointAnimation_rightArm_dead = null;
	private Group _rightArm_group = null;
	private AnimatedActor _rightArm;

	/**
	 * Gun
	 */
	private Animation _animation_gun_still = null;
	private JointAnimation _jointAnimation_gun_still = null;
	private Animation _animation_gun_dead = null;
	private JointAnimation _jointAnimation_gun_dead = null;
	private Group _gun_group = null;
	/**
	 * The gun's recoil offset goes on this inner group, leaving the mount point (7, 6) on
	 * _gun_group untouched.
	 */
	private Group _gun_innerGroup = null;
	private AnimatedActor _gun;
	
	/**
	 * When false, act leaves _mainGroup's scale and x and the camera offset as they are.
	 */
	public boolean _autoFlip = true;
	
	private double _preThrottle = 0;
	
	private Group _mainGroup = new Group();
	
	/**
	 * Size of the horizontal camera offset pushed toward the facing side: +15 when facing right,
	 * -15 when facing left.
	 */
	private int _sideLookDistance = 15;
	
	/**
	 * Gun Effect
	 */
	private int _maxPump = 3;
	/**
	 * Recoil reach at full pump: when _pumpCounter is 1, the gun moves back by _maxPump (3) and up
	 * by _maxPumpUp (1).
	 */
	private int _maxPumpUp = 1;
	/**
	 * Runs from 1 right after a shot down to 0. _pumpSpeed is how much it drops per second, so a
	 * full recoil lasts 1/15 s.
	 */
	private float _pumpCounter = 0;
	private float _pumpSpeed = 15;
	
	/**
	 * Saw-tooth counter that act drives between 1 and 0 at _headPumpSpeed per second, a period of
	 * 1/6 s.
	 */
	private float _headPumpCounter = 0;
	private float _headPumpSpeed = 6;
	
	/**
	 * Volume
	 */
	private float _minVolume = 0.5f;
	/**
	 * Bounds handed to Interpolator.Interpolate in handleSound along with the eased throttle.
	 */
	private float _maxVolume = 1f;
	
	/**
	 * Pitch
	 */
	private float _minPitch = 0.6f;
	/**
	 * Bounds handed to Interpolator.Interpolate in handleSound along with the eased rate.
	 */
	private float _maxPitch = 2.4f;
	
	/**
	 * Constructor
	 * @param rimbo
	 * @param atlas
	 * @param jointAtlas
	 */
	public RimboObject(
		Rimbo rimbo,
		TextureAtlas atlas,
		JointAtlas jointAtlas) {
		
		// Tile gets only the main body and no texture region, so Tile draws nothing itself and
		// only moves this group with the body; everything visible comes from the child actors.
		super(rimbo.mainBody());
		
		_rimbo = rimbo;
	
		// Only OnShoot and OnDead change anything here; the other callbacks have empty bodies.
		_rimbo.AddPlayerListener(new Player.IPlayerListener(){

			@Override
			public void OnHit(int damage) {
				
			}

			@Override
			public void OnGunAdded(Gun gun) {
				
			}

			@Override
			public void OnGunRemoved(Gun gun) {
				
			}

			@Override
			public void OnShoot(Bullet bullet) {
				// Starts recoil at full strength; act decays it back to 0.
				_pumpCounter = 1;
			}

			@Override
			public void OnFlip() {
				
			}

			// On death the head switches to the single-frame dead pair, played in NORMAL mode, so
			// it holds that frame.
			@Override
			public void OnDead(int cause) {
				// head
				_head.SetAnimation(_animation_head_dead);
				_head.SetJointAnimation(_jointAnimation_head_dead);
			}});
		
		_mainGroup = new Group();
		// _mainGroup is the one child of this Tile; act flips and shifts it as a whole, so every
		// part mirrors together.
		addActor(_mainGroup);
		
		/**
		 * Legs
		 */
		_leg_group = new Group();
		_legs = new AnimatedActor();
		_leg_group.addActor(_legs);
		_leg_group.setY(6);
		
		// The same name list feeds both the texture atlas and the joint atlas, so frame i of the
		// Animation matches frame i of the JointAnimation.
		Array<String> regionNames = new Array<String>();
		regionNames.addAll(
			"rimbolegswalk1",
			"rimbolegswalk2",
			"rimbolegswalk3",
			"rimbolegswalk4",
			"rimbolegswalk5",
			"rimbolegswalk6",
			"rimbolegswalk7",
			"rimbolegswalk8"
			);
		
		Array<TextureAtlas.AtlasRegion> legWalkFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			// TextureAtlas.findRegion returns null for a name the atlas lacks, and that null would
			// become a frame here.
			legWalkFrames.add(atlas.findRegion(regionName));
		}
		// 8 frames at 0.04 s give a 0.32 s walk loop; the joint animation uses the same 0.04 s, so
		// the two stay in step.
		_animation_legs_walk = new Animation<TextureAtlas.AtlasRegion>(.04f, legWalkFrames);
		_animation_legs_walk.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> legWalkFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			legWalkFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_legs_walk = new JointAnimation(
				.04f,
				legWalkFrames_jointRegions);
		_jointAnimation_legs_walk.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		regionNames = new Array<String>();
		regionNames.add(
				"rimbolegsidle1");
		
		Array<TextureAtlas.AtlasRegion> legIdleFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			legIdleFrames.add(atlas.findRegion(regionName));
		}
		// A single frame, so LOOP just holds it.
		_animation_legs_idle = new Animation<TextureAtlas.AtlasRegion>(.04f, legIdleFrames);
		_animation_legs_idle.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> legIdleFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			legIdleFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_legs_idle = new JointAnimation(
				.04f,
				legIdleFrames_jointRegions);
		_jointAnimation_legs_idle.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		// The legs start idle; act picks walk or idle again every frame.
		_legs.SetAnimation(_animation_legs_idle);
		_legs.SetJointAnimation(_jointAnimation_legs_idle);
		_legs._autoSizeAdjustFrame = true;
		_legs._autoUpdatePivot = true;
		
		// Children draw in the order they are added to _mainGroup: legs, body, head, right arm,
		// left arm, gun. Each later part is drawn over the earlier ones.
		_mainGroup.addActor(_leg_group);
		
		/**
		 * Body
		 */
		_body_group = new Group();
		_body = new AnimatedActor();
		_body_group.addActor(_body);
		_body_group.setY(7);
		
		regionNames = new Array<String>();
		regionNames.add("rimbobody1");
		
		Array<TextureAtlas.AtlasRegion> bodyStillFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			bodyStillFrames.add(atlas.findRegion(regionName));
		}
		// One frame at 1.0 s on LOOP, so the body image never changes.
		_animation_body_still = new Animation<TextureAtlas.AtlasRegion>(1.0f, bodyStillFrames);
		_animation_body_still.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> stillFrames_jointRegions1 = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			stillFrames_jointRegions1.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_body_still = new JointAnimation(
				1.0f,
				stillFrames_jointRegions1);
		_jointAnimation_body_still.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		_body.SetAnimation(_animation_body_still);
		_body.SetJointAnimation(_jointAnimation_body_still);
		_body._autoSizeAdjustFrame = true;
		_body._autoUpdatePivot = true;
		
		_mainGroup.addActor(_body_group);
		
		/**
		 * Head
		 */
		_head_group = new Group();
		_head_innerGroup = new Group();
		_head = new AnimatedActor();
		_head_innerGroup.addActor(_head);
		_head_group.setX(2f);
		_head_group.setY(11);
		
		regionNames = new Array<String>();
		// Thirteen entries: twelve of one region, then one of another. At 0.2 s each, the last
		// region shows for 0.2 s once every 2.6 s.
		regionNames.addAll(
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead1a",
			"rimbohead2a"
				);
		
		Array<TextureAtlas.AtlasRegion> headStillFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			headStillFrames.add(atlas.findRegion(regionName));
		}
		_animation_head_still = new Animation<TextureAtlas.AtlasRegion>(0.2f, headStillFrames);
		_animation_head_still.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> headStillFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			headStillFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_head_still = new JointAnimation(
				.2f,
				headStillFrames_jointRegions);
		_jointAnimation_head_still.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		regionNames = new Array<String>();
		regionNames.add("rimbohead2a");
		
		Array<TextureAtlas.AtlasRegion> headDeadFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			headDeadFrames.add(atlas.findRegion(regionName));
		}
		_animation_head_dead = new Animation<TextureAtlas.AtlasRegion>(0.2f, headDeadFrames);
		// A single frame in NORMAL mode, so the head stays on this frame once it is shown.
		_animation_head_dead.setPlayMode(Animation.PlayMode.NORMAL);
		
		Array<JointAtlas.JointRegion> headDeadFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			headDeadFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_head_dead = new JointAnimation(
				.2f,
				headDeadFrames_jointRegions);
		_jointAnimation_head_dead.setPlayMode(JointAnimation.PlayMode.NORMAL);	
		
		_head.SetAnimation(_animation_head_still);
		_head.SetJointAnimation(_jointAnimation_head_still);
		_head._autoSizeAdjustFrame = true;
		_head._autoUpdatePivot = true;
		
		_head_group.addActor(_head_innerGroup);
		_mainGroup.addActor(_head_group);
		
		/**
		 * Right Arm
		 */
		_rightArm_group = new Group();
		_rightArm = new AnimatedActor();
		_rightArm_group.addActor(_rightArm);
		_rightArm_group.setX(7f);
		_rightArm_group.setY(10);
		
		regionNames = new Array<String>();
		regionNames.add("rimborightarm");
		
		Array<TextureAtlas.AtlasRegion> rightArmStillFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			rightArmStillFrames.add(atlas.findRegion(regionName));
		}
		_animation_rightArm_still = new Animation<TextureAtlas.AtlasRegion>(1.0f, rightArmStillFrames);
		_animation_rightArm_still.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> rightArmStillFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			rightArmStillFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_rightArm_still = new JointAnimation(
				1.0f,
				rightArmStillFrames_jointRegions);
		_jointAnimation_rightArm_still.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		_rightArm.SetAnimation(_animation_rightArm_still);
		_rightArm.SetJointAnimation(_jointAnimation_rightArm_still);
		_rightArm._autoSizeAdjustFrame = true;
		_rightArm._autoUpdatePivot = true;
		
		_mainGroup.addActor(_rightArm_group);
		
		/**
		 * Left Arm
		 */
		_leftArm_group = new Group();
		_leftArm = new AnimatedActor();
		_leftArm_group.addActor(_leftArm);
		_leftArm_group.setX(-1f);
		_leftArm_group.setY(10);
		
		regionNames = new Array<String>();
		regionNames.add("rimboleftarm");
		
		Array<TextureAtlas.AtlasRegion> leftArmStillFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			leftArmStillFrames.add(atlas.findRegion(regionName));
		}
		_animation_leftArm_still = new Animation<TextureAtlas.AtlasRegion>(1.0f, leftArmStillFrames);
		_animation_leftArm_still.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> leftArmStillFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			leftArmStillFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_leftArm_still = new JointAnimation(
				1.0f,
				leftArmStillFrames_jointRegions);
		_jointAnimation_leftArm_still.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		_leftArm.SetAnimation(_animation_leftArm_still);
		_leftArm.SetJointAnimation(_jointAnimation_leftArm_still);
		_leftArm._autoSizeAdjustFrame = true;
		_leftArm._autoUpdatePivot = true;
		
		_mainGroup.addActor(_leftArm_group);
		
		/**
		 * Gun
		 */
		_gun_group = new Group();
		_gun_innerGroup = new Group();
		_gun = new AnimatedActor();
		_gun_innerGroup.addActor(_gun);
		// The gun mounts at (7, 6) in _mainGroup, level with the right arm's x of 7.
		_gun_group.setX(7);
		_gun_group.setY(6);
		
		regionNames = new Array<String>();
		regionNames.add("gun1a");
		
		Array<TextureAtlas.AtlasRegion> gunStillFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			gunStillFrames.add(atlas.findRegion(regionName));
		}
		
		_animation_gun_still = new Animation<TextureAtlas.AtlasRegion>(1.0f, gunStillFrames);
		_animation_gun_still.setPlayMode(Animation.PlayMode.LOOP);
		
		Array<JointAtlas.JointRegion> gunStillFrames_jointRegions = new Array<JointAtlas.JointRegion>();
		for (String regionName : regionNames) {
			gunStillFrames_jointRegions.add(jointAtlas.findRegion(regionName));
		}
		_jointAnimation_gun_still = new JointAnimation(
				1.0f,
				gunStillFrames_jointRegions);
		_jointAnimation_gun_still.setPlayMode(JointAnimation.PlayMode.LOOP);
		
		_gun.SetAnimation(_animation_gun_still);
		_gun.SetJointAnimation(_jointAnimation_gun_still);
		_gun._autoSizeAdjustFrame = true;
		_gun._autoUpdatePivot = true;
		
		_gun_group.addActor(_gun_innerGroup);
		_mainGroup.addActor(_gun_group);

	}
	
	@Override
	public void act(float delta) {
		
		// orientation() goes straight into scaleX, so -1 mirrors every part about local x 0. With
		// scale -1 a part at local x 7 lands at -7, and moving the group to x 7 puts it back at 0,
		// so the mirrored figure covers about the same span.
		if (_autoFlip) {
			int orientaion = _rimbo.orientation();
			if (orientaion < 0) {
				_mainGroup.setScaleX(orientaion);
				_mainGroup.setX(7);
				_rimbo.world().setCameraOffset(-_sideLookDistance, 0);
			} else {
				_mainGroup.setScaleX(orientaion);
				_mainGroup.setX(0);
				_rimbo.world().setCameraOffset(_sideLookDistance, 0);
			}
		}
		
		// Any nonzero x in the move target, left or right, plays the walk pair; zero plays idle.
		if (_rimbo.getMoveTo().x != 0) {
			_legs.SetAnimation(_animation_legs_walk);
			_legs.SetJointAnimation(_jointAnimation_legs_walk);
		} else {
			_legs.SetAnimation(_animation_legs_idle);
			_legs.SetJointAnimation(_jointAnimation_legs_idle);
		}
		
		// At 60 fps delta is about 0.0167, so each frame removes 0.25. From 1 the counter goes
		// 0.75, 0.5, 0.25, 0 and is then clamped at 0.
		_pumpCounter -= _pumpSpeed * delta;
		if (_pumpCounter < 0) {
			_pumpCounter = 0;
		}
		// recoil: push the gun back and slightly up after a shot
		float x = _maxPump * -1 * _pumpCounter;
		// Example at counter 0.75: x = 3 * -1 * 0.75 = -2.25 and y = 1 * 0.75 = 0.75. Negative x
		// is backward along local x, and since _mainGroup is mirrored when facing left, it stays
		// backward either way.
		float y = _maxPumpUp * _pumpCounter;
		// Set on the inner group, so the offset adds to the gun's mount at (7, 6).
		_gun_innerGroup.setX(x);
		_gun_innerGroup.setY(y);
		
		
		// Drops by 6 per second and restarts at 1 once it passes below 0.
		_headPumpCounter -= _headPumpSpeed * delta;
		if (_headPumpCounter < 0) {
			_headPumpCounter = 1;
		}
		float hx = Interpolator.Interpolate(
			0,
			1,
			0,
			1,
			Math.abs(_rimbo.mainBody().velocity().x)) * -1 * _headPumpCounter * 0f;
		// The head also moves by the gun's recoil x, so head and gun kick back together.
		_head_innerGroup.setX(hx + (x * 1));
		
		// Called last, so Tile moves this group onto the body and the child animations advance
		// after the offsets above are set.
		super.act(delta);
	}
	
	/**
	 * Eases throttle and rate through the tween engine's Sine.IN curve. It then passes each result
	 * to Interpolator.Interpolate with bounds 0, 1 and the min and max of volume or pitch. Before
	 * that, if the throttle changed, it classifies _preThrottle as 1 when positive, 0 when zero
	 * and -1 when negative.
	 */
	private void handleSound(double throttle, double rate) {
		
		if (_preThrottle != throttle) {
			int state = -1;
			if (_preThrottle > 0f) {
				state = 1;
			} else if (_preThrottle == 0f) {
				state = 0;
			}
		}
		
		// Sine.IN eases in, so small inputs move little: 0.5 becomes 1 - cos(pi/4), about 0.29.
		float tempThr = Sine.IN.compute((float)throttle);
		float vol = Interpolator.Interpolate(
			0,
			1,
			_minVolume,
			_maxVolume,
			tempThr);
		
		tempThr = Sine.IN.compute((float)rate);
		float pit = Interpolator.Interpolate(
			0,
			1,
			_minPitch,
			_maxPitch,
			tempThr);
	}
	
	/**
	 * The empty body means Tile's scaleY and rotation flip never applies here; facing comes from
	 * the orientation handling in act.
	 */
	@Override
	public void flip() {
	}
	
	/**
	 * Returns the Rimbo as its Player supertype.
	 */
	public Player GetPlayer() {
		return _rimbo;
	}
	
	public void OnHit() {
		
	}
}
