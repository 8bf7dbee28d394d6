/*
 * Task that calls destroy on a grid node when entered and reports finished on its first check, so
 * destroying a node can be queued like any other task step.
 */
package com.alrador.tasks;

import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class DestroyTask extends Task<Level>
{
	private CookieNode _cookieNode = null;
	
	public DestroyTask(CookieNode cookieNode)
	{
		_cookieNode = cookieNode;
	}
	
	@Override
	public void OnEnter(Level context)
	{
		_cookieNode.destroy();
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

	@Override
	public void OnFrame(Level context, float deltaTime)
	{
		
	}
	
}
