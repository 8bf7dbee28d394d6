/*
 * Task that removes a given cookie through removeSelf when entered and finishes at once, so the
 * merge task can queue the removal of a merged-away cookie as one step of a group.
 */
package com.alrador.tasks;

import com.alrador.cookiesystem.Cookie;
import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public class DestroyCookieTask extends Task<Level>
{
	private Cookie _cookie = null;
	
	public DestroyCookieTask(Cookie cookie)
	{
		_cookie = cookie;
	}
	
	@Override
	public void OnEnter(Level context)
	{
		_cookie.removeSelf();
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
