/*
 * Destroys the group of same-type cookies connected to one grid node, but only once that group is
 * large enough. OnEnter runs two CookieNodeGridSearch passes from the node's index. The first pass
 * only counts visited nodes into _cookieCount. The second pass reads that count and, when it
 * reaches GameConfig.MAXCOOKIECOUNT, appends to this group one sub-group per search depth, each
 * followed by a wait; each sub-group holds a destroy animation and a destroy task for every node.
 * A listener set through setProcessChangeTaskListener is told about each node as its destroy task
 * starts.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Quad;

import com.alrador.GameConfig;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.game.Level;
import com.alrador.grid.CookieNodeGridSearch;
import com.alrador.grid.Grid2D;
import com.alrador.levels.GameLevel;
import com.alrador.tasksystem.TaskGroup;

public class ProzessChangeTask extends TaskGroup<Level> {
	private CookieNode _cookieNode = null;
	/**
	 * Sub-group for the depth the second search is currently in; it is replaced at each qualifying
	 * depth begin and cleared at each node begin.
	 */
	private TaskGroup<Level> _currentDepthTaskGroup = null;
	/**
	 * Shared by both passes: the first writes it and the second compares it to MAXCOOKIECOUNT, so
	 * either every visited node is destroyed or none is.
	 */
	private int _cookieCount = 0;
	/**
	 * Pause added after every depth sub-group, which separates consecutive depths.
	 */
	private float _waitTime = 0.0f; 

	public interface IProcessChangeTaskListener {
		public void onCookieNodeDestroyed(CookieNode _cookieNode);
	}
	private IProcessChangeTaskListener _listener = null;
	public ProzessChangeTask(CookieNode _cookie_node, float waitTime){
		this._cookieNode = _cookie_node;
		this._waitTime = waitTime;
	}

	@Override
	public void OnEnter(Level object) {
		Cookie cookie = this._cookieNode._cookie;
		Grid2D<CookieNode> grid = ((GameLevel)object).grid();

		// First pass: count the connected cookies of the same type
		CookieNodeGridSearch search_for_count =  new CookieNodeGridSearch();
		search_for_count.AddCookieNodeGridSearchListener(new CookieNodeGridSearch.ICookieNodeGridSearchListener() {

			@Override
			public void onDepthBegin(int depth) {
			}

			@Override
			public void onDepthEnd(int depth) {
			}

			@Override
			public void onCookieNodeBegin(CookieNode _cookie_node) {
				// Resets the count, so only visits after the last node begin are counted.
				_cookieCount = 0;
			}

			@Override
			public boolean onCookieNode(CookieNode _cookie_node, CookieNode _target_cookie_node) {
				_cookieCount++;
				return false;
			}

			@Override
			public void onCookieNodeEnd(CookieNode _cookie_node) {
			}});

		// With no cookie on the start node, neither pass runs and this group gets no subtasks.
		if(cookie != null)
			search_for_count.compute(grid, _cookieNode._index,cookie.cookieType());

		// Second pass: destroy them depth by depth if there are enough
		CookieNodeGridSearch search = new CookieNodeGridSearch();
		search.AddCookieNodeGridSearchListener(new CookieNodeGridSearch.ICookieNodeGridSearchListener() {
			@Override
			public void onDepthBegin(int depth) {
				if(_cookieCount >= GameConfig.MAXCOOKIECOUNT) {
					_currentDepthTaskGroup = new TaskGroup<Level>();

					// Added to this group at once, so the node callbacks that follow at this depth
					// fill a group that is already queued.
					AddTask(_currentDepthTaskGroup);
					WaitTask tWaitTask = new WaitTask(_waitTime);
					AddTask(tWaitTask);
				}
			}

			@Override
			public void onDepthEnd(int depth) {
				
			}

			@Override
			public void onCookieNodeBegin(CookieNode _cookie_node) {
				_currentDepthTaskGroup = null;
			}

			@Override
			public boolean onCookieNode(CookieNode _cookie_node, final CookieNode _target_cookie_node) {
				if(_cookieCount >= GameConfig.MAXCOOKIECOUNT) {
					// Each node gets a Quad.IN destroy animation of 1.0 followed by its destroy
					// task in the same depth group.
					final DestroyAnimationTask t1 = new DestroyAnimationTask(_target_cookie_node,1.0f, Quad.IN);
					DestroyTask t2 = new DestroyTask(_target_cookie_node){

						@Override
						public void OnEnter(Level object) {
							// The listener is notified before the call is delegated to
							// DestroyTask.OnEnter.
							if(_listener != null)
								_listener.onCookieNodeDestroyed(_target_cookie_node);
							super.OnEnter(object);
						}
						
					}
					;
					
					_currentDepthTaskGroup.AddTask(t1);
					_currentDepthTaskGroup.AddTask(t2);
				}
				return false;
			}

			@Override
			public void onCookieNodeEnd(CookieNode _cookie_node) {
			}});

		if(cookie != null)
			search.compute(grid, _cookieNode._index,cookie.cookieType());
	}

	public void setProcessChangeTaskListener(IProcessChangeTaskListener listener){
		this._listener = listener;
	}
	public void removeProcessChangeTaskListener(){
		this._listener = null;
	}
}
