/*
 * Plays a bounce between two cookies whose swap was refused: each cookie actor's parent moves to
 * the other parent's spot and back, and the task ends when that motion completes. OnEnter builds
 * one timeline with both movements in parallel and starts it on a tween manager owned by this
 * task. OnFrame advances that manager, so the motion only progresses while the task runner keeps
 * ticking this task. The timeline's completion callback sets the flag that Finished reports.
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

public class SwapFailedAnimationTask extends Task<Level>
{
	private	Cookie							_cookieA			= null;
	private	Cookie							_cookieB			= null;
	private	float							_duration			= 0.0f;
	private	TweenManager					_tweenManager		= null;
	private SwapAnimationFinishedResponse	_onFinished			= null;
	private TweenEquation					_in					= null;
	private TweenEquation					_out				= null;
	private boolean							_finished			= false;

	public SwapFailedAnimationTask(Cookie cookieA, Cookie cookieB, float duration, TweenEquation in, TweenEquation out)
	{
		_cookieA = cookieA;
		_cookieB = cookieB;
		_duration = duration;
		_in = in;
		_out = out;

		// A private manager keeps this timeline apart from any other tweens, and only OnFrame
		// below drives it.
		_tweenManager = new TweenManager();
		_onFinished = new SwapAnimationFinishedResponse();
	}

	public void _onFinished()
	{
		_finished = true;
	}

	@Override
	public void OnEnter(Level level)
	{
		Actor actorA = (Actor) _cookieA.getUserObject();
		Actor actorB = (Actor) _cookieB.getUserObject();

		Vector2 pos = new Vector2(0, 0);
		Vector2 mag = new Vector2(0, 0);

		// The stage coordinates of each parent's origin, taken before any tween starts, give a
		// shared frame for computing the targets below.
		pos = actorA.getParent().localToStageCoordinates(pos);
		mag = actorB.getParent().localToStageCoordinates(mag);

		Vector2 posA = new Vector2(0, 0);
		Vector2 magA = new Vector2(0, 0);

		// Each parent's target is the other parent's position in its own local space
		Vector2 localA = actorA.getParent().stageToLocalCoordinates(magA.set(mag));
		Vector2 localB = actorB.getParent().stageToLocalCoordinates(posA.set(pos));

		if (actorA != null && actorB != null)
		{
			Timeline seq = Timeline.createSequence();

			seq.pushPause(0.0f);

			// Both sequences run side by side. Each snaps its parent to (0, 0), eases to the
			// target over _duration with _in, then returns with _out. With a duration of 0.2 the
			// whole bounce lasts 0.4 seconds and ends where it began.
			seq.beginParallel()
				.beginSequence()
					.push(Tween.set(actorA.getParent(), WorldObjectAccessor.POSITION_XY).target(0, 0))
					.push(Tween.to(actorA.getParent(), WorldObjectAccessor.POSITION_XY, _duration).target(localA.x, localA.y).ease(_in))
					.push(Tween.to(actorA.getParent(), WorldObjectAccessor.POSITION_XY, _duration).target(0, 0).ease(_out))
				.end()
				.beginSequence()
					.push(Tween.set(actorB.getParent(), WorldObjectAccessor.POSITION_XY).target(0, 0))
					.push(Tween.to(actorB.getParent(), WorldObjectAccessor.POSITION_XY, _duration).target(localB.x, localB.y).ease(_in))
					.push(Tween.to(actorB.getParent(), WorldObjectAccessor.POSITION_XY, _duration).target(0, 0).ease(_out))
				.end()
			.end();

			seq.setCallback(_onFinished);

			seq.start(_tweenManager);
		}
	}

	@Override
	public void OnFrame(Level level, float delta)
	{
		// Advances the timeline by the frame time, and the completion callback can fire inside
		// this call.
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

	private class SwapAnimationFinishedResponse implements TweenCallback
	{
		@Override
		public void onEvent(int type, BaseTween<?> source)
		{
			// Kills the completed timeline before flagging the task done, so the manager can
			// discard it.
			source.kill();
			_onFinished();
		}
	}
}
