/*
 * Performs one directional slide-and-merge move on a grid of cookie nodes when the task is
 * entered. It scans the grid in the chosen direction, changes the nodes' cookie references at
 * once, and records each traveling cookie as a DeferredData entry. The entries are sorted along
 * the move axis and turned into one TaskGroup each inside a single ParallelTaskHandler: a move
 * animation, a reparenting MoveTask, and optionally a destroy step and a flop animation with an
 * OnFlop notification. The grid state changes during OnEnter, while the visuals catch up through
 * these child tasks. An optional OrderTaskListener, set before the task is entered, receives the
 * scoring, flop, accept, per-move and move-finished notifications.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Sine;

import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.OrderTaskListener;
import com.alrador.game.DeferredData;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.tasksystem.ParallelTaskHandler;
import com.alrador.tasksystem.Task;
import com.alrador.tasksystem.TaskGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Combination of merging and the order task
 */
public class MergeOrderTask extends TaskGroup<Level>
{
	/**
	 * Nodes are read, and their _cookie fields are rewritten directly, during OnEnter.
	 */
	private Grid2D<CookieNode> _grid = null;
	/**
	 * Every use is guarded by a null check, so leaving it unset only silences the notifications.
	 */
	private OrderTaskListener _listener = null;
	
	/**
	 * Passed to every MoveAnimationTask as the tween duration.
	 */
	private float _speed = 1.0f;
	/**
	 * Move direction as a unit step on i and j. Only (-1,0), (1,0), (0,-1) and (0,1) are handled;
	 * any other pair scans nothing, leaves data empty and produces no moves or notifications.
	 */
	private int _dir_i = 0;
	private int _dir_j = 0;
	
	public MergeOrderTask(Grid2D<CookieNode> grid, float speed, int dir_i, int dir_j)
	{
		_grid = grid;
		_speed = speed;
		_dir_i = dir_i;
		_dir_j = dir_j;		
	}
	
