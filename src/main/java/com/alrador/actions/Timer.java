/*
 * update scales delta by speed, derives the frame index from accumulated time and stops or loops
 * once maxCount is reached; the two-argument and int constructors start it at once.
 */
package com.alrador.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/*
 * Counts "frames" of a fixed duration; update() returns
 * how many frames have passed since the previous call.
 */
public class Timer
{
	private boolean _start = false;
	private float _stateTime = 0;
	private float _frameDuration = 1.0f;
	/**
	 * Starts at -1, so the first update after starting returns 1 even for a tiny delta.
	 */
	private long _frameNumber = -1;
	private long _maxCount = -1;
	private boolean _loop = false;
	
	public boolean invert = false;
	public boolean _progressive = false;

	/*
	 * User data
	 */
	private Object _userData = null;
	
	private float _speed = 1.0f;
	
	public Timer( float frameDuration, long maxCount, boolean start )
	{
		_frameDuration = frameDuration;
		_maxCount = maxCount;
		
		if( start )
			start();
	}
	
	public Timer( int maxCount )
	{
		this( 1.0f , maxCount );
	}

	public Timer( float frameDuration, long maxCount )
	{
		this( frameDuration , maxCount, true );
	}
	
	public long update( float delta )
	{
		long frameDelta = 0;
		
		if( _start )
		{
			_stateTime += delta * _speed;
			
			long oldFrameNumber = _frameNumber;
			
			// Duration 1, speed 1: updates of 0.5, 0.6 and 2.0 reach 0.5, 1.1 and 3.1, returning
			// 1, 1 and 2.
			_frameNumber = (int)(_stateTime / _frameDuration);
			
			if( oldFrameNumber != _frameNumber )
			{
				long displayCount = invert ? _maxCount - _frameNumber : _frameNumber;
				
				frameDelta = _frameNumber - oldFrameNumber;
			}

			// Only a positive maxCount ends counting; 0 or negative runs forever. Looping discards
			// the overshoot and restarts at -1.
			if( _maxCount > 0 && _frameNumber >= _maxCount )
			{
				if( _maxCount >= 0 )
					_start = false;
				
				if( _loop )
				{
					reset();	
					_start = true;
				}
			}	
		}
		
		return frameDelta;
	}
	
	public long GetCurrentFrame()
	{
		return _frameNumber;
	}
	
	public void start()
	{
		if( !_start )
		{
			_start = true;
		}
	}
	
	public void stop()
	{
		if( _start )
		{
			_start = false;
		
		}
	}
	
	public boolean IsRunning()
	{
		return _start;
	}
	
	public void reset()
	{		
		_start = false;	
		_stateTime = 0;			
		_frameNumber = -1;
	}
	
	public void SetMaxCount( int maxCount )
	{
		_maxCount = maxCount;
	}
	
	public void SetLoop( boolean loop )
	{
		_loop = loop;
	}
		
	public interface ICounterListener
	{
		public void OnFinished( Action source );
		public void OnCount( Action source, long currentCount, long countDelta );
	}

	public void SetUserData( Object data )
	{
		_userData = data;
	}
	
	public Object GetUserData()
	{
		return _userData;
	}
	
	/**
	 * Takes effect on the next update against all time already accumulated: at 3.0 seconds,
	 * changing 1 to 0.5 moves frame 3 to 6 and that update returns at least 3.
	 */
	public void SetFrameDuration( float dur )
	{
		_frameDuration = dur;
	}
	
	public void SetSpeed( float speed )
	{
		_speed = speed;
	}
	
}
