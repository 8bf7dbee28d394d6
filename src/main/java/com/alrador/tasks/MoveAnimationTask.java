/*
 * Animates the actor of node A's cookie toward node B by tweening that actor's parent with a
 * TweenManager owned by the task. OnEnter computes the destination and starts the timeline, and
 * OnFrame advances it by each frame's delta. The timeline callback then sets the flag that
 * Finished reports. Reparenting the actor is left to MoveTask.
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
import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class MoveAnimationTask extends Task<Level> 
{	
	/**
	 * The constructor fills these owned instances via set, so the task works on its own CookieNode
	 * objects rather than the ones passed in.
	 */
	private CookieNode _cookieNodeA = new CookieNode();
	private CookieNode _cookieNodeB = new CookieNode();
	
	private float _duration = 0.0f;
	private TweenManager _tweenManager = null;
	private SwapAnimationFinishedResponse _onFinished = null;
	/**
	 * Becomes true only through the timeline callback. If A's cookie has no actor, no timeline is
	 * started and the flag stays false.
	 */
	private boolean _finished = false;
	private TweenEquation _in = null;
		
	public MoveAnimationTask(CookieNode cookieNodeA, CookieNode cookieNodeB, float duration, TweenEquation in)
	{
		_cookieNodeA.set(cookieNodeA);
		_cookieNodeB.set(cookieNodeB);
		
		_duration = duration;
		_in = in;
		
		_tweenManager = new TweenManager();
		_onFinished = new SwapAnimationFinishedResponse();
	}	
		
	public void _onFinished()
	{
		_finished = true;
	}
	
	private class SwapAnimationFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			// Kills the completed timeline before marking the task done.
			source.kill();
			_onFinished();
		}	
	}
		
	@Override
	public void OnEnter(Level level)
	{	
		Actor ac = (Actor)_cookieNodeA._cookie.getUserObject();
		
		if(ac != null)
		{	
			// The destination is the origin of B's main group, converted to stage coordinates and
			// then into the space of the actor's parent, because the parent is what gets tweened.
			Vector2 dst = _cookieNodeB._mainGroup.localToStageCoordinates(new Vector2(0.0f, 0.0f));
			Vector2 dst_local = new Vector2(0.0f, 0.0f).set(dst);		
			dst_local = ac.getParent().stageToLocalCoordinates(dst_local);
			
			// Sends A's main group behind its siblings, which changes the draw order during the
			// move.
			_cookieNodeA._mainGroup.toBack();							
			Timeline timeline = Timeline.createSequence();
						
			timeline.pushPause(0.0f);
			// tween type 3 moves x and y
			timeline.beginParallel()
					.beginSequence()
							.push(Tween.set(ac.getParent(), 3).target(0.0f, 0.0f))
							.push(Tween.to(ac.getParent(), 3, _duration).target(dst_local.x, dst_local.y).ease(_in))
					.end()
					
			.end();			

			timeline.setCallback(_onFinished);	
			timeline.start(_tweenManager);
		}	
	}

	@Override
	public void OnFrame(Level level, float delta)
	{
		// The tween advances only here, so the animation runs only while the task receives frames.
		_tweenManager.update(delta);		
	}

	@Override
	public boolean Finished(Level level)
	{
		return _finished;
	}

	@Override
	public void OnExit(Level level)
	{
	}
}
