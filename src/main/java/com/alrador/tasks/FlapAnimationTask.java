/*
 * bumps a cookie's parent actor out along a direction and back, and reports finished when the
 * tween completes. The constructor normalises the direction and builds a private TweenManager.
 * OnEnter builds a three-step timeline, OnFrame advances it by delta, and the completion callback
 * sets the flag that Finished returns.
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
import com.alrador.cookiesystem.Cookie;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class FlapAnimationTask extends Task<Level>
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

	private Cookie _cookie = null;
	private float _power = 0.0f;
	private float _duration = 0.0f;
	private TweenManager _tweenManager = null;
	private FlapAnimationFinishedResponse _onFinished = null;
	private TweenEquation _in = null;
	private TweenEquation _out = null;
	private boolean _finished = false;
	private Vector2 _dir = new Vector2();


	public FlapAnimationTask(Cookie cookie, Vector2 dir, float power, float duration, TweenEquation in, TweenEquation out)
	{
		_cookie = cookie;
		_power = power;
		_duration = duration;

		_in = in;
		_out = out;

		_dir.set(dir);
		// after normalising, power is the distance moved; a zero vector stays zero, so the actor
		// does not move.
		_dir.nor();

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
		Actor actor = (Actor) _cookie.getUserObject();
			
		// without an actor no timeline starts, so the flag is never set and the task never
		// finishes.
		if( actor != null )
		{
			Timeline t = Timeline.createSequence();
			
			t.pushPause(0);
			
			
			// tween type 3 moves the parent group along x/y
			t.push( Tween.set( actor.getParent(), 3 ).target(0, 0) );
			// out over _duration with _in and back over _duration with _out, so the whole bump
			// takes twice _duration; dir (3,4) with power 10 moves to (6,8).
			t.push( Tween.to( actor.getParent(), 3, _duration ).target(_dir.x * _power,_dir.y * _power).ease(_in) );
			t.push( Tween.to( actor.getParent(), 3, _duration ).target(0,0).ease(_out) );
			
				
			// the callback fires on completion, the tween engine's default trigger.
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
