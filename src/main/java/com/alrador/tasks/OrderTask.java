/*
 * Compacts every column toward lower i when entered. Each empty, unlocked node takes the nearest
 * cookie above it, and the grid's _cookie fields are updated at once. Each move is recorded,
 * sorted by destination row and turned into a move-animation and MoveTask pair. Moves sharing a
 * destination row go into one ParallelTaskHandler, and one handler per row is appended to a single
 * TaskGroup. If a listener is set, it is asked once per column for an extra task, which is
 * appended after the handlers.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Sine;

import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.OrderTaskListener;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.tasksystem.ParallelTaskHandler;
import com.alrador.tasksystem.Task;
import com.alrador.tasksystem.TaskGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderTask extends TaskGroup<Level>
{
	private Grid2D<CookieNode> _grid = null;
	/**
	 * Consulted only in OnEnter, to fetch the per-column tasks.
	 */
	private OrderTaskListener _listener = null;
	
	private float _speed = 1.0f;

	public OrderTask(Grid2D<CookieNode> grid, float speed)
	{
		_grid = grid;
		_speed = speed;		
	}	

	/**
	 * One move: _cookieNode_lookup holds the source node and _cookieNode the destination, each
	 * stored via set into an instance owned by this entry.
	 */
	public class DeferredData
	{
		public DeferredData()
		{		
		}
		public CookieNode _cookieNode_lookup = new CookieNode();
		public CookieNode _cookieNode = new CookieNode();	
	}

	@Override
	public void OnEnter(Level level)
	{		
		List<DeferredData> data = new ArrayList<DeferredData>();
		
		//Logic
		for (int j = 0; j < _grid.getCountJ(); j++)
		{
			//move cookies towards lower i
			for (int i = 0; i < _grid.getCountI(); i++)
			{
				CookieNode cookieNode_lookup = _grid.Get(i, j);

				// A node that is locked or already filled is never a destination.
				if (cookieNode_lookup._locked || cookieNode_lookup._cookie != null)
					continue;

				//search for node filled
				for (int k = i+1; k < _grid.getCountI(); k++)
				{
					// Takes the nearest cookie at higher i, then stops. The source is cleared, so
					// later rows in the column pull the next cookie. With cookies at i=2 and i=4
					// and every other cell empty, i=0 takes the cookie from 2 and i=1 the one from
					// 4.
					CookieNode cookieNode = _grid.Get(k, j);
					if (cookieNode._cookie != null)
					{	
						DeferredData deferData = new DeferredData();
						// Stored before the cookie fields are changed below.
						deferData._cookieNode_lookup.set(cookieNode);
						deferData._cookieNode.set(cookieNode_lookup);
						data.add(deferData);

						//move data
						cookieNode_lookup._cookie = cookieNode._cookie;
						cookieNode._cookie = null;
						break;
					}				
				}
			}					
		}
		
		// Sorting by destination i makes entries for the same row adjacent, which the handler
		// grouping below relies on.
		sortAfterI(data);
		
		//parallel group
		int ind_i = -1;
		ParallelTaskHandler handler = null;
		TaskGroup<Level> group = new TaskGroup<Level>();
        AddTask(group);        
		for(DeferredData i : data)
		{
			CookieNode cookieNode = i._cookieNode;  
			CookieNode cookieNode_lookup = i._cookieNode_lookup;
			int i_idx = cookieNode.getIndexI();
			
			// A new handler starts whenever the destination row changes. Destinations at i=0,0,1
			// give two handlers, the first holding both i=0 moves. Without the sort, a row seen
			// again would get a second handler.
			if(i_idx != ind_i)
			{
				handler = new ParallelTaskHandler<Level>();
				group.AddTask(handler);                	
				ind_i = i_idx;
			}
			
            MoveAnimationTask anim = new MoveAnimationTask(cookieNode_lookup, cookieNode, _speed, Sine.IN);
            MoveTask move = new MoveTask(cookieNode_lookup, cookieNode);            
            handler.AddTask(anim);
            handler.AddTask(move);	
		}
		
		if(_listener != null)
		{
			// Collections.sort is stable, so the earlier i order survives within each column. The
			// first entry per column, the one with the lowest destination i, is the only one
			// passed to onCookieMove.
			sortAfterJ(data);
			int ind_j = -1;
			
			System.out.println("-----------");
			
			for(int i = 0; i < data.size(); i++)
			{
				CookieNode cookieNode = data.get(i)._cookieNode;
	        	CookieNode cookieNode_lookup = data.get(i)._cookieNode_lookup;
	        	
	     		int j_idx = cookieNode.getIndexJ();
	     		if(j_idx != ind_j)
	     		{	
	     			Task<Level> _up = _listener.onCookieMove(cookieNode_lookup, cookieNode);
	     			if(_up != null)
	     			{
	     				// Appended to the same group after all the handlers.
	     				group.AddTask(_up);
	     			}
	     			ind_j = j_idx;
	     		}
			}	
		}
	}
	
	/**
	 * Ascending by destination i. An entry at i=1 compared with one at i=3 gives -2, so i=1 comes
	 * first.
	 */
	private void sortAfterI(List<DeferredData> data)
	{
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
	
	private void sortAfterJ(List<DeferredData> data)
	{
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
	
	public void setOrderTaskListener(OrderTaskListener listener)
	{
		_listener = listener;
	}
}
