/*
 * Completes a swap between two cookie nodes in a single step. Both transition groups and both
 * cookie actors are reset to (0, 0), each actor is moved into the other node's transition group,
 * and the nodes' cookie references are exchanged so that model and display agree. Finished always
 * returns true, so the task ends in the same frame it starts.
 */
package com.alrador.tasks;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class SwapTask extends Task<Level>
{
	private CookieNode _cookieNodeA = null;
	private CookieNode _cookieNodeB = null;

	public SwapTask(CookieNode cookieNodeA, CookieNode cookieNodeB)
	{
		_cookieNodeA = cookieNodeA;
		_cookieNodeB = cookieNodeB;
	}

	@Override
	public void OnEnter(Level level)
	{
		Cookie cookieA = _cookieNodeA._cookie;
		Cookie cookieB = _cookieNodeB._cookie;

		Actor actorA = (Actor) cookieA.getUserObject();
		Actor actorB = (Actor) cookieB.getUserObject();

		// Clearing any offset left on the transition groups makes the moved actors appear exactly
		// at their new node.
		_cookieNodeA._transitionGroup.setX(0);
		_cookieNodeA._transitionGroup.setY(0);

		_cookieNodeB._transitionGroup.setX(0);
		_cookieNodeB._transitionGroup.setY(0);

		actorA.setX(0);
		actorA.setY(0);

		actorB.setX(0);
		actorB.setY(0);

		actorA.remove();
		actorB.remove();

		_cookieNodeA._transitionGroup.addActor(actorB);
		_cookieNodeB._transitionGroup.addActor(actorA);

		_cookieNodeA._cookie = cookieB;
		_cookieNodeB._cookie = cookieA;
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

	@Override
	public void OnFrame(Level level, float delta)
	{
	}
}
