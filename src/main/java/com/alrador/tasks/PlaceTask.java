/*
 * Places one given cookie on the grid node at (i, j) when the task is entered. addCookie sets the
 * node's cookie reference. When the cookie carries a CookieObject, it also moves that object into
 * the node's transition group with touch disabled and starts a short FlopEffect on the group.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.actions.FlopEffect;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.tasksystem.TaskGroup;

public class PlaceTask extends TaskGroup<Level>
{
	private Grid2D<CookieNode> _grid = null;	
	private int _i, _j;
	private Cookie _cookie;
	
	public PlaceTask(Grid2D<CookieNode> grid, int i, int j, Cookie cookie)
	{		
		_grid = grid;
		_i = i;
		_j = j;
		_cookie = cookie;
	}
	
	public void addCookie(int i, int j, Cookie cookie)
	{
		CookieNode n = _grid.Get(i, j);
		// A locked node is left unchanged: neither the cookie reference nor the actor is added.
		if(n._locked)
			return;
		
		n._cookie = cookie;
		// The cast requires the user object to be a CookieObject or null.
		CookieObject cookieObject = (CookieObject)cookie.getUserObject();		
		if(cookieObject != null)
		{
			cookieObject.toFront();
			cookieObject.setTouchable(Touchable.disabled);
			n._transitionGroup.addActor(cookieObject);
			
			FlopEffect fe = new FlopEffect(0.1f, Quad.IN);
			n._transitionGroup.addAction(fe);
			fe.start();
		}
	}

	@Override
	public void OnEnter(Level level)
	{
		addCookie(_i, _j, _cookie);		
	}
}
