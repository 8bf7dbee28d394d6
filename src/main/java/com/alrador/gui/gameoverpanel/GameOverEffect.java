/*
 * Action that slides its actor in from an offset position, holds it, then slides it back out,
 * using a Universal Tween Engine timeline driven by its own TweenManager. start() builds the
 * timeline, and act() only advances that manager each frame. When the sequence completes, the
 * callback kills it, optionally removes this action from its actor, and notifies every registered
 * listener. The action must be attached to an actor before start(), since start reads and moves
 * getActor().
 */
package com.alrador.gui.gameoverpanel;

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

public class GameOverEffect extends Action
{
	public abstract class TransitionEffectListener implements ITransitionEffectListener
	{
	}
	
	public interface ITransitionEffectListener
	{
		void OnFinished();
	}
    		
	private class TransitionFinishedResponse implements TweenCallback 
	{
        /**
         * The Tween Engine calls this when the sequence completes. It kills the timeline, then
         * runs the enclosing effect's finish logic.
         */
        @Override
        public void onEvent(int type, BaseTween<?> source) 
        {
            source.kill();
            GameOverEffect.this._onFinished();
        }
    } 
	
	private ActorAccessor _actorAccessor = null;
	private TransitionFinishedResponse _onFinished = null;
	private	TweenManager _tweenManager = null;
	private TweenEquation _currentTweenEquation = null;
	private Vector2 _offset = null;
	private float _duration = 1.0f;
	private float _waitTime = 0.0f;
	private List<ITransitionEffectListener> _transitionEffectListener = null;
	/**
	 * When true, finishing detaches this action from its actor.
	 */
	public boolean _removeActorOnFinished = true;
	private Timeline _timeline = null;
	private boolean _isRunning = false;
	/**
	 * Resting position, captured only on the first start(). Later starts reuse it, so a restart
	 * mid-slide does not take the in-between position as the new rest.
	 */
	private float _restX = 0, _restY = 0;
	
	public GameOverEffect(Vector2 offset, float duration, TweenEquation equation, float waitTime)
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
		// Registration is global for Actor, so tween type 3 in start() is handled by this
		// ActorAccessor. Each new instance registers again.
		Tween.registerAccessor(Actor.class, _actorAccessor);
	}
	
	public void AddTransitionEffectListener(ITransitionEffectListener listener)
	{
		_transitionEffectListener.add(listener);
	}
	
	public void RemoveTransitionEffectListener(ITransitionEffectListener listener)
	{
		_transitionEffectListener.remove(listener);
	}
	
	public GameOverEffect(Vector2 offset, float duration, TweenEquation equation)
	{
		this(offset, duration, equation, 0f);
	}
	
    @Override
    public boolean act(float delta) 
    {
    	// Returning false keeps the action attached; it is removed only through _onFinished when
    	// _removeActorOnFinished is true.
    	_tweenManager.update(delta);
    	return false;
    }
    
    /**
     * Public so the inner callback can reach it; it runs once per completed sequence.
     */
    public void _onFinished()
    {
    	_isRunning = false;
    	if(_removeActorOnFinished)
    		getActor().removeAction(this);
    	
    	for(ITransitionEffectListener listener : _transitionEffectListener)
    		listener.OnFinished();
    }
    
    public void start()
    {
    	start(true);
    }
    
    /**
     * With resetPosition false the actor stays put until the next act(), when the timeline's first
     * step jumps it to the offset anyway.
     */
    public void start(boolean resetPosition)
    {
    	if (_timeline == null)
    	{
    		_restX = getActor().getX();
    		_restY = getActor().getY();
    	}
    	// A restart kills the running sequence so the old timeline stops driving the actor.
    	if (_timeline != null) 
    	{
            _timeline.kill();
            _timeline = null;
        }

    	_isRunning = true;
    	// The actor's position at the first start is its resting place. For example, at (100, 50)
    	// with offset (0, -200), it jumps to (100, -150), returns to (100, 50), waits, then ends
    	// at (100, -150). The whole run takes 2 * _duration + _waitTime.
    	float actX = _restX;
    	float actY = _restY;

		float offsetX1 = actX +  _offset.x;
		float offsetY1 = actY + _offset.y;
    	
    	if(resetPosition)
    	{
    		getActor().setX( offsetX1);
    		getActor().setY( offsetY1);
    	}
    	// slide in from the offset, wait, then slide out by the offset again
    	Timeline timeline = Timeline.createSequence();
    	_timeline = timeline;
    	_timeline.push(Tween.set(getActor(), 3)
				    	.target(offsetX1, offsetY1));
        
		_timeline.push(Tween.to(getActor(), 3, _duration).
				target(actX, actY)
			   .ease(_currentTweenEquation));
		
		// Time held at rest between the two slides.
		_timeline.pushPause(_waitTime);
		
		_timeline.push(Tween.to(getActor(), 3, _duration).
				target(actX + _offset.x, actY + _offset.y)
			   .ease(_currentTweenEquation));
		
		    // The callback fires when the whole sequence completes, not after each tween.
		    _timeline.setCallback(_onFinished);
        	_timeline.start(_tweenManager);
    	
    }

	public boolean IsRunning()
	{
		return _isRunning;
	}
}
