/*
 * Places newly created cookies on random grid cells when the task starts. OnEnter asks the loot
 * table for a list of objects. It collects the indices of unlocked cells that already hold a
 * cookie and passes them as excludes to NoDoublesRandom, which returns one index per loot object
 * over [0, grid size). Each created cookie then goes to its index through addCookie, which
 * attaches the cookie's actor to the cell's transition group and plays a short flop effect.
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
import com.alrador.lootsystem.LootObject;
import com.alrador.lootsystem.LootTable;
import com.alrador.tasksystem.TaskGroup;
import com.alrador.utils.NoDoublesRandom;

import java.util.ArrayList;
import java.util.List;

public class RandomFillTask extends TaskGroup<Level> {
	private Grid2D<CookieNode> _grid = null;
	private LootTable _lootTable = null;

	public class DeferredData {
		public CookieNode _cookieNode_lookup = new CookieNode();
		public CookieNode _cookieNode = new CookieNode();
	}

	public RandomFillTask(Grid2D<CookieNode> grid, LootTable lootTable) {
		this._grid = grid;
		this._lootTable = lootTable;
	}

	/**
	 * Only unlocked cells that already hold a cookie are excluded; locked cells can still be
	 * chosen, and addCookie then skips them, so the cookie for such an index is not placed.
	 */
	private List<Integer> getExcludes() {
		List<Integer> ret = new ArrayList<Integer>();
		for(int i = 0;i < this._grid.size();i++) {
			CookieNode tCookieNode = this._grid.Get(i);
			if(tCookieNode != null){
				if(tCookieNode._locked == false) {
					if(tCookieNode._cookie != null) {
						ret.add(i);
					}
				}
			}
		}
		return ret;		
	}

	private void randomInitGrid(Level layer) {
		List<LootObject> tResult = this._lootTable.GetResult();
		List<Integer> tExcludes = getExcludes();

		int minRand = 0;
		int maxRand = this._grid.size();
		int values = tResult.size();
		List<Integer> tIntegers = NoDoublesRandom.randomIntegerValues(minRand, maxRand, values, tExcludes);
		// A null list places nothing.
		if(tIntegers != null) {
			for(int i = 0;i < tResult.size();i++) {
				LootObject lo = tResult.get(i);
				Cookie cookie = (Cookie) lo.CreateObject();

				addCookie(tIntegers.get(i), cookie);
			}
		}

	}

	public void addCookie(int _index,Cookie _cookie) {
		CookieNode tCookieNode = this._grid.Get(_index);
		if(tCookieNode._locked == false) {
			tCookieNode._cookie = _cookie;
			CookieObject tCO = (CookieObject) _cookie.getUserObject();
			if(tCO != null) {
				tCO.toFront();
				tCO.setTouchable(Touchable.disabled);
				tCookieNode._transitionGroup.addActor(tCO);

				// The flop lasts 0.1 with Quad.IN easing and starts right away on the cell's
				// transition group.
				FlopEffect flopEffect = new FlopEffect(0.1f, Quad.IN);
				tCookieNode._transitionGroup.addAction(flopEffect);
				flopEffect.start();
			}
		}
	}

	@Override
	public void OnEnter(Level object) {
		randomInitGrid(object);
	}
}
