/*
 * pulses an actor's scale up by power and back, and reports finished once the tween sequence
 * completes. It keeps its own TweenManager, advanced only through OnFrame, and the completion
 * callback sets the flag that Finished returns.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class FlopAnimationTask extends Task<Level>
{
	private class FlapAnimationFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			source.kill();
			_onFinished();
		}
	}

	private Actor _actor = null;
	private float _power = 0.0f;
	private float _duration = 0.0f;
	private TweenManager _tweenManager = null;
	private FlapAnimationFinishedResponse _onFinished = null;
	private TweenEquation _in = null;
	private boolean _finished = false;
	private Vector2 _dir = new Vector2();


	public FlopAnimationTask(Actor actor, float power, float duration, TweenEquation in)
	{
		_actor = actor;
		_power = power;
		_duration = duration;

		_in = in;

		_tweenManager = new TweenManager();

		_onFinished = new FlapAnimationFinishedResponse();
	}

	
	public void _onFinished()
	{
		_finished = true;
	}
	
	
	@Override
	public void OnEnter(Level level)
	{		
		// a null actor starts nothing, so Finished stays false.
		if( _actor != null )
		{

			// brings the actor to the front of its parent so the enlarged actor draws above its
			// siblings.
			_actor.toFront();
			
			Timeline t = Timeline.createSequence();
			
			t.pushPause(0);
			
			
			// tween type 6 scales the actor
			t.push( Tween.set( _actor, 6 ).target(1, 1) );
			// with power 0.2 the actor grows to 1.2 over _duration and shrinks back to 1 over
			// another _duration, both eased with _in.
			t.push( Tween.to( _actor, 6, _duration ).target(1+_power,1+_power).ease(_in) );
			t.push( Tween.to( _actor, 6, _duration ).target(1,1).ease(_in) );
			
			
				
			t.setCallback( _onFinished );	
			t.start(_tweenManager);
		}
	}

	@Override
	public void OnExit(Level level)
	{
		
	}


	@Override
	public void OnFrame(Level level,float delta)
	{
		_tweenManager.update(delta);
	}
	
	

	@Override
	public boolean Finished(Level level)
	{
		return _finished;
	}

}
