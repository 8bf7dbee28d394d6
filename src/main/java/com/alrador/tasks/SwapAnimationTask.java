/*
 * Animates two cookies trading places by tweening the parent groups of their actors toward each
 * other's stage position. OnEnter builds one timeline that resets both parents to local (0,0) and
 * then moves them in parallel over _duration with the _in easing. The timeline runs on a private
 * TweenManager that advances only when OnFrame passes it dt. Its completion callback sets the flag
 * that Finished reports.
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.cookiesystem.Cookie;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class SwapAnimationTask extends Task<Level> {

	/**
	 * Completion callback: kills the finished timeline and sets _finished, so Finished returns
	 * true from then on.
	 */
	private class SwapAnimationFinishedResponse implements TweenCallback {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			source.kill();
			_onFinished();
		}
	}
		
		private Cookie     _cookieA          = null;
		private Cookie     _cookieB          = null;
		private float      _duration         = 0.0f;
		/**
		 * Owned by this task alone, so the tweens advance only through OnFrame.
		 */
		private TweenManager _tweenManager = null;
		private SwapAnimationFinishedResponse _onFinished= null;
		private boolean    _finished         = false;
		
		private TweenEquation _in = null;
		
		public SwapAnimationTask(Cookie cookieA,Cookie cookieB,float duration,TweenEquation in,TweenEquation out) {
			this._cookieA = cookieA;
			this._cookieB = cookieB;
			this._duration = duration;
			this._in = in;
			
			this._tweenManager = new TweenManager();
			this._onFinished = new SwapAnimationFinishedResponse();
		}
		
		public void _onFinished() {
			this._finished = true;
		}

		@Override
		public void OnEnter(Level gameLayer) {
			
			Actor ca = (Actor) this._cookieA.getUserObject();
			Actor cb = (Actor) this._cookieB.getUserObject();
			
			Vector2 caPos = new Vector2(0.0f,0.0f);
			Vector2 cbPos = new Vector2(0.0f,0.0f);
			Group ca_PGroup = ca.getParent();
			Group cb_PGroup = cb.getParent();
			// Converts each parent's local origin to stage coordinates, so both positions are in
			// one space.
			caPos = ca_PGroup.localToStageCoordinates(caPos);
			cbPos = cb_PGroup.localToStageCoordinates(cbPos);
			
			// Each parent's target is the other parent's stage position in its own local space
			Vector2 target_caPos = new Vector2(0.0f,0.0f);
			Vector2 target_cbPos = new Vector2(0.0f,0.0f);
			target_caPos = ca_PGroup.stageToLocalCoordinates(target_caPos.set(cbPos));
			target_cbPos = cb_PGroup.stageToLocalCoordinates(target_cbPos.set(caPos));
			
			
			if(ca != null && cb != null) {
				// 3 is the tween type used for the parent groups' position
				Timeline tl = Timeline.createSequence();
				// Zero pause at the start; the callback set below fires when the whole sequence
				// completes.
				tl.pushPause(0.0f);
				tl.beginParallel()
				.beginSequence()
					.push(Tween.set(ca_PGroup, 3).target(0.0f,0.0f))
					.push(Tween.to(ca_PGroup, 3, this._duration).target(target_caPos.x, target_caPos.y).ease(_in))
				.end()
				.beginSequence()
					.push(Tween.set(cb_PGroup, 3).target(0.0f,0.0f))
					.push(Tween.to(cb_PGroup, 3, this._duration).target(target_cbPos.x, target_cbPos.y).ease(_in))
				.end()
				.end();
				tl.setCallback( _onFinished );
				tl.start(this._tweenManager);
			}
				
		}

		@Override
		public void OnFrame(Level gameLayer, float dt) {
			// Without this call the timeline never advances and Finished stays false.
			this._tweenManager.update(dt);
		}

		@Override
		public boolean Finished(Level gameLayer) {
			return this._finished;
		}

		@Override
		public void OnExit(Level gameLayer) {
		}

}
