/*
 * act adds each delta to a running total and derives the frame index from it, calling OnCount
 * whenever the index changes and OnFinished once it reaches maxCount, after which it stops or,
 * when looping, starts over.
 */
package com.alrador.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

/*
 * Counts "frames" of a fixed duration and notifies listeners
 * on every new frame and when the maximum count is reached.
 */
public class SimpleCounterAction extends Action
{
	private boolean _start = false;
	private float _stateTime = 0;
	private float _frameDuration = 1.0f;
	/**
	 * Begins at -1, so the first act after start or reset reports frame 0 with delta 1, even
	 * before a full frame of time passes.
	 */
	private long _frameNumber = -1;
	private long _maxCount = -1;
	private boolean _loop = false;
	
	private List<ICounterListener> _listeners = null;
	
	public boolean invert = false;
	
	public SimpleCounterAction( float frameDuration, long maxCount )
	{
		super( );
		
		_frameDuration = frameDuration;
		_maxCount = maxCount;
		
		_listeners = new ArrayList<ICounterListener>();
	}
	
	public SimpleCounterAction( int maxCount )
	{
		this( 1.0f , maxCount );
	}

	@Override
	public boolean act( float delta )
	{
		if( _start )
		{
			_stateTime += delta;
			
			long oldFrameNumber = _frameNumber;
			
			// Truncated total time over frameDuration: with duration 1, one delta of 2.5 jumps
			// from -1 to 2 and a single OnCount reports delta 3.
			_frameNumber = (int)(_stateTime / _frameDuration);
			
			if( oldFrameNumber != _frameNumber )
			{
				for( ICounterListener listener : _listeners )
				{
					// With invert the count runs down, e.g. maxCount 10 at frame 3 reports 7.
					listener.OnCount( this, invert ? _maxCount - _frameNumber : _frameNumber, _frameNumber - oldFrameNumber );
				}
			}

			// A negative maxCount never finishes; 0 finishes on the first counted frame, after its
			// OnCount.
			if( _maxCount >= 0 && _frameNumber >= _maxCount )
			{
				if( _maxCount >= 0 )
					_start = false;
				
				for( ICounterListener listener : _listeners )
				{
					listener.OnFinished( this  );
				}	
				
				if( _loop )
				{
					reset();	
					_start = true;
				}
			}	
		}
		
		return false;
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
	
	@Override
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
	
	public void AddCounterListener( ICounterListener listener )
	{
		_listeners.add( listener );
	}
	
	public void RemoveCounterListener( ICounterListener listener )
	{
		_listeners.remove( listener );
	}
		
	public interface ICounterListener
	{
		public void OnFinished( Action source );
		public void OnCount( Action source, long currentCount, long countDelta );
	}
	
}
