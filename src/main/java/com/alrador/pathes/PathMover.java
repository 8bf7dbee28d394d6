/*
 * A scene2d action that moves something along a path over time. Each act advances the time by
 * speed times delta, maps it into the path range from 0 to 1 according to the play mode, and
 * passes the resulting point to a position proxy. When a normal mode is set, it also samples the
 * path a moment later, turns the step direction into a perpendicular vector and passes that to the
 * proxy, possibly flipped.
 */
package com.alrador.pathes;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

public class PathMover extends Action{
	
/**
 * Receives the computed position and normal; the vectors passed are scratch vectors reused on the
 * next act, so values must be copied to keep them.
 */
public		interface PositionProxy {
		public void setPosition(Vector2 pos);
		public void setNormal(Vector2 pos);
	}
	

	public enum PlayMode {
		NORMAL, REVERSED, LOOP, LOOP_REVERSED, LOOP_PINGPONG, LOOP_RANDOM;
	}
	
	public enum NormalMode {
		NONE, NORMAL, REVERSED, NORMAL_SINGLE, REVERSED_SINGLE;
	}
	
	//The path we are looking
	private Path<Vector2> _path = null;
	
	//Time travelled
	private float _time = 0;
	
	//Current speed
	private float _speed = 0.1f;
	
	private boolean _lengthDriven = false;
	
	//Tmp vector
	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	
	private PositionProxy _posProxy = null;
	
	//Playmode
	private PlayMode _playMode = PlayMode.NORMAL;
	private NormalMode _normalMode = NormalMode.NONE;
	

	

	public PathMover(PositionProxy pos, Path<Vector2> path)
	{
		_path = path;
		_posProxy = pos;
	}
	
	
	@Override
	public boolean act(float delta) {
		
		// Time is not clamped here, so looping modes depend on transformTime to wrap it.
		setTime(_time + _speed * delta);
		
		float transformedTime = transformTime(_time);
		
		if(_posProxy != null )
		{
			//And now we get the real position
			Vector2 position = _path.valueAt(_tmpVec0, transformedTime);
			// The point is written into _tmpVec0 before the normal is computed, so the normal step
			// can subtract it.
			_posProxy.setPosition(position);
			
			if(_normalMode != NormalMode.NONE) {
				
				// The normal comes from a finite difference 0.0001 time units ahead; in NORMAL
				// mode after time passes 1 both samples clamp to 1 and the difference is zero.
				float delta_t = 0.0001f;
			
				float nextPos = transformTime(_time + delta_t);
				
				////TODO Bad we should pull the normal out here only once - computer power and optical
				Vector2 nextPosVec  = _path.valueAt(_tmpVec1, nextPos).sub(position);
				// Turning (x, y) into (y, -x) rotates the step direction by 90 degrees clockwise.
				nextPosVec.set(nextPosVec.y, -nextPosVec.x);
				
				if(_normalMode == NormalMode.NORMAL)
				{
					_posProxy.setNormal(nextPosVec);
				}
				else if(_normalMode == NormalMode.REVERSED)
				{
					nextPosVec.scl(-1);
					_posProxy.setNormal(nextPosVec);
				}
				else if(_normalMode == NormalMode.NORMAL_SINGLE)
				{
					// On the return half of ping-pong, the step direction reverses, so flipping
					// here keeps the normal on the same side in both directions.
					if(_playMode == PlayMode.LOOP_PINGPONG)
					{
						// Values from 1 to 2 mean the return half, for example 1.3.
						float x = _time % 2;
						
						if(x >= 1)
						{
							nextPosVec.scl(-1);
						}
						_posProxy.setNormal(nextPosVec);
					}
					else
					{
						_posProxy.setNormal(nextPosVec);
					}
				}
				else if(_normalMode == NormalMode.REVERSED_SINGLE)
				{
					if(_playMode == PlayMode.LOOP_PINGPONG)
					{
						float x = _time % 2;
						
						if(x >= 1)
						{
							nextPosVec.scl(-1);
						}
						nextPosVec.scl(-1);
						_posProxy.setNormal(nextPosVec);
					}
					else
					{
						nextPosVec.scl(-1);
						_posProxy.setNormal(nextPosVec);
					}
				}
			}
		}
		
		// Returning false keeps the action running; it never reports itself finished.
		return false;
	}
	
	/**
	 * Maps raw time onto the path parameter, for example LOOP 2.25 gives 0.25 and LOOP_REVERSED
	 * gives 0.75.
	 */
	private float transformTime(float time){
		switch (_playMode) {
		case NORMAL:
			time = Math.min(1, time);
			break;
		case LOOP:
			time = time % 1;
			break;
			
		case LOOP_PINGPONG:
			// 1.3 becomes 1 - 0.3 = 0.7, so the parameter runs back from 1 to 0.
			time = time % 2;
			if (time >= 1){
				time = 1f - (time - 1f);
			}
			break;
		case LOOP_RANDOM:
			time = MathUtils.random(1f);
			break;	
		case REVERSED:
			// Runs from 1 down to 0 and stays at 0, for example 1.2 gives 0.
			time = Math.max(1 - time, 0);
			break;
		case LOOP_REVERSED:
			time = 1f - time % 1;
			break;
		}
				
		return time;
	} 
	
	public void setSpeed(float speed){
		this._speed = speed;
	}
	
	public void setPlayMode(PlayMode playMode){
		this._playMode = playMode;
	}
	
	public void setNormalMode(NormalMode normalMode){
		this._normalMode = normalMode;
	}
	
	/**
	 * Sets the raw time before the play-mode mapping; the next act adds speed times delta to it.
	 */
	public void setTime(float value)
	{
		_time = value;
	}

	public void resetTime()
	{
		_time = 0;
	}
	
}
