/*
 * Pops an actor into view by tweening its scale from zero up to _baseScale, then detaches itself.
 * start builds the sequence on a private TweenManager that advances only when act forwards the
 * frame delta, so the action must be attached to an actor before start and stay attached while it
 * runs. When the sequence completes, the callback kills it and removes this action from the actor.
 */
package com.alrador.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.utils.ActorAccessor;

public class FlopEffect extends Action {

    private ActorAccessor _actorAccessor = null;
    private SquashInFinishedResponse _onSquashInFinished = null;
    private TweenManager _tweenManager = null;
    private Timeline _timeline_squashIn = null;
    public float _baseScale = 1.0f;
    private TweenEquation _tweenEquation = Sine.IN;
    private float _speed = 0.1f;

    public FlopEffect(float speed, TweenEquation tweenEquation) {
        _speed = speed;
        _tweenEquation = tweenEquation;

        _actorAccessor = new ActorAccessor();
        _tweenManager = new TweenManager();

        _onSquashInFinished = new SquashInFinishedResponse();
        // Accessor registration is global to the tween engine and keyed by Actor.class, so each
        // new instance re-registers it for all Actor tweens.
        Tween.registerAccessor(Actor.class, _actorAccessor);
    }

    public void start() {

        // Killing an earlier timeline lets start be called again mid-animation without two tweens
        // driving the scale at once.
        if (_timeline_squashIn != null) {
            _timeline_squashIn.kill();
            _timeline_squashIn = null;
        }

        // tween type 6: scale
        _timeline_squashIn = Timeline
                .createSequence()
                .push(Tween.set(getActor(), 6).target(0, 0))
                .push(Tween.to(getActor(), 6, _speed)
                        .target(_baseScale, _baseScale)
                        .ease(_tweenEquation))
                .setCallback(_onSquashInFinished).start(_tweenManager);

    }

    @Override
    public boolean act(float delta) {
        _tweenManager.update(delta);
        return false;
    }

    private class SquashInFinishedResponse implements TweenCallback {

        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (_timeline_squashIn != null) {
                _timeline_squashIn.kill();
                _timeline_squashIn = null;
            }
            getActor().removeAction(FlopEffect.this);
        }
    }
}