	@Override
	public void OnEnter(Level level)
	{
		// One entry per traveling cookie, filled by the direction helpers and consumed when the
		// tasks are built.
		List<DeferredData> data = new ArrayList<DeferredData>();
		
		//down
		if (_dir_i == -1 && _dir_j == 0)
		{
			// Cells in each column are visited from low i upward, so the destination side is
			// settled before the cells behind it. A cell emptied by mergeDown is reached later and
			// refilled by down.
			for (int j = 0; j < _grid.getCountJ(); j++)
			{
				for (int i = 0; i < _grid.getCountI(); i++)
				{
					CookieNode cookieNode_lookup = _grid.Get(i, j);
					// A locked node is never a destination; it is skipped whether or not it holds
					// a cookie.
					if(cookieNode_lookup._locked)
						continue;
					
					// An empty cell pulls cookies toward itself. A filled cell tries to absorb
					// equal-level cookies behind it.
					if(cookieNode_lookup._cookie == null)
					{
						down(cookieNode_lookup, i, j, data);
					}
					else
					{
						mergeDown(cookieNode_lookup, i, j, data);
						
					}	
				}
			}
		}

		//up
		else if (_dir_i == 1 && _dir_j == 0)
		{	
			for (int j = 0; j < _grid.getCountJ(); j++)
			{	
				// For moves toward higher i, the scan runs from the top index down, mirroring the
				// down case so that the destination side is settled first.
				for (int i = _grid.getCountI()-1; i >= 0; i--)
				{
					CookieNode cookieNode_lookup = _grid.Get(i, j);
					if(cookieNode_lookup._locked)
						continue;
					
					if(cookieNode_lookup._cookie == null)
					{
						up(cookieNode_lookup, i, j, data);
					}
					else
					{
						mergeUp(cookieNode_lookup, i, j, data);
						
					}
				}
			}
		}

		//left
		else if (_dir_i == 0 && _dir_j == -1)
		{
			
			for (int j = 0; j < _grid.getCountJ(); j++)
			{
				// For moves toward lower j, each row is walked from j=0 upward, as in the down
				// case.
				for (int i = 0; i < _grid.getCountI(); i++)
				{
					CookieNode cookieNode_lookup = _grid.Get(i, j);
					if(cookieNode_lookup._locked)
						continue;
					
					if(cookieNode_lookup._cookie == null)
					{
						left(cookieNode_lookup, i, j, data);
					}
					else
					{
						mergeLeft(cookieNode_lookup, i, j, data);
						
					}
				}
			}
		}

		//right
		else if (_dir_i == 0 && _dir_j == 1)
		{	
			// For moves toward higher j, columns are walked from the highest j down.
			for (int j =  _grid.getCountJ() -1; j >= 0 ; j--)
			{	
				for (int i = 0; i < _grid.getCountI(); i++)
				{
					CookieNode cookieNode_lookup = _grid.Get(i, j);
					if(cookieNode_lookup._locked)
						continue;
					
					if(cookieNode_lookup._cookie == null)
					{
						right(cookieNode_lookup, i, j, data);
					}
					else
					{
						mergeRight(cookieNode_lookup, i, j, data);
						
					}	
				}
			}
		}
		
		//sorting
        if (_dir_i == -1 && _dir_j == 0)
        { 
        	// Entries are sorted by destination index: ascending for down and left, descending for
        	// up and right. The order decides which entry comes last and therefore carries the
        	// OnMoveFinished callback.
        	sortAfterI(data);
        }
        else if (_dir_i == 1 && _dir_j == 0)
        {
        	sortAfterI_inv(data);
        }
        else if (_dir_i == 0 && _dir_j == -1)
        {
        	sortAfterJ(data);
        }
        else if (_dir_i == 0 && _dir_j == 1)
        {
        	sortAfterJ_inv(data);
        }
		
        
        //parallel for alle in der liste
        ParallelTaskHandler handler = new ParallelTaskHandler<Level>();
        // The handler is added even when data is empty. It then holds no groups, and
        // OnMoveFinished is never sent.
        AddTask(handler); 
        for (int i = 0; i < data.size(); i++)
        {        	
        	// Declared final so that the OnFlop callback below can capture it.
        	final DeferredData deferredData = data.get(i);
        	CookieNode cookieNode_lookup = deferredData._cookieNode_lookup;
        	CookieNode cookieNode = deferredData._cookieNode;
        	
        	// Steps are added in this order: animate the actor toward the destination node,
        	// reparent it with MoveTask, then optionally destroy a cookie and flop the merge
        	// target.
        	TaskGroup<Level> g = new TaskGroup<Level>();
        	
            MoveAnimationTask anim = new MoveAnimationTask(cookieNode_lookup, cookieNode, _speed, Sine.IN);
            MoveTask move = new MoveTask(cookieNode_lookup, cookieNode);  
            
            g.AddTask(anim);
            g.AddTask(move);
            
            // Set only when this entry ended in a merge. In every helper the destroyed cookie is
            // the one that traveled, whose level was absorbed by the target.
            if(deferredData._to_destroy_cookie != null)
            {
            	DestroyCookieTask destroy = new DestroyCookieTask(deferredData._to_destroy_cookie);
            	g.AddTask(destroy);
            }  
            
            // Set by onScore to the node whose cookie was levelled up. The flop plays on that
            // node's main group, followed by an OnFlop notification carrying the move direction.
            if(deferredData._to_flop_cookieNode != null)
            {
            	FlopAnimationTask flop = new FlopAnimationTask(deferredData._to_flop_cookieNode._mainGroup, 0.25f, 0.05f, Sine.IN);
            	g.AddTask(flop);
            	
            	// Finished returns true immediately, so this task acts as a one-shot callback
            	// inside the group.
            	Task<Level> cb = new Task<Level>()
    			{
    				@Override
    				public void OnEnter(Level level)
    				{
    					if(_listener != null)
    					{
    						//was merged
    						_listener.OnFlop(deferredData._to_flop_cookieNode, _dir_i, _dir_j);
    						
    					}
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
    			};		
    					
    			g.AddTask(cb);
            }
            
            // Only the last entry after sorting gets this callback, so OnMoveFinished is sent at
            // most once per move.
            if(i == data.size()-1)
            {
            	Task<Level> callback = new Task<Level>()
    			{
    				@Override
    				public void OnEnter(Level level)
    				{
    					if(_listener != null)
    						_listener.OnMoveFinished(_dir_i, _dir_j);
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
    			};		
    					
    			g.AddTask(callback);
            }	            
            
            handler.AddTask(g);
        } 		
		
		// These calls run inside OnEnter, right after the groups are built, so the listener sees
		// the already updated grid references.
		if(_listener != null)
		{	
			// A move is accepted only when at least one cookie traveled.
			if(data.size() != 0)
			{
				//we accept the move because we moved
				_listener.onAccept();
			}

			for(int i = 0; i < data.size(); i++)
			{
				CookieNode cookieNode = data.get(i)._cookieNode;
	        	CookieNode cookieNode_lookup = data.get(i)._cookieNode_lookup;
	        	
	     		// Sent once per entry, in sorted order. A node can appear in several entries when
	     		// it absorbed or passed on more than one cookie.
	     		_listener.onCookieMove(cookieNode_lookup, cookieNode);
			}	
		}
	}

	//down
	private void down(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// Walks from the empty cell toward higher i and pulls in the first cookie it meets. If
		// getBottomEdgeBySameLvl then returns a node, the pulled cookie merges into it: the cell
		// is emptied again and the walk continues to pull the next cookie. Otherwise the cell
		// keeps the cookie and the method returns.
		for (int k = i+1; k < _grid.getCountI(); k++)
		{
			CookieNode moveData = _grid.Get(k, j);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				// Recorded before the merge check, so every pulled cookie is animated, even one
				// destroyed afterwards.
				data.add(deferData);
				
				//lookup / cookie
				cookieNode_lookup._cookie = moveData._cookie;
				moveData._cookie = null;
				
				//try to merge
				CookieNode edge = cookieNode_lookup.getBottomEdgeBySameLvl();
				
				if(edge != null)
				{
					// The level is raised on the neighbor's cookie, not on the pulled one. The
					// pulled cookie is then scheduled for destruction and removed from the cell.
					edge._cookie.increaseLvl();
					deferData._to_destroy_cookie = cookieNode_lookup._cookie;
					cookieNode_lookup._cookie = null;
					
					onScore(deferData, edge);
				}
				else
				{
					return;
				}
			}
		}
	}
	
	private void mergeDown(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// Scans toward higher i for the first cookie behind a filled cell. On an equal level, the
		// cell's own cookie is raised, the source is cleared and the scan goes on, so later
		// cookies are compared with the raised level. The first cookie with an unequal level ends
		// the scan.
		for (int k = i+1; k < _grid.getCountI(); k++)
		{
			CookieNode moveData = _grid.Get(k, j);
			if (moveData._cookie != null)
			{
				// Created for every cookie found, but added to data only on a merge, so a blocked
				// cookie produces no move.
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				
				//try to merge
				if(cookieNode_lookup._cookie.lvl() == moveData._cookie.lvl())
				{
					cookieNode_lookup._cookie.increaseLvl();
					deferData._to_destroy_cookie = moveData._cookie;
					// Clearing the source lets the outer loop treat that cell as empty when it
					// reaches it and refill it through down.
					moveData._cookie = null;
					
					data.add(deferData);
					onScore(deferData, cookieNode_lookup);
				}		
				else
				{
					return;
				}
			}
		}
	}
	
	//up
	private void up(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// Mirror of down for moves toward higher i: it scans toward lower i and merges with the
		// node returned by getTopEdgeBySameLvl.
		for (int k = i-1; k >= 0; k--)
		{
			CookieNode moveData = _grid.Get(k, j);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				data.add(deferData);
				
				//lookup / cookie
				cookieNode_lookup._cookie = moveData._cookie;					
				moveData._cookie = null;
				
				
				//try to merge
				CookieNode edge = cookieNode_lookup.getTopEdgeBySameLvl();
				
				if(edge != null)
				{
					edge._cookie.increaseLvl();
					deferData._to_destroy_cookie = cookieNode_lookup._cookie;
					cookieNode_lookup._cookie = null;
					
					onScore(deferData, edge);
				}
				else
				{
					return;
				}
			}
		}		
	}
	
