/*
 * A scene2d Action that slides its actor in from an offset, holds it there, and slides it back
 * out, using a tween-engine timeline driven by its own TweenManager. act only advances that
 * manager and always returns false, so the action never ends on its own. When the timeline
 * completes, TransitionFinishedResponse kills it, clears the running flag, removes the action from
 * the actor if _removeActorOnFinished is set, and notifies every ITransitionEffectListener. start
 * reads and moves getActor(), so the action must be attached to an actor before it is started.
 */
package com.alrador.achievements;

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

public class AchievementEffect extends Action
{

    public interface ITransitionEffectListener
    {
        public void OnFinished();
    }

    public abstract class TransitionEffectListener implements ITransitionEffectListener
    {

    }

    private ActorAccessor _actorAccessor = null;
    private TransitionFinishedResponse _onFinished = null;

    private TweenManager _tweenManager = null;
    private TweenEquation _currentTweenEquation = null;

    private Vector2 _offset = null;
    private float _duration = 1;
    private float _waitTime = 0;

    private List<ITransitionEffectListener> _transitionEffectListener = null;

    public boolean _removeActorOnFinished = true;

    private Timeline _timeline = null;

    private float _restX = 0;
    private float _restY = 0;

    public void AddTransitionEffectListener(final ITransitionEffectListener l)
    {
        _transitionEffectListener.add(l);
    }

    public void RemoveTransitionEffectListener(final ITransitionEffectListener l)
    {
        _transitionEffectListener.remove(l);
    }

    public AchievementEffect(final Vector2 offset, final float duration, final TweenEquation equation)
    {
        this(offset, duration, equation, 0f);
    }

    public AchievementEffect(final Vector2 offset, final float duration, final TweenEquation equation, final float waitTime)
    {
        super();

        _offset = offset;
        _duration = duration;
        _currentTweenEquation = equation;

        _waitTime = waitTime;

        _transitionEffectListener = new ArrayList<ITransitionEffectListener>();

        _actorAccessor = new ActorAccessor();
        _tweenManager = new TweenManager();
        _onFinished = new TransitionFinishedResponse();
        // registerAccessor is static, so each new instance re-registers its own accessor for
        // Actor.class, replacing the previous one for all Actor tweens.
        Tween.registerAccessor(Actor.class, _actorAccessor);

    }

    public boolean act(float delta)
    {

        _tweenManager.update(delta);

        // Returning false keeps the action attached; removal happens in _onFinished instead.
        return false;
    }

    public void _onFinished()
    {

        // AchievementMessageTask polls this flag through IsRunning to know when the message is
        // done.
        _isRunning = false;

        if (_removeActorOnFinished)
        {
            getActor().removeAction(this);
        }

        for (ITransitionEffectListener l : _transitionEffectListener)
        {
            l.OnFinished();
        }

    }

    public void start()
    {

        start(true);

    }

    public void start(boolean snapToStart)
    {

        // A non-null _timeline marks a restart. The old timeline is killed and the rest position
        // saved by the first start is reused, because the actor may be partway through a tween.
        // _timeline is not cleared when the effect finishes, so every start after the first counts
        // as a restart.
        boolean restarting = _timeline != null;
        if (_timeline != null)
        {
            _timeline.kill();
            _timeline = null;
        }

        _isRunning = true;

        if (!restarting)
        {
            _restX = getActor().getX();
            _restY = getActor().getY();
        }
        float x = _restX;
        float y = _restY;

        // The start point is the rest position plus the offset.
        float sx = x + _offset.x;
        float sy = y + _offset.y;

        if (snapToStart)
        {
            getActor().setX(sx);
            getActor().setY(sy);
        }

        Timeline timeline = Timeline.createSequence();
        _timeline = timeline;

        // The timeline jumps to the start point, eases to the rest position over _duration, pauses
        // for _waitTime, then eases back out to the start point. With rest (100, 50), offset (0,
        // -80), duration 0.5 and wait 2, the actor goes from (100, -30) to (100, 50), holds, and
        // returns to (100, -30), finishing after 3 seconds.
        timeline.push(Tween.set(getActor(), 3).target(sx, sy));
        timeline.push(Tween.to(getActor(), 3, _duration)
                          .target(x, y).ease(_currentTweenEquation));

        timeline.pushPause(_waitTime);

        timeline.push(Tween.to(getActor(), 3, _duration)
                          .target(x + _offset.x, y + _offset.y).ease(_currentTweenEquation));

        // The callback uses the tween engine's default COMPLETE trigger, so it fires once the last
        // tween ends.
        timeline.setCallback(_onFinished);

        timeline.start(_tweenManager);

    }

    private boolean _isRunning = false;

    public boolean IsRunning()
    {
        return _isRunning;
    }

    private class TransitionFinishedResponse implements TweenCallback
    {
        public void onEvent(int type, BaseTween<?> source)
        {
            source.kill();
            _onFinished();
        }
    }

}
