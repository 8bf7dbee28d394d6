/*
 * moves the cookies of the grid toward one side, chosen by the direction passed in, and then plays
 * the moves. OnEnter walks the grid against that direction, and each empty unlocked node takes the
 * cookie of the nearest filled node behind it. The grid model is updated at once, and each pair of
 * nodes is recorded as DeferredData. The records are sorted by their landing node's row or column,
 * and each becomes a slide animation followed by a move task, all added to one
 * ParallelTaskHandler.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Sine;

import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.OrderTaskListener;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.tasksystem.ParallelTaskHandler;
import com.alrador.tasksystem.TaskGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DirectionOrderTask extends TaskGroup<Level>
{
	
	
	/**
	 * one recorded move: the node a cookie is taken from and the node it lands on, each kept in
	 * its own CookieNode instance filled through set, not the grid node itself.
	 */
	public class DeferredData
	{
		public CookieNode _cookieNode_lookup = new CookieNode();
		public CookieNode _cookieNode = new CookieNode();	
	}
	
	private Grid2D<CookieNode> _grid = null;
	private OrderTaskListener _listener = null;
	
	private float _speed = 1.0f;
	
	/**
	 * direction as (i, j) steps; only (-1,0), (1,0), (0,-1) and (0,1) do anything, and any other
	 * pair records no moves and adds an empty handler.
	 */
	private int _dir_i = 0;
	private int _dir_j = 0;
	
	public DirectionOrderTask(Grid2D<CookieNode> grid, float speed, int dir_i, int dir_j)
	{
		super();
		
		_grid = grid;
		_speed = speed;
		_dir_i = dir_i;
		_dir_j = dir_j;
		
	}
	
	@Override
	public void OnEnter(Level android)
	{
		List<DeferredData> data = new ArrayList<DeferredData>();
		
		// rows are walked from low i up, so a node emptied by down() is visited later and can take
		// a cookie from further up: a column empty at i=0 and 1, with A at 2 and B at 3, ends with
		// A at 0 and B at 1.
		if( _dir_i == -1 && _dir_j == 0 ) // falling down
		{
		
			for(int idx_j = 0; idx_j < _grid.getCountJ(); idx_j++)
			{
				for(int idx_i = 0; idx_i < _grid.getCountI(); idx_i++)
				{
					CookieNode target = _grid.Get( idx_i, idx_j );
					
					if( !target._locked && target._cookie == null )
						down( target, idx_i, idx_j, data );
				}
			}
		}
		else if( _dir_i == 1 && _dir_j == 0 ) // falling up
		{
			for(int idx_j = 0; idx_j < _grid.getCountJ(); idx_j++)
			{
				// i is walked from the top down, so a node emptied by up() is visited later and
				// refilled from lower i.
				for(int idx_i = _grid.getCountI()-1; idx_i >= 0; idx_i--)
				{
					CookieNode target = _grid.Get( idx_i, idx_j );

					if( !target._locked && target._cookie == null )
						up( target, idx_i, idx_j, data );
				}
			}
		}
		else if( _dir_i == 0 && _dir_j == -1 ) // falling left
		{
			for(int idx_j = 0; idx_j < _grid.getCountJ(); idx_j++)
			{
				for(int idx_i = 0; idx_i < _grid.getCountI(); idx_i++)
				{
					
					CookieNode target = _grid.Get( idx_i, idx_j );
					
					if( !target._locked && target._cookie == null )
						left( target, idx_i, idx_j, data );
				}
			}
		}
		else if( _dir_i == 0 && _dir_j == 1 ) // falling right
		{
			// columns are walked from the highest j down, the mirror of the left case.
			for(int idx_j = _grid.getCountJ()-1; idx_j >= 0; idx_j--)
			{
				for(int idx_i = 0; idx_i < _grid.getCountI(); idx_i++)
				{
					
					CookieNode target = _grid.Get( idx_i, idx_j );
					
					if( !target._locked && target._cookie == null )
						right( target, idx_i, idx_j, data );
				}
			}
		}
		
		
		// sorting by the landing node's index in the fall direction orders the moves across all
		// lines; Collections.sort is stable, so ties keep their scan order.
		if( _dir_i == -1 && _dir_j == 0 ) // falling down
			sortAfterI( data );
		else if( _dir_i == 1 && _dir_j == 0 ) // falling up
			sortAfterI_inv( data );
		else if( _dir_i == 0 && _dir_j == -1 ) // falling left
			sortAfterJ( data );
		else if( _dir_i == 0 && _dir_j == 1 ) // falling right
		 	sortAfterJ_inv( data );
		
		
		
		
		// the handler is added before it is filled, and every record's group goes into this one
		// handler.
		ParallelTaskHandler handler = new ParallelTaskHandler();
		AddTask(handler);
		
		for(DeferredData d : data)
		{
			CookieNode target = d._cookieNode;
			CookieNode source = d._cookieNode_lookup;
			
			// within each group the animation comes first and the move task after it.
			TaskGroup group = new TaskGroup();

			MoveAnimationTask task1 = new MoveAnimationTask(source, target, _speed, Sine.IN );
			MoveTask task2 = new MoveTask(source, target);
			
			group.AddTask(task1);
			group.AddTask(task2);
			handler.AddTask(group);
			
			
			// prints each recorded pair to standard output.
			System.out.println(d._cookieNode_lookup+"   -    "+d._cookieNode);
		}
		
	
	}
	
	/**
	 * searches the column at higher i for the first node holding a cookie, passing over empty
	 * nodes whether locked or not; if none is found, nothing is recorded and the target stays
	 * empty.
	 */
	private void down(CookieNode target, int idx_i, int idx_j, List<DeferredData> data )
	{
		for(int haystack = idx_i + 1; haystack < _grid.getCountI(); haystack++)
		{
			CookieNode source = _grid.Get( haystack, idx_j);
			
			if( source._cookie == null )
				continue;
			
			DeferredData e = new DeferredData();
			e._cookieNode_lookup.set( source );
			e._cookieNode.set( target );
			data.add(e);
			
			// the model changes now, before any animation plays, so later targets in the same scan
			// already see this source as empty.
			target._cookie = source._cookie;
			source._cookie = null;
			break;
		}
	}
	
	/**
	 * same search as down(), but toward lower i.
	 */
	private void up(CookieNode target, int idx_i, int idx_j, List<DeferredData> data )
	{
		for(int haystack = idx_i - 1; haystack >= 0; haystack--)
		{
			CookieNode source = _grid.Get( haystack, idx_j);
			
			if( source._cookie == null )
				continue;
			
			DeferredData e = new DeferredData();
			e._cookieNode_lookup.set( source );
			e._cookieNode.set( target );
			data.add(e);
			
			target._cookie = source._cookie;
			source._cookie = null;
			break;
		}
	}
	
	/**
	 * same search along the row, toward higher j.
	 */
	private void left(CookieNode target, int idx_i, int idx_j, List<DeferredData> data )
	{
		for(int haystack = idx_j + 1; haystack < _grid.getCountJ(); haystack++)
		{
			CookieNode source = _grid.Get( idx_i, haystack);
			
			if( source._cookie == null )
				continue;
			
			DeferredData e = new DeferredData();
			e._cookieNode_lookup.set( source );
			e._cookieNode.set( target );
			data.add(e);
			
			target._cookie = source._cookie;
			source._cookie = null;
			break;
		}
	}
	
	/**
	 * same search along the row, toward lower j, after printing the first index it will look at.
	 */
	private void right(CookieNode target, int idx_i, int idx_j, List<DeferredData> data )
	{
		System.out.println(idx_i+"-"+(idx_j-1));
		
		for(int haystack = idx_j - 1; haystack >= 0; haystack--)
		{
			CookieNode source = _grid.Get( idx_i, haystack);
			
			if( source._cookie == null )
				continue;
			
			DeferredData e = new DeferredData();
			e._cookieNode_lookup.set( source );
			e._cookieNode.set( target );
			data.add(e);
			
			target._cookie = source._cookie;
			source._cookie = null;
			break;
		}
	}
	
	/**
	 * ascending by the landing node's i, used when falling down.
	 */
	private void sortAfterI(List<DeferredData> data)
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
	
	/**
	 * descending by the landing node's i, used when falling up.
	 */
	private void sortAfterI_inv(List<DeferredData> data)
	{
		Collections.sort(data, new Comparator<DeferredData>()
		{
			@Override
			public int compare(DeferredData e0, DeferredData e1)
			{
				CookieNode node0 = e0._cookieNode;
				CookieNode node1 = e1._cookieNode;

				return node1.getIndexI() - node0.getIndexI();
			}

		});
	}
	
	
	/**
	 * ascending by the landing node's j, used when falling left.
	 */
	private void sortAfterJ(List<DeferredData> data)
	{
		Collections.sort(data, new Comparator<DeferredData>()
		{
			@Override
			public int compare(DeferredData e0, DeferredData e1)
			{
				CookieNode node0 = e0._cookieNode;
				CookieNode node1 = e1._cookieNode;

				return node0.getIndexJ() - node1.getIndexJ();
			}

		});
	}
	
	/**
	 * descending by the landing node's j, used when falling right.
	 */
	private void sortAfterJ_inv(List<DeferredData> data)
	{
		Collections.sort(data, new Comparator<DeferredData>()
		{
			@Override
			public int compare(DeferredData e0, DeferredData e1)
			{
				CookieNode node0 = e0._cookieNode;
				CookieNode node1 = e1._cookieNode;

				return node1.getIndexJ() - node0.getIndexJ();
			}

		});
	}
	
	public void setOrderTaskListener(OrderTaskListener listener)
	{
		_listener = listener;
	}
	
}
