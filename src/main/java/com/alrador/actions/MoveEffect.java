/*
 * Slides an actor from one point to another after an optional pause, then tells listeners it is
 * done. start snaps the actor to the start point and runs a sequence of pause, set and eased move
 * on a private TweenManager fed only by act. On completion the callback kills the timeline, and
 * _onFinished clears the running flag, detaches this action if _removeActorOnFinished is set, and
 * notifies each listener.
 */
package com.alrador.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.utils.ActorAccessor;

import java.util.ArrayList;
import java.util.List;

public class MoveEffect extends Action {

    private ActorAccessor _actorAccessor = null;
    private TransitionFinishedResponse _onFinished = null;
    private TweenManager _tweenManager = null;
    private TweenEquation _currentTweenEquation = null;
    private Vector2 _from = null;
    private Vector2 _to = null;
    private float _duration = 1.0f;
    private float _waitTime = 0.0f;
    private boolean _isRunning = false;
    private List<IMoveEffectListener> _transitionEffectListener = null;
    public boolean _removeActorOnFinished = true;
    public MoveEffect(Vector2 from, Vector2 to, float duration, TweenEquation te) {
        this(from, to, duration, te, 0);
    }

    public MoveEffect(Vector2 from, Vector2 to, float duration, TweenEquation te, float waitTime) {
        _from = new Vector2();
        _to = new Vector2();
        // Copies are taken so later changes to the caller's vectors do not alter the path.
        _from.set(from);
        _to.set(to);
        this._duration = duration;
        _currentTweenEquation = te;
        _waitTime = waitTime;
        _transitionEffectListener = new ArrayList<IMoveEffectListener>();
        _actorAccessor = new ActorAccessor();
        _tweenManager = new TweenManager();
        _onFinished = new TransitionFinishedResponse();
        Tween.registerAccessor(Actor.class, _actorAccessor);
    }

    public void AddMoveEffectListener(IMoveEffectListener listener) {
        _transitionEffectListener.add(listener);
    }

    public void RemoveMoveEffectListener(IMoveEffectListener listener) {
        _transitionEffectListener.remove(listener);
    }

    @Override
    public boolean act(float delta) {
        _tweenManager.update(delta);
        return false;
    }

    /**
     * The _removeActorOnFinished flag removes this action from the actor; the actor itself stays
     * where it is.
     */
    public void _onFinished() {
        _isRunning = false;
        if (_removeActorOnFinished) {
            getActor().removeAction(this);
        }
        for (IMoveEffectListener listener : _transitionEffectListener) {
            listener.OnFinished();
        }
    }

    public void start() {
        _isRunning = true;
        // Placing the actor at _from right away keeps it from sitting at its old spot during the
        // pause; the set tween places it there again when the pause ends.
        if (getActor() != null) {
            getActor().setX(_from.x);
            getActor().setY(_from.y);
        }
        // tween type 3: x/y position
        Timeline seq = Timeline.createSequence();
        seq.pushPause(_waitTime);
        seq.push(Tween.set(getActor(), 3).target(_from.x, _from.y));
        // Total run time is waitTime plus duration: a 0.5 second wait and a 1 second move finish
        // after 1.5 seconds of act deltas.
        seq.push(Tween.to(getActor(), 3, _duration).target(_to.x, _to.y).ease(_currentTweenEquation));
        seq.setCallback(_onFinished);
        seq.start(_tweenManager);
    }

    public boolean IsRunning() {
        return _isRunning;
    }

    private class TransitionFinishedResponse implements TweenCallback {

        @Override
        public void onEvent(int type, BaseTween<?> source) {
            source.kill();
            _onFinished();
        }
    }

    public static interface IMoveEffectListener {
        public void OnFinished();
    }
}
