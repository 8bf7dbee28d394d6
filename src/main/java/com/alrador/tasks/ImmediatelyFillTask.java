/*
 * fills each empty node of the grid with a new cookie in one step, with no animation. OnEnter
 * calls randomInitGrid, which walks the grid by flat index and hands each new cookie to addCookie.
 * The level is cast to GameLevel for its cookie colours, so it must be one.
 */
package com.alrador.tasks;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.levels.GameLevel;
import com.alrador.levels.ObjectCreator;
import com.alrador.tasksystem.TaskGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * fills every empty node of the grid with a new cookie at once
 *
 */
public class ImmediatelyFillTask extends TaskGroup<Level>
{

	public class DeferredData
	{
		public CookieNode _cookieNode_lookup = new CookieNode();
		public CookieNode _cookieNode = new CookieNode();
	}

	private Grid2D<CookieNode> _grid = null;
	private TextureAtlas _textureAtlas = null;

	public ImmediatelyFillTask(Grid2D<CookieNode> grid, TextureAtlas textureAtlas)
	{
		super();

		_grid = grid;
		_textureAtlas = textureAtlas;
	}

	
	private void randomInitGrid(Level level, TextureAtlas textureAtlas)
	{		
		// randomBoolean(0) is always false, so create is always true.
		float propability = 0 ;// 0 => every empty node gets a cookie
		GameLevel gameLevel = (GameLevel)level;
					
		
		for (int i = 0; i < _grid.size(); i++)
		{
			CookieNode node = _grid.Get(i);
			
			// nodes that already hold a cookie are skipped, so running this again only fills the
			// gaps.
			if( node._cookie != null )
				continue;
			
			boolean create = !( MathUtils.randomBoolean( propability ) );
			
			if( create )
			{		
				Cookie cookie = ObjectCreator.createCookie(level,0,gameLevel.getCookieStartColor(),gameLevel.getCookieEndColor(),_textureAtlas);
				// cookies are created for locked nodes too, but addCookie drops them there.
				addCookie(i, cookie );
			}
		}
	}

	/**
	 * a locked node is left as it is; otherwise the cookie is set and its actor, if any, is made
	 * untouchable and added to the node's transition group.
	 */
	public void addCookie(int idx, Cookie cookie)
	{
		CookieNode node = _grid.Get(idx);
		
		if (node._locked)
			return;

		node._cookie = cookie;

		CookieObject cookieObject = (CookieObject)cookie.getUserObject();

		if (cookieObject != null)
		{
			cookieObject.setTouchable(Touchable.disabled);
			node._transitionGroup.addActor(cookieObject);
		}
	}

	@Override
	public void OnEnter(Level level)
	{
		randomInitGrid(level, _textureAtlas);
	}

	
	private void sort(List<DeferredData> data)
	{
		Collections.sort(data, new Comparator<DeferredData>()
		{
			@Override
			public int compare(DeferredData e0, DeferredData e1)
			{
				CookieNode node0 = e0._cookieNode;
				CookieNode node1 = e1._cookieNode;

				return node0.getIndexI() - node1.getIndexI();
			}

		});
	}
}
