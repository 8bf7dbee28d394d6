/*
 * Flight-control system that, while switched on, drives aircraft parts on each simulation step
 * according to its mode. KeepLevel runs a PID loop on the elevator to cancel the climb or sink
 * slope, and Random nudges throttle and flaps in timed bursts. Engine, elevator, wing and settings
 * are injected through setters before use, and switching off clears the PID memory so that the
 * next engagement starts fresh.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class Autopilot extends System {
	
	/**
	 * Below this speed, in the body's velocity units, KeepLevel centres the elevator instead of
	 * steering.
	 */
	private static final double AP_MIN_AIRSPEED = 10.0;

	public enum Mode{
		KeepLevel,
		FollowTrack,
		Random
	};
	
	public enum SegmentOrders {
		Land,
		Flip
	};
	
	public class TrackSegment {
		public Vector2 start;
		public Vector2 end;
		public double airspeed;
		public Set<SegmentOrders> orders;
		public TrackSegment() {
			
			start = new Vector2();
			end = new Vector2();
			orders = new HashSet<Autopilot.SegmentOrders>();
		}
	};

	public class Settings {
		public double P;
		public double I;
		public double D;
		public double minSpeed;
		public double safeAngle;
		public double maxDescentRate;
		public double maxClimbRate;
		public double VVP; // vertical velocity PID (not implemented yet!)
		public double VVI;
		public double flapsOpenSpeed;
		public double flapsCloseSpeed;
	};

	private Settings _settings;
	private LinkedList<TrackSegment> _track = new LinkedList<TrackSegment>();
	
	private int __RandomMode = -1;
	private float __RandomTimer = 0.0f;
	/**
	 * The timer drops by this value times dt, so a 2 to 4 timer lasts 0.5 to 1 unit of dt.
	 */
	private float __RandomTimerSpeed = 4.0f; // higher value = lower timer
	
	private double _previousError = 0.0;
	private double _errorIntegral = 0.0;
	private double _posErrorIntegral = 0.0;
	
	private boolean _on = false;
	private Mode _mode = Mode.KeepLevel;
	
	private Engine _pEngine = null;
	private ControlSurface _pElevator = null;
	private Wing _pWing = null;

	

	
	/**
	 * Falls back to a new zero vector when no Box2D body exists.
	 */
	private Vector2 position() {
		if (body() != null && body().b2body() != null)
			return body().b2body().getPosition();
		
		return new Vector2(0.0f, 0.0f);
	}
	
	private Vector2 velocity() {
		if (body() != null && body().b2body() != null)
			return body().b2body().getLinearVelocity();
		
		return new Vector2(0.0f, 0.0f);
	}
	
	private void controlKeepLevel(double dt) {
		if (_pElevator != null) {
			Vector2 vel = velocity();
			
			// The vel.x == 0 check also guards the division in the error below.
			if (vel.len() < AP_MIN_AIRSPEED || vel.x == 0.0f) {
				_pElevator.setCurrentValue(0.0);
				return;
			}
			
			// The error is the flight-path slope vy/|vx|: vx = -40 and vy = 4 give 0.1 whichever
			// way the plane faces, and level flight gives 0.
			double error = vel.y / Math.abs(vel.x);
			_errorIntegral += error * dt;
			double lastError = _previousError;
			_previousError = error;
			// The output adds the proportional slope, the integral accumulated over time and the
			// derivative of the change since the last step, so dt must be non-zero.
			double value = _settings.P * error + _settings.I * _errorIntegral + _settings.D * (( error - lastError ) / dt);
			_pElevator.setCurrentValue(value);
		}
	}
	
	private void controlFollowPath(double dt) {
	}
	
	private void controlRandomPath(double dt) {
		// let the plane do some random movements
		if (__RandomMode == -1) {
			if (MathUtils.randomBoolean(0.2f)) {
				__RandomMode = 0;
				__RandomTimer = MathUtils.random(2, 4);
				_pEngine.setThrottle(0.2);
				_pWing.setFlaps(0.2);
			}
			else {
				__RandomMode = 1;
				__RandomTimer = MathUtils.random(2, 4);
				_pEngine.setThrottle(0.2f);
				_pWing.setFlaps(0.2);
			}
		}
		
		float throttle = 0.0f;
		float flaps = 0.0f;
		// Mode 0 ramps four times as fast as mode 1; for example, dt = 0.1 adds 0.4 instead of 0.1
		// to throttle and flaps on each step.
		if (__RandomMode == 0) {
			throttle = (float) (_pEngine.throttle() + 4.0*dt);
			flaps = (float)(_pWing.flaps() + 4.0*dt);
		}
		else if (__RandomMode == 1){
			throttle = (float) (_pEngine.throttle() + 1.0*dt);
			flaps = (float)(_pWing.flaps() + 1.0*dt);
		}
		_pEngine.setThrottle(throttle);
		_pWing.setFlaps(flaps);
		
		this.__RandomTimer -= __RandomTimerSpeed*dt;
		// When the timer expires, the mode returns to -1, so the next step picks a fresh burst.
		if (__RandomTimer <= 0.0f) {
			__RandomTimer = 0.0f;
			__RandomMode = -1;
		}
	}
	
	@Override
	public void damage(double damage) {

	}

	@Override
	public void simulate(double dt) {
		if (_on) {
			if (_mode == Mode.KeepLevel) {
				controlKeepLevel(dt);
			}
			else if (_mode == Mode.FollowTrack) {
				controlFollowPath(dt);
			}
			else if (_mode == Mode.Random) {
				controlRandomPath(dt);
			}
		}
		else {
			// While off, the PID memory is reset so that a later engagement does not act on a
			// stale integral or derivative.
			_errorIntegral = 0.0;
			_previousError = 0.0;
			_posErrorIntegral = 0.0;
		}
	}

	public Autopilot(Machine p_pMachine, String p_name) {
		super(p_pMachine, p_name);
	}
	
	public void setElevator(ControlSurface elevator) {this._pElevator = elevator;}
	public void setEngine(Engine engine) {	this._pEngine = engine;}
	public void setWing(Wing wing) {	this._pWing = wing;}
	public void setOn(boolean on) {	this._on = on;}
	public boolean on() {return this._on;}
	public void setSettings(Settings settings) {this._settings = settings;}
	public void setMode(Mode mode) { this._mode = mode;}
	public Mode mode() {return this._mode;}
	public LinkedList<TrackSegment> track() {return _track;}

}
