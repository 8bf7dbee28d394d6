/*
 * Swings the owning actor's rotation from one angle to another with a chosen easing, after an
 * optional wait, then reports completion. start builds a tween timeline on a private TweenManager
 * that only act advances. The timeline's completion callback calls _onFinished, which clears the
 * running flag, may detach this action and notifies listeners.
 */
package com.alrador.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.utils.ActorAccessor;

import java.util.ArrayList;
import java.util.List;

public class RotationSwingEffect extends Action
{
	private ActorAccessor _actorAccessor = null;
	private TransitionFinishedResponse _onFinished = null;
	private TweenManager _tweenManager = null;
	private TweenEquation _currentTweenEquation = null;
	private float _from = 0;
	private float _to = 0;
	private float _duration = 1.0f;	

	private float _waitTime = 0.0f;
	
	private boolean _isRunning = false;
	private List<IMoveEffectListener> _transitionEffectListener = null;
	
	public boolean _removeActorOnFinished = true;
	

	public RotationSwingEffect( float from, float to, float duration, TweenEquation currentTransition,
								float waitTime )
	{
		_from = from;
		_to = to;
		_duration = duration;
		_currentTweenEquation = currentTransition;
		
		_waitTime = waitTime;
		
		_transitionEffectListener = new ArrayList<IMoveEffectListener>();
		
		_actorAccessor = new ActorAccessor();
		_tweenManager = new TweenManager();
		
		_onFinished = new TransitionFinishedResponse ();
		
		Tween.registerAccessor( Actor.class, _actorAccessor );
	}
	
	public void AddRotationSwingEffectListener( IMoveEffectListener listener )
	{
		_transitionEffectListener.add( listener );
	}
	
	public void RemoveMoveEffectListener( IMoveEffectListener listener )
	{
		_transitionEffectListener.remove( listener );
	}
	
	
	public RotationSwingEffect( float from, float to, float duration, TweenEquation currentTransition )
	{
		this( from, to, duration, currentTransition, 0.0f );
	}
	
	public void _onFinished()
	{
		_isRunning = false;
		// Detaching happens before listeners run, so they are notified with the action already off
		// the actor.
		if( _removeActorOnFinished )
			getActor().removeAction( this );
		
		// A listener must not add or remove listeners from inside OnFinished, since changing the
		// ArrayList mid-iteration throws ConcurrentModificationException.
		for( IMoveEffectListener listener : _transitionEffectListener )
		{
			listener.OnFinished();
		}
	}
	
	public void start()
	{
		// Calling start again while a swing runs is ignored; it does not restart.
		if( _isRunning )
			return;
		
		_isRunning = true;
		
		// The tweens below capture getActor() now, so attach the action before start; this null
		// check guards only the immediate rotation.
		if( getActor() != null )
			getActor().setRotation( _from );
		
		Timeline timeline = Timeline.createSequence();
		timeline.pushPause( _waitTime );
		
		// Tween type 4 is the rotation of the actor
		timeline.push( Tween.set( getActor(), 4 ).target( _from ) );
		timeline.push( Tween.to( getActor(), 4, _duration ).target( _to ).ease( _currentTweenEquation ) );	
		
		timeline
			.setCallback( _onFinished )
			.start( _tweenManager );
	}
	
	public boolean IsRunning()
	{
		return _isRunning;
	}

	@Override
	public boolean act( float delta )
	{
		// Wait and duration are counted in these deltas, so the swing pauses whenever the action
		// is not being acted.
		_tweenManager.update( delta );
		return false;
	}
	
	private class TransitionFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent( int type, BaseTween<?> source )
		{
			// Kills the completed timeline so the manager drops it before the finish logic runs.
			source.kill();
			_onFinished();
		}		
	}
	
	public interface IMoveEffectListener
	{		
		void OnFinished();
	}
}