	/**
	 * This is the mirror of mergeDown() for moves toward higher i.
	 */
	private void mergeUp(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		for (int k = i-1; k >= 0; k--)
		{
			CookieNode moveData = _grid.Get(k, j);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				
				if(cookieNode_lookup._cookie.lvl() == moveData._cookie.lvl())
				{
					cookieNode_lookup._cookie.increaseLvl();
					deferData._to_destroy_cookie = moveData._cookie;
					moveData._cookie = null;
					
					data.add(deferData);
					onScore(deferData, cookieNode_lookup);
				}		
				else
				{
					return;
				}
			}
		}
	}
	
	//left
	private void left(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// Mirror of down for moves toward lower j: it scans toward higher j and merges with the
		// node returned by getLeftEdgeBySameLvl.
		for (int k = j+1; k < _grid.getCountJ(); k++)
		{
			CookieNode moveData = _grid.Get(i, k);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				data.add(deferData);	
				
				//lookup / cookie
				cookieNode_lookup._cookie = moveData._cookie;
				moveData._cookie = null;
				
				//try to merge
				CookieNode edge = cookieNode_lookup.getLeftEdgeBySameLvl();
				
				if(edge != null)
				{
					edge._cookie.increaseLvl();
					deferData._to_destroy_cookie = cookieNode_lookup._cookie;
					cookieNode_lookup._cookie = null;
					onScore(deferData, edge);
				}
				else
				{
					return;
				}
			}
		}
	}
	
	private void mergeLeft(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// This is the mirror of mergeDown() for moves toward lower j.
		for (int k = j+1; k < _grid.getCountJ(); k++)
		{
			CookieNode moveData = _grid.Get(i, k);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				
				if(cookieNode_lookup._cookie.lvl() == moveData._cookie.lvl())
				{
					cookieNode_lookup._cookie.increaseLvl();
					deferData._to_destroy_cookie = moveData._cookie;
					moveData._cookie = null;
					
					data.add(deferData);
					onScore(deferData, cookieNode_lookup);
				}		
				else
				{
					return;
				}
			}
		}
	}
	
	//right
	private void right(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// Mirror of down for moves toward higher j: it scans toward lower j and merges with the
		// node returned by getRightEdgeBySameLvl.
		for (int k = j-1; k >= 0; k--)
		{
			CookieNode moveData = _grid.Get(i, k);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				data.add(deferData);
				
				//lookup / cookie
				cookieNode_lookup._cookie = moveData._cookie;
				moveData._cookie = null;
				
				
				//try to merge
				CookieNode edge = cookieNode_lookup.getRightEdgeBySameLvl();
				
				if(edge != null)
				{
					edge._cookie.increaseLvl();
					deferData._to_destroy_cookie = cookieNode_lookup._cookie;
					cookieNode_lookup._cookie = null;
					
					onScore(deferData, edge);
				}
				else
				{
					return;
				}
			}
		}
	}
	
	private void mergeRight(CookieNode cookieNode_lookup, int i, int j, final List<DeferredData> data)
	{
		// This is the mirror of mergeDown() for moves toward higher j.
		for (int k = j-1; k >= 0; k--)
		{
			CookieNode moveData = _grid.Get(i, k);
			if (moveData._cookie != null)
			{
				DeferredData deferData = new DeferredData(moveData, cookieNode_lookup);
				
				if(cookieNode_lookup._cookie.lvl() == moveData._cookie.lvl())
				{
					cookieNode_lookup._cookie.increaseLvl();
					deferData._to_destroy_cookie = moveData._cookie;
					moveData._cookie = null;
					
					data.add(deferData);
					onScore(deferData, cookieNode_lookup);
				}		
				else
				{
					return;
				}
			}
		}
	}
	
	private void sortAfterI(List<DeferredData> data)
	{
		// Ascending by destination i. Comparing an entry at i=1 with one at i=3 gives 1-3 = -2, so
		// the i=1 entry sorts first.
		Collections.sort(data, new Comparator<DeferredData>()
		{
		    @Override
		    public int compare(DeferredData lt, DeferredData rt) 
		    {
		    	CookieNode lf = lt._cookieNode;
		    	CookieNode ri = rt._cookieNode;
				
				return ((lf.getIndexI() - ri.getIndexI()));
		    }
		}); 
	}
	
	private void sortAfterI_inv(List<DeferredData> data)
	{
		// The operands are swapped to give descending i. Entries at i=1 and i=3 give 3-1 = 2, so
		// the i=3 entry comes first.
		Collections.sort(data, new Comparator<DeferredData>()
		{  
		    @Override
		    public int compare(DeferredData lt, DeferredData rt) 
		    {
		    	CookieNode lf = lt._cookieNode;
		    	CookieNode ri = rt._cookieNode;
		    	
				return ((ri.getIndexI() - lf.getIndexI()));
		    }
		}); 
	}
	
	private void sortAfterJ(List<DeferredData> data)
	{
		// Ascending by destination j, the same way sortAfterI orders by i.
		Collections.sort(data, new Comparator<DeferredData>()
		{  
		    @Override
		    public int compare(DeferredData lt, DeferredData rt) 
		    {
		    	CookieNode lf = lt._cookieNode;
		    	CookieNode ri = rt._cookieNode;
		    	
				return ((lf.getIndexJ() - ri.getIndexJ()));
		    }
		}); 
	}
	
	private void sortAfterJ_inv(List<DeferredData> data)
	{
		// Descending by destination j, through swapped operands.
		Collections.sort(data, new Comparator<DeferredData>()
		{  
		    @Override
		    public int compare(DeferredData lt, DeferredData rt) 
		    {
		    	CookieNode lf = lt._cookieNode;
		    	CookieNode ri = rt._cookieNode;
		    	
				return ((ri.getIndexJ() - lf.getIndexJ()));
		    }
		}); 
	}
	
	/**
	 * Must be set before the task is entered. OnEnter reads it, and so do the callbacks it creates
	 * when they run.
	 */
	public void setOrderTaskListener(OrderTaskListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Called by each helper right after a merge. It reports the levelled-up node to OnScoring and
	 * marks it, so that OnEnter adds the flop animation and the OnFlop callback for this entry.
	 */
	public void onScore(DeferredData deferData, CookieNode onto)
	{
    	if(_listener != null)
			_listener.OnScoring(onto);
    	
    	deferData._to_flop_cookieNode = onto;
	}
}
