/*
 * Animates the owning actor's x/y scale with tween timelines on a private TweenManager that only
 * act advances. start pops the actor in from zero, and the pop-in's callback chains into an
 * endless pulse when enableFrameSquash is set. squashOut shrinks the actor to zero and removes it,
 * and squash plays a short one-off pulse. Three fields hold the pop-in, pulse and pop-out
 * timelines so start and squashOut can kill all of them before starting their own.
 */
package com.alrador.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.utils.ActorAccessor;

public class SquashEffect extends Action
{
	public boolean enableFrameSquash = true;
	/**
	 * Added to _baseScale at each pulse's peak, in squashFrame and squash, so base 1 and strength
	 * 0.1 reach 1.1.
	 */
	public float _squashFrameStrength = 0.1f;	
	public float _baseScale = 1.0f;
	
	private ActorAccessor _actorAccessor = null;
	private SquashInFinishedResponse _onSquashInFinished = null;
	private SquashOutFinishedResponse _onSquashOutFinished = null;
	private SquashFinishedResponse _onSquashFinished = null;
	
	private TweenManager _tweenManager = null;
	
	private Timeline _timeline_squashFrame = null;
	private Timeline _timeline_squashIn = null;
	private Timeline _timeline_squashOut = null;
		

	public SquashEffect( )
	{
		_actorAccessor = new ActorAccessor();
		_tweenManager = new TweenManager();
		
		_onSquashInFinished = new SquashInFinishedResponse ();
		_onSquashOutFinished = new SquashOutFinishedResponse ();
		_onSquashFinished = new SquashFinishedResponse ();
		
		Tween.registerAccessor( Actor.class, _actorAccessor );
	}

	// Tween type 6 is the x/y scale of the actor
	public void squashFrame()
	{	
		// Only an earlier pulse is killed here; a running pop-in or pop-out keeps going.
		if( _timeline_squashFrame != null )
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		
		// Each cycle lasts 1 second, scale 1 to 1.1 and back for the defaults, and repeat(-1)
		// loops it until killed.
		Timeline t = Timeline.createSequence();
		
		t
			.push( Tween.set( getActor(), 6 ).target( _baseScale, _baseScale ) )
			.push( Tween.to( getActor(), 6, 0.5f ).target( _baseScale + _squashFrameStrength, _baseScale + _squashFrameStrength ).ease( Sine.OUT ) )
			.push( Tween.to( getActor(), 6, 0.5f ).target( _baseScale, _baseScale ).ease( Sine.OUT ) )
		;
		
		_timeline_squashFrame = t.repeat( -1, 0.0f ).start( _tweenManager );
	}
	
	public void start()
	{
		if( _timeline_squashFrame != null )
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		
		if( _timeline_squashOut != null )
		{
			_timeline_squashOut.kill();
			_timeline_squashOut = null;
		}
		
		if( _timeline_squashIn != null )
		{
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}
		
		// Grows from zero scale to _baseScale over 1 second with an elastic overshoot.
		Timeline t = Timeline.createSequence();
		
		t
			.push( Tween.set( getActor(), 6 ).target( 0.0f,  0.0f ) )
			.push( Tween.to( getActor(), 6, 1.0f ).target( _baseScale, _baseScale ).ease( Elastic.OUT ) )
		;
		
		_timeline_squashIn = t
			.setCallback( _onSquashInFinished ) 
			.start( _tweenManager );

	}

	public void squashOut()
	{
		if( _timeline_squashFrame != null )
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		
		if( _timeline_squashIn != null )
		{
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}

		if( _timeline_squashOut != null )
		{
			_timeline_squashOut.kill();
			_timeline_squashOut = null;
		}
		
		// Shrinks from _baseScale to zero over 1 second; its callback then detaches the actor.
		Timeline t = Timeline.createSequence();
		
		t
			.push( Tween.set( getActor(), 6 ).target( _baseScale, _baseScale ) )
			.push( Tween.to( getActor(), 6, 1.0f ).target( 0.0f, 0.0f ).ease( Elastic.IN ) )
		;
		
		_timeline_squashOut = t
			.setCallback( _onSquashOutFinished ) 
			.start( _tweenManager );
	}
	
	@Override
	public boolean act( float delta )
	{
		// Tweens capture getActor() when built, so attach the action before any entry point;
		// nothing animates unless this runs each frame.
		_tweenManager.update( delta );
		return false;
	}
	
	private class SquashInFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent( int type, BaseTween<?> source )
		{
			if( _timeline_squashFrame != null )
			{
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}
			
			if( _timeline_squashIn != null )
			{
				// Clears the stored reference to the timeline that just completed so later calls
				// do not kill a stale handle.
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			
			// Reads the flag at completion time, so changing it during the pop-in still takes
			// effect.
			if( enableFrameSquash )
			{
				squashFrame();
			}
		}		
	}
	
	private class SquashOutFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent( int type, BaseTween<?> source )
		{
			if( _timeline_squashFrame != null )
			{
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}
			
			if( _timeline_squashIn != null )
			{
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			
			if( _timeline_squashOut != null )
			{
				_timeline_squashOut.kill();
				_timeline_squashOut = null;
			}
			
			// Remove actor from stage
			// when done.
			getActor().remove();
		}		
	}

	public void squash()
	{
		// A 0.1 + 0.1 second pulse kept in no field, so start and squashOut do not stop it; its
		// own callback kills it on completion.
		Timeline timeline = Timeline.createSequence();
		
		timeline
			.push( Tween.set( getActor(), 6 ).target( _baseScale,  _baseScale ) )
			.push( Tween.to( getActor(), 6, 1/10f ).target( _baseScale + _squashFrameStrength, _baseScale + _squashFrameStrength ).ease( Elastic.IN ) )
			.push( Tween.to( getActor(), 6, 1/10f ).target( _baseScale, _baseScale ).ease( Elastic.IN ) )
		;
		
		timeline
			.setCallback( _onSquashFinished )
			.start( _tweenManager );	
	}
	
	private class SquashFinishedResponse implements TweenCallback 
	{
		@Override
		public void onEvent( int type, BaseTween<?> source )
		{
			source.kill();
		}		
	}
}
