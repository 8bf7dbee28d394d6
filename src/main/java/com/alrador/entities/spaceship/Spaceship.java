/*
 * Moves a damageable ship along a small ellipse around its start point and drives three lasers and
 * three rocket loaders from two counters raised by laserAdd and rocketAdd. Each simulate step runs
 * the base machine and updates lasers, then rockets. It then moves the ship and any attached
 * shield, and finally sets the world's slow motion. A counter drops by one whenever its timer's
 * update reports a tick, and each add resets that timer. While either counter is above zero the
 * slow-motion value fades down; once both are zero it fades back up.
 */
package com.alrador.entities.spaceship;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.actions.SimpleTimer;
import com.alrador.game.Hit;
import com.alrador.game.Level;
import com.alrador.game.spacelevel.PixelLaser;
import com.alrador.game.spacelevel.PixelRocket;
import com.alrador.game.spacelevel.PixelRocketLoader;
import com.alrador.levels.ObjectCreator;
import com.alrador.objects.DamageableMachine;
import com.alrador.physicsystem.WorldObject;
import com.alrador.utils.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class Spaceship extends DamageableMachine {

	private float _start_x = 0f;
	private float _start_y = 0f;

	/**
	 * Half-axes of the drift ellipse: 4 units sideways, 1 unit vertically.
	 */
	private float _driftX = 4f;
	private float _driftY = 1f;

	private float _timer = 0f;
	private float _speed = 2f;

	private PixelLaser _laserWorldObject_l = null;
	private PixelLaser _laserWorldObject_c = null;
	private PixelLaser _laserWorldObject_r = null;

	private PixelRocketLoader _rocketLoaderWorldObject_l = null;
	private PixelRocketLoader _rocketLoaderWorldObject_c = null;
	private PixelRocketLoader _rocketLoaderWorldObject_r = null;

	private DamageableMachine _shield = null;
	private DamageableMachine _crew = null;

	public List<Hit> _hits;

	// effect
	private int _maxLaserLenth = 120;

	private float _laser_l_value = 0f;
	private float _laser_c_value = 0f;
	private float _laser_r_value = 0f;

	private float _laserSpeed = 8f;

	private int _laserAdds = 0;
	private int _rocketAdds = 0;

	private SimpleTimer _laser_timer = null;
	private SimpleTimer _rocket_timer = null;
	
	private WorldObject _target = null;

	private float _minSlowMoValue = 0.5f;
	/**
	 * simulate keeps _slowMoValue within 0..1 and sets _slowMoDir to +1 or -1 on each step to
	 * choose whether the value rises or falls.
	 */
	private float _slowMoValue = 0f;
	private float _slowMoFadeSpeed = 4f;
	private int _slowMoDir = 0;
	
	public Spaceship(Level level, float start_x, float start_y) {
		super(level);

		_hits = new ArrayList<Hit>();

		_start_x = start_x;
		_start_y = start_y;

		// Side lasers are 2 wide and red, the center one 5 wide and yellow; all start at zero
		// length.
		_laserWorldObject_l = ObjectCreator.CreatePixelLaser(level, 0f, 0f, 0f, 2, Color.RED);
		_laserWorldObject_c = ObjectCreator.CreatePixelLaser(level, 0f, 0f, 0f, 5, Color.YELLOW);
		_laserWorldObject_r = ObjectCreator.CreatePixelLaser(level, 0f, 0f, 0f, 2, Color.RED);

		_laserWorldObject_l.setLength(0f);
		_laserWorldObject_c.setLength(0f);
		_laserWorldObject_r.setLength(0f);

		addChild(_laserWorldObject_l);
		addChild(_laserWorldObject_c);
		addChild(_laserWorldObject_r);

		_rocketLoaderWorldObject_l = ObjectCreator.CreatePixelRocketLoader(level, 0f, 0f, 0f, Color.RED, PixelRocketLoader.RocketType.SMALL);
		// Each listener reads _target only when asked, so a later setTarget reaches all three
		// loaders without re-registering; onShoot does nothing.
		_rocketLoaderWorldObject_l.setPixelRocketLoaderListener(new PixelRocketLoader.IPixelRocketLoaderListener() {

			@Override
			public WorldObject getTarget() {
				return _target;
			}

			@Override
			public void onShoot(PixelRocket rocket) {
			}
		});

		_rocketLoaderWorldObject_c = ObjectCreator.CreatePixelRocketLoader(level, 0f, 0f, 0f, Color.RED, PixelRocketLoader.RocketType.BIG);
		_rocketLoaderWorldObject_c.setPixelRocketLoaderListener(new PixelRocketLoader.IPixelRocketLoaderListener() {

			@Override
			public WorldObject getTarget() {
				return _target;
			}

			@Override
			public void onShoot(PixelRocket rocket) {
			}
		});

		_rocketLoaderWorldObject_r = ObjectCreator.CreatePixelRocketLoader(level, 0f, 0f, 0f, Color.RED, PixelRocketLoader.RocketType.SMALL);
		_rocketLoaderWorldObject_r.setPixelRocketLoaderListener(new PixelRocketLoader.IPixelRocketLoaderListener() {

			@Override
			public WorldObject getTarget() {
				return _target;
			}

			@Override
			public void onShoot(PixelRocket rocket) {
			}
		});

		_laser_timer = new SimpleTimer(4f);
		_rocket_timer = new SimpleTimer(4f);

		// The crew is its own damage machine, while the shield stays null until setShield is
		// called.
		_crew = new DamageableMachine(level);
	}

	@Override
	public void simulate(double dt) {
		super.simulate(dt);

		handleLasers((float) dt);
		handleRockets((float) dt);

		_timer += dt;

		// With _speed 2 the angle advances twice as fast as _timer, so one lap of the 4 by 1
		// ellipse takes pi seconds of dt; at _timer 0 the ship sits 4 units right of its start.
		float cos = (float) Math.cos(_timer * _speed);
		float sin = (float) Math.sin(_timer * _speed);

		float x = _start_x + _driftX * cos;
		float y = _start_y + _driftY * sin;

		setPosition(x, y);

		// Centers the shield on the ship's sprite, which requires the user object to be an Actor
		// whenever a shield is set.
		if (_shield != null) {
			Actor actor = (Actor) getUserObject();
			_shield.setPosition(x + actor.getWidth() / 2, y + actor.getHeight() / 2);
		}
		
		if (_laserAdds == 0 && _rocketAdds == 0) {
			_slowMoDir = 1;
		}else{
			_slowMoDir = -1;
		}
		
		// At fade speed 4, a full swing across 0..1 takes a quarter second; a dt of 0.05 moves the
		// value by 0.2 before the clamps.
		_slowMoValue += (float) dt * _slowMoFadeSpeed * _slowMoDir;
		if(_slowMoValue <0f){
			_slowMoValue = 0f;
		}
		
		if(_slowMoValue>1){
			_slowMoValue = 1f;
		}
		
		float slowmo = Interpolator.Interpolate(0, 1f, 0.5f, 1f, _slowMoValue);
		world().setSlowMo(slowmo);
	}

	private void handleRockets(float dt) {

		// A timer tick retires one add; the clamp stops the count going negative when a tick comes
		// with nothing pending.
		if (_rocket_timer.update(dt)) {
			_rocketAdds--;
		}

		if (_rocketAdds < 0) {
			_rocketAdds = 0;
		}

		if (_rocketAdds > 0) {
			_rocketLoaderWorldObject_l.fireStart();
			_rocketLoaderWorldObject_r.fireStart();

			// Side loaders fire while any add is pending; the big center loader joins only from
			// four adds up, so with 3 adds only the small ones fire.
			if (_rocketAdds > 3) {
				_rocketLoaderWorldObject_c.fireStart();
			} else {
				_rocketLoaderWorldObject_c.fireEnd();
			}
		} else {
			_rocketLoaderWorldObject_l.fireEnd();
			_rocketLoaderWorldObject_r.fireEnd();
			_rocketLoaderWorldObject_c.fireEnd();
		}
	}

	private void handleLasers(float dt) {

		if (_laser_timer.update(dt)) {
			_laserAdds--;
		}

		if (_laserAdds < 0) {
			_laserAdds = 0;
		}

		// center laser grows with any adds, side lasers only above three
		if (_laserAdds > 0) {
			// Values move 8 per second of dt, so a laser grows from nothing to full in an eighth
			// of a second; dt 0.02 adds 0.16.
			_laser_c_value += dt * _laserSpeed;

			if (_laserAdds > 3) {
				_laser_l_value += dt * _laserSpeed;
				_laser_r_value += dt * _laserSpeed;
			} else {
				_laser_l_value -= dt * _laserSpeed;
				_laser_r_value -= dt * _laserSpeed;
			}
		} else {
			_laser_l_value -= dt * _laserSpeed;
			_laser_c_value -= dt * _laserSpeed;
			_laser_r_value -= dt * _laserSpeed;
		}

		// Clamping each value to 0..1 keeps lengths between 0 and _maxLaserLenth however long the
		// ramp has run.
		if (_laser_l_value < 0f) {
			_laser_l_value = 0f;
		}

		if (_laser_l_value > 1f) {
			_laser_l_value = 1f;
		}

		if (_laser_c_value < 0f) {
			_laser_c_value = 0f;
		}

		if (_laser_c_value > 1f) {
			_laser_c_value = 1f;
		}

		if (_laser_r_value < 0f) {
			_laser_r_value = 0f;
		}

		if (_laser_r_value > 1f) {
			_laser_r_value = 1f;
		}

		// A value of 0.5 gives a 60-unit laser out of the 120 maximum.
		_laserWorldObject_l.setLength(_maxLaserLenth * _laser_l_value);
		_laserWorldObject_c.setLength(_maxLaserLenth * _laser_c_value);
		_laserWorldObject_r.setLength(_maxLaserLenth * _laser_r_value);
	}

	public PixelLaser laserWorldObject_l() {
		return _laserWorldObject_l;
	}

	public PixelLaser laserWorldObject_r() {
		return _laserWorldObject_r;
	}

	public PixelLaser laserWorldObject_c() {
		return _laserWorldObject_c;
	}

	public PixelRocketLoader pixelRocketLoader_l() {
		return _rocketLoaderWorldObject_l;
	}

	public PixelRocketLoader pixelRocketLoader_c() {
		return _rocketLoaderWorldObject_c;
	}

	public PixelRocketLoader pixelRocketLoader_r() {
		return _rocketLoaderWorldObject_r;
	}

	public DamageableMachine shield() {
		return _shield;
	}

	public void setShield(DamageableMachine shield) {
		_shield = shield;
	}

	public DamageableMachine crew() {
		return _crew;
	}

	/**
	 * Resetting the timer first postpones the next decrement, so adds that arrive quickly stack
	 * the counter and keep the lasers on longer.
	 */
	public void laserAdd() {
		_laser_timer.reset();
		_laserAdds++;
	}

	/**
	 * Four rocket adds in a row, before any tick, bring the big center loader into play alongside
	 * the side loaders.
	 */
	public void rocketAdd() {
		_rocket_timer.reset();
		_rocketAdds++;
	}

	public void setTarget(WorldObject target) {
		_target = target;
	}
	
	public WorldObject getTarget() {
		return _target;
	}
	
}
