/*
 * Scaled clock whose update returns true only when the integer part of elapsed time changes; stop
 * zeroes and pauses, reset zeroes and resumes.
 */
package com.alrador.actions;

public class SimpleTimer
{
	private float _time = 0;
	private int _time_int = 0;
	private float _speed = 1.0f;
	private boolean _pause = false;
	
	public boolean _progressiveScan = false;
	
	public SimpleTimer( float speed )
	{
		_speed = speed;
	}
	
	public boolean update( float deltaSec )
	{
		if( !_pause )
		{
			_time += deltaSec * _speed;		
			
			// Speed 2, delta 0.3: time 0.6 returns false, then 1.2 returns true and getTime
			// becomes 1.
			if( (int)_time != _time_int )
			{
				_time_int = (int)_time;
				return true;
			}
		}
		
		return false;
	}
	
	public int getTime()
	{
		return _time_int;
	}
	
	public void setSpeed( float speed )
	{
		_speed = speed;
	}
	
	public void play()
	{
		_pause = false;
	}
	
	public void pause()
	{
		_pause = true;
	}
	
	public void stop()
	{
		_pause = true;
		_time = 0;
		_time_int = 0;
	}
	
	public void reset()
	{
		_pause = false;
		_time = 0;
		_time_int = 0;
	}
}
