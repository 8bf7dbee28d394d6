/*
 * Task that shrinks a cookie's actor to 0.4 of its size when entered and reports itself finished
 * on its first check; each frame only advances its own TweenManager.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class DestroyAnimationTask extends Task<Level>
{
	private CookieNode _cookieNode = null;
	private float _duration = 0;
	private TweenManager _tweenManager = null;
	private SwapAnimationFinishedResponse _onFinished = null;
	private boolean _finished = false;
	
	
	public DestroyAnimationTask(CookieNode cookieNode, float duration, TweenEquation equation)
	{
		_cookieNode = cookieNode;
		_duration = duration;
		
		_tweenManager = new TweenManager();
		
		_onFinished = new SwapAnimationFinishedResponse();
	}

	public void _onFinished()
	{
		_finished = true;
	}	
	
	@Override
	public void OnEnter(Level context)
	{
		// The cookie's user object must be a scene2d Actor; any other object makes this cast throw
		// ClassCastException.
		Actor move_actor = (Actor) _cookieNode._cookie.getUserObject();
		
		move_actor.setScale(0.4f);
	}
	
	@Override
	public void OnFrame(Level context, float deltaTime)
	{
		_tweenManager.update(deltaTime);
	}
	
	@Override
	public boolean Finished(Level context)
	{
		return true;
	}
	
	@Override
	public void OnExit(Level context)
	{
		
	}
	
	/**
	 * Tween callback that kills the tween it is called for, then sets _finished through
	 * _onFinished.
	 */
	private class SwapAnimationFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent(int type, BaseTween<?> tween)
		{
			tween.kill();
			
			_onFinished();
		}
	}
}
