/*
 * Completes a cookie move in OnEnter. It detaches the actor of node A's cookie and adds it to node
 * B's transition group at offset zero. Both transition groups are first reset to (0,0), which
 * clears offsets such as one left by MoveAnimationTask tweening the actor's parent. Finished
 * returns true at once, so the task lasts a single step.
 */
package com.alrador.tasks;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class MoveTask extends Task<Level>
{
	private CookieNode _cookieNodeA = new CookieNode();
	private CookieNode _cookieNodeB = new CookieNode();
				
	public MoveTask(CookieNode cookieNodeA, CookieNode cookieNodeB)
	{
		_cookieNodeA.set(cookieNodeA);
		_cookieNodeB.set(cookieNodeB);
	}
	
	@Override
	public void OnEnter(Level level)
	{		
		// Requires A's cookie and its user object to be non-null, since both are dereferenced
		// without a check.
		Actor ac = (Actor)_cookieNodeA._cookie.getUserObject();
				
		_cookieNodeA._transitionGroup.setX(0.0f);
		_cookieNodeA._transitionGroup.setY(0.0f);
		_cookieNodeB._transitionGroup.setX(0.0f);
		_cookieNodeB._transitionGroup.setY(0.0f);
		
		ac.setX(0.0f);
		ac.setY(0.0f);
		ac.remove();
		
		_cookieNodeB._transitionGroup.addActor(ac);
	}

	@Override
	public void OnFrame(Level level, float delta)
	{
		
	}

	@Override
	public boolean Finished(Level level)
	{
		return true;
	}

	@Override
	public void OnExit(Level level)
	{	
		
	}
}
