/*
 * Runs a breadth-first flood over CookieNodes from one start cell, following each node's
 * neighbours of a chosen CookieType and telling registered listeners about every node reached.
 * Listeners get begin and end calls for the whole search and for each depth ring, and can stop
 * expansion through any node by returning true from onCookieNode. The open list, closed list and
 * current depth are reused across calls, so one instance should run one search at a time.
 */
package com.alrador.grid;

import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieType;

import java.util.ArrayList;
import java.util.List;

public class CookieNodeGridSearch {

	private List<CookieNode> _openList = null;
	private List<CookieNode> _closeList = null;
	
	private List<ICookieNodeGridSearchListener> _cookieNodeGridSearchListener = null;
	
	/**
	 * Depth of the ring now being reported; -1 means no ring has begun, so the first node opens
	 * one without closing any.
	 */
	private int _currentDepth = -1;
	
	public CookieNodeGridSearch() {		
		_openList = new ArrayList<CookieNode>();
		_closeList = new ArrayList<CookieNode>();
		_cookieNodeGridSearchListener = new ArrayList<ICookieNodeGridSearchListener>();
	}
	
	
	public void compute(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, CookieType pTypeToFind) {
		compute(pCookieNodeGrid, iIndex, pTypeToFind, false);
	}
	
	public void compute(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, CookieType pTypeToFind, boolean bForce) {
		this.compute(pCookieNodeGrid, pCookieNodeGrid.GetDoubleIndexI(iIndex), pCookieNodeGrid.GetDoubleIndexJ(iIndex), pTypeToFind, bForce);
	}
	
	public void compute(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ, CookieType pTypeToFind) {
		compute(pCookieNodeGrid, iIndexI, iIndexJ, pTypeToFind, false);
	}
	
	public void compute(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ, CookieType pTypeToFind, boolean bForce) {
		
		_openList.clear();
		_closeList.clear();
		
		_currentDepth = -1;		

		int iDepth = 0;

		CookieNode root = pCookieNodeGrid.Get(iIndexI, iIndexJ);
		
		if(root != null) {
			if(root._cookie != null) {
				root._depth = iDepth;
				_onCookieNodeBegin(root);
				
				// The root itself goes through the listeners; if any returns true it is never
				// expanded, and the end callbacks after the loop are skipped.
				if(_onCookieNode(null, root)) {
					_openList.add(root);
				}
			}
		}
		
		while (_openList.size() != 0)
		{
			// Taking from the front makes the list a FIFO queue, so nodes are handled by depth and
			// depth numbers never decrease.
			CookieNode current = _openList.remove(0);
			_closeList.add(current);

			iDepth = current._depth + 1;

			List<CookieNode> edges = current.getEdgesByType(pTypeToFind);

			for (int i = 0; i < edges.size(); i++)
			{
				CookieNode edge = edges.get(i);

				// Queued or finished nodes are skipped, so each accepted node is expanded once;
				// rejected nodes sit in neither list and may be offered again from another parent.
				if (_closeList.contains(edge) || _openList.contains(edge))
				{
					continue;
				}

				// Depth is set before the listener runs so _onCookieNode can detect a new ring;
				// with the root at 0, its neighbours get 1 and theirs 2.
				edge._depth = iDepth;

				if (_onCookieNode(root, edge)) {
					_openList.add(edge);
				}
			}			
		}
		
		// check empty case
		if(_closeList.contains(root)) {
			
			// The last ring is still open after the loop, so it is closed here before the root's
			// end call.
			_onDepthEnd(_currentDepth);
			
			_onCookieNodeEnd(root);
		}
	}
	
	private void _onDepthBegin(int iDepth) {
		for(int i=0; i<_cookieNodeGridSearchListener.size(); i++) {
    		_cookieNodeGridSearchListener.get(i).onDepthBegin(iDepth);
    	}	
	}
	
	private void _onDepthEnd(int iDepth) {
		for(int i=0; i<_cookieNodeGridSearchListener.size(); i++) {
    		_cookieNodeGridSearchListener.get(i).onDepthEnd(iDepth);
    	}	
	}

	private void _onCookieNodeBegin(CookieNode pCookieNode) {
		
		for(int i=0; i<_cookieNodeGridSearchListener.size(); i++) {
    		_cookieNodeGridSearchListener.get(i).onCookieNodeBegin(pCookieNode);
    	}	
	}
	
	
	
	/**
	 * Opens a new ring whenever the node's depth differs from the current one, closing the
	 * previous ring first, then returns false when any listener claimed the node. For example the
	 * root fires onDepthBegin(0); the first depth-1 node fires onDepthEnd(0) then onDepthBegin(1).
	 */
	private boolean _onCookieNode(CookieNode pParent, CookieNode pCookieNode) {		

		if(_currentDepth != pCookieNode._depth) {
			
			if(_currentDepth != -1) {
				_onDepthEnd(_currentDepth);
			}

			_currentDepth = pCookieNode._depth;
			
			_onDepthBegin(_currentDepth);
		}
		

		
		boolean b = false;

		for(int i=0; i<_cookieNodeGridSearchListener.size(); i++) {
			boolean bGetsIt = _cookieNodeGridSearchListener.get(i).onCookieNode(pParent, pCookieNode);
			// b acts as a running OR: once any listener returns true it stays true, yet every
			// listener is still called.
			if(b == true || bGetsIt == true) {
				b = true;
			} else if(b == false || bGetsIt == false) {
				b = false;
			}
		}	
		
		return !b;
	}
	
	private void _onCookieNodeEnd(CookieNode pCookieNode) {
		
		for(int i=0; i<_cookieNodeGridSearchListener.size(); i++) {
    		_cookieNodeGridSearchListener.get(i).onCookieNodeEnd(pCookieNode);
    	}	
	}
	
	

	public void AddCookieNodeGridSearchListener(ICookieNodeGridSearchListener pCookieNodeGridSearchListener) {
		_cookieNodeGridSearchListener.add(pCookieNodeGridSearchListener);
	}
	
	
	public void RemoveCookieNodeGridSearchListener(ICookieNodeGridSearchListener pCookieNodeGridSearchListener) {
		_cookieNodeGridSearchListener.remove(pCookieNodeGridSearchListener);
	}
	
	
	public interface ICookieNodeGridSearchListener {

		public void onDepthBegin(int iDepth);
		public void onDepthEnd(int iDepth);
		
		public void onCookieNodeBegin(CookieNode pCookieNode);
		public boolean onCookieNode(CookieNode pParent, CookieNode pCookieNode);
		public void onCookieNodeEnd(CookieNode pCookieNode);
	}
}
