/*
 * Grid cell that holds an optional Cookie, its index in a Grid2D, and flags and scene groups for
 * that cell. The neighbour queries hand the node's grid and index to CookieNodeGridUtils. The
 * SameType and SameLvl variants take the type or level from the node's own cookie and return null
 * when the cell is empty, while the explicit-type and explicit-level forms run even on an empty
 * cell. destroy and reset remove the cookie from its world and leave the cell empty.
 */
package com.alrador.cookiesystem;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.grid.CookieNodeGridUtils;
import com.alrador.grid.Grid2D;

import java.util.List;

public class CookieNode 
{
	/**
	 * Flat index into _grid; getIndexI, getIndexJ and toString turn it back into grid coordinates.
	 */
	public int _index = -1;
	public Cookie _cookie = null;
	public boolean _locked = false;
	public Group _mainGroup = null;
	public Group _transitionGroup = null;	
	public boolean _merged = false;
	public int _depth = -1;
	public Grid2D<CookieNode> _grid = null;

	/**
	 * Leaves _grid null, so a grid must be assigned before any edge query, index getter or
	 * toString.
	 */
	public CookieNode(){}
	
	public CookieNode(Grid2D<CookieNode> grid)
	{
		_grid = grid;
	}

	public List<CookieNode> getEdgesByType(CookieType type)
	{
		return CookieNodeGridUtils.getEdgesByType(_grid, _index, type);
	}
	
	public List<CookieNode> getEdgesBySameType()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getEdgesByType(_grid, _index, _cookie.cookieType());
	}

	public List<CookieNode> getEdgesBySameLvl()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getEdgesByLvl(_grid, _index, _cookie.lvl());
	}

	public List<CookieNode> getEdgesByLvl(int lvl)
	{
		return CookieNodeGridUtils.getEdgesByLvl(_grid, _index, lvl);
	}
	
	public CookieNode getTopEdgeBySameLvl()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getTopEdgeByLvl(_grid, _index, _cookie.lvl());
	}
	
	public CookieNode getTopEdgeByLvl(int lvl)
	{			
		return CookieNodeGridUtils.getTopEdgeByLvl(_grid, _index, lvl);
	}

	public CookieNode getBottomEdgeBySameLvl()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getBottomEdgeByLvl(_grid, _index, _cookie.lvl());
	}
	
	public CookieNode getBottomEdgeByLvl(int lvl)
	{
		return CookieNodeGridUtils.getBottomEdgeByLvl(_grid, _index, lvl);
	}
	
	public CookieNode getLeftEdgeBySameLvl()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getLeftEdgeByLvl(_grid, _index, _cookie.lvl());
	}
	
	public CookieNode getLeftEdgeByLvl(int lvl)
	{
		return CookieNodeGridUtils.getLeftEdgeByLvl(_grid, _index, lvl);
	}
	
	public CookieNode getRightEdgeBySameLvl()
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getRightEdgeByLvl(_grid, _index, _cookie.lvl());
	}
	
	public CookieNode getRightEdgeByLvl(int lvl)
	{
		return CookieNodeGridUtils.getRightEdgeByLvl(_grid, _index, lvl);
	}
	
	public CookieNode getEdgeBySameLvlOnDirection(int direction_i, int direction_j)
	{
		if(_cookie == null) { return null; }
		return CookieNodeGridUtils.getEdgeByLvlOnDirection(_grid, _index, _cookie.lvl(), direction_i, direction_j);
	}
	
	/**
	 * The level comes last here but is passed before the two direction steps to the utility.
	 */
	public CookieNode getEdgeByLvlOnDirection(int direction_i, int direction_j, int lvl)
	{
		return CookieNodeGridUtils.getEdgeByLvlOnDirection(_grid, _index, lvl, direction_i, direction_j);
	}

	@Override
	public String toString() 
	{
		// Formats the node as "i:j / depth", for example "2:5 / 3".
		return _grid.GetDoubleIndexI(_index) + ":" + _grid.GetDoubleIndexJ(_index) + " / " + _depth;
	}

	public void destroy()
	{
		if(_cookie == null)
		{
			return;
		}
		
		// Removes the cookie from its world before dropping the reference; a second call finds
		// null and returns at once.
		_cookie.removeSelf();
		_cookie = null;
	}
	
	/**
	 * Copies every field except _merged, which keeps this node's own value; the cookie reference
	 * is shared, not cloned.
	 */
	public void set(CookieNode value)
	{
		_index = value._index;
		_cookie = value._cookie;
		_locked = value._locked;
		_mainGroup = value._mainGroup;
		_transitionGroup = value._transitionGroup;

		_grid = value._grid;
		
		_depth = value._depth;
	}
	
	public int getIndexI()
	{
		return _grid.GetDoubleIndexI(_index);
	}
	
	public int getIndexJ()
	{
		return _grid.GetDoubleIndexJ(_index);
	}
	
	public void reset()
	{
		destroy();
	}	
}
