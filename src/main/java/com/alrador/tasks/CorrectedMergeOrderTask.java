/*
 * Carries out one slide-and-merge move on a grid of cookie nodes and queues the animations for it.
 * OnEnter first settles the whole move on the grid model at once. For the chosen direction it
 * walks each line starting at the edge the cookies slide toward, fills empty unlocked nodes with
 * the nearest cookie behind them, merges equal-level neighbours, and records each move as a
 * DeferredData. The nodes' _merged flags stop a node from growing twice in one move and are
 * cleared afterwards. The records are then sorted along the move axis and each becomes a task
 * group inside a ParallelTaskHandler, while the optional OrderTaskListener hears of scores, flops,
 * moves and the end of the move.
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

public class CorrectedMergeOrderTask extends TaskGroup<Level>
{
	private Grid2D<CookieNode> _grid = null;
	private OrderTaskListener _listener = null;
	
	/**
	 * Direction of the move: only (-1,0), (1,0), (0,-1) and (0,1) are handled, and any other pair
	 * scans nothing and queues an empty ParallelTaskHandler.
	 */
	private float _speed = 1;
	private int _dir_i = 0;
	private int _dir_j = 0;
	private int _i = 0;
	private int _j = 0;
	
	public CorrectedMergeOrderTask(Grid2D<CookieNode> grid, float moveSpeed, int dirI, int dirJ)
	{
		_grid = grid;
		_speed = moveSpeed;
		_dir_i = dirI;
		_dir_j = dirJ;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnEnter(Level level)
	{
		List<DeferredData> deferredDatas = new ArrayList<DeferredData>();
		
		// Cookies slide toward i = 0: each column j is walked from i = 0 upward, so a node is
		// settled before the nodes behind it are used to fill it.
		if(_dir_i == -1 && _dir_j == 0) // 0
		{
			for (int j = 0; j < _grid.getCountJ(); ++j)
			{			
				for (int i = 0; i < _grid.getCountI(); ++i)
				{
					CookieNode cook_node = _grid.Get(i, j);
					
					// Locked nodes are skipped as targets; an empty node pulls a cookie, an
					// occupied one tries to merge.
					if(!cook_node._locked)
					{
						if(cook_node._cookie == null)
							down(cook_node, i, j, deferredDatas);
						else
							mergeDown(cook_node, i, j, deferredDatas);
					}
				}
			}
			
		}
		else if (_dir_i == 1 && _dir_j == 0) // 1
		{	
			// Toward the highest i, so i is walked downward and the high end is settled first.
			for(int j = 0; j < _grid.getCountJ(); ++j)
			{
				for (int i = _grid.getCountI()-1; i >= 0; --i)
				{
					CookieNode cook_node = _grid.Get(i, j);
					
					if(!cook_node._locked)
					{
						if(cook_node._cookie == null)
							up(cook_node, i, j, deferredDatas);
						else
							mergeUp(cook_node, i, j, deferredDatas);
					}
				}
			}
		}
		else if (_dir_i == 0 && _dir_j == -1) // 2
		{
			// Toward j = 0, so lower j nodes are settled before higher ones fill them.
			for (int j = 0; j < _grid.getCountJ(); ++j)
			{
				for (int i = 0; i < _grid.getCountI(); ++i)
				{
					CookieNode cook_node = _grid.Get(i, j);
					
					if(!cook_node._locked)
					{
						if(cook_node._cookie == null)
							left(cook_node, i, j, deferredDatas);
						else
							mergeLeft(cook_node, i, j, deferredDatas);
					}
				}
			}
			
		}
		
		else if (_dir_i == 0 && _dir_j == 1) // 3
		{
			// Toward the highest j, so j is walked downward.
			for (int j = _grid.getCountJ()-1; j >= 0; --j)
			{
				for (int i = 0; i < _grid.getCountI(); ++i)
				{
					CookieNode cook_node = _grid.Get(i, j);
					
					if(!cook_node._locked)
					{
						if(cook_node._cookie == null)
							right(cook_node, i, j, deferredDatas);
						else
							mergeRight(cook_node, i, j, deferredDatas);
					}
				}
			}
		}
		
		// Clears every node's _merged flag once all merges are settled; the flag only guards
		// against a second merge into one node within a move, and leaving it set would block
		// merges on the next move.
		for (int i = 0; i < _grid.size(); ++i)
		{
			CookieNode cook_node = _grid.Get(i);
			cook_node._merged = false;
		}
	
		
		
		// Sorts the records by the i or j index of their _cookieNode, ascending for negative
		// directions and descending for positive ones; Collections.sort is stable, so records with
		// equal index keep the order they were made in.
		if(_dir_i == -1 && _dir_j == 0)
		{
			sortAfterI(deferredDatas);
		}
		else if (_dir_i == 1 && _dir_j == 0)
		{
			sortAfterI_inv(deferredDatas);
		}
		else if (_dir_i == 0 && _dir_j == -1)
		{
			sortAfterJ(deferredDatas);
		}
		else if (_dir_i == 0 && _dir_j == 1)
		{
			sortAfterJ_inv(deferredDatas);
		}
		
		// The handler is added even when there is no record; it then holds no task and no callback
		// below fires.
		ParallelTaskHandler<Level> tasks = new ParallelTaskHandler<Level>();
		AddTask(tasks);
		
		for (int i = 0; i < deferredDatas.size(); ++i)
		{
			// final so the anonymous OnFlop task can capture it; that task reads
			// _to_flop_cookieNode only when it is entered.
			final DeferredData deferredData = deferredDatas.get(i);
			CookieNode cookieNode_lookup = deferredData._cookieNode_lookup;
			CookieNode cookieNode = deferredData._cookieNode;
						
			// One group per record, queued in this order: the move animation, the model move, then
			// optionally the destroy of a merged-away cookie, the flop animation with an OnFlop
			// step, and on the last record an OnMoveFinished step.
			TaskGroup<Level> group = new TaskGroup<Level>();
			
			MoveAnimationTask _moveAnimationTask = new MoveAnimationTask(cookieNode_lookup, cookieNode, _speed, Sine.IN);
			MoveTask _moveTask = new MoveTask(cookieNode_lookup, cookieNode);
			
			group.AddTask(_moveAnimationTask);
			group.AddTask(_moveTask);
			
			if(deferredData._to_destroy_cookie != null)
			{
				group.AddTask(new DestroyCookieTask(deferredData._to_destroy_cookie));
			}
			
			if(deferredData._to_flop_cookieNode != null)
			{
				group.AddTask(new FlopAnimationTask(deferredData._to_flop_cookieNode._mainGroup, 0.25f, 0.05f, Sine.IN));
				group.AddTask(new Task<Level>() {
					
					@Override
					public void OnFrame(Level context, float deltaTime)
					{
						
					}
					
					@Override
					public void OnExit(Level context)
					{
						
					}
					
					@Override
					public void OnEnter(Level context)
					{
						// Runs when the task system enters this step, not during OnEnter, and
						// reports the scored node with the move direction.
						if(_listener != null)
							_listener.OnFlop(deferredData._to_flop_cookieNode, _dir_i, _dir_j);
					}
					
					@Override
					public boolean Finished(Level context)
					{
						return true;
					}
				});
			}
			
			// Only the group of the last sorted record gets OnMoveFinished; for (-1,0), records
			// whose _cookieNode sits at i = 2, 0, 1 sort to 0, 1, 2 and the i = 2 group carries
			// it.
			if(i == deferredDatas.size()-1)
			{
				group.AddTask(new Task<Level>() {
					
					@Override
					public void OnFrame(Level context, float deltaTime)
					{
						
					}
					
					@Override
					public void OnExit(Level context)
					{
						
					}
					
					@Override
					public void OnEnter(Level context)
					{
						if(_listener != null)
							_listener.OnMoveFinished(_dir_i, _dir_j);
					}
					
					@Override
					public boolean Finished(Level context)
					{
						return true;
					}
				});
			}
			
			tasks.AddTask(group);
		}
		// These calls happen at once in OnEnter, before any queued task runs: onAccept only when
		// at least one record exists, then one onCookieMove per record in sorted order.
		if(_listener != null)
		{			
			if(deferredDatas.size() != 0)
			{
				_listener.onAccept();
			}
			for (int i = 0; i < deferredDatas.size(); i++)
			{
				CookieNode cookieNode = deferredDatas.get(i)._cookieNode;
				CookieNode cookieNode_lookup = deferredDatas.get(i)._cookieNode_lookup;
				_listener.onCookieMove(cookieNode_lookup, cookieNode);
			}
		}
	}
	
	
/**
 * Fills the empty node at (i, j) from higher i: the first occupied node beyond it gives up its
 * cookie, recorded as a move. If getBottomEdgeBySameLvl returns an unmerged node, that node's
 * cookie is raised, the moved cookie is queued for destruction and the target is emptied again, so
 * the loop goes on and pulls the next cookie; otherwise it returns after one pull.
 */
private void down(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
{
		
		for (int q = i+1; q < _grid.getCountI(); ++q)
		{
			CookieNode next_cook_node = _grid.Get(q, j);
			
			if(next_cook_node._cookie != null)
			{
				DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
				deferredDatas.add(deferredData);
				
				cook_node._cookie = next_cook_node._cookie;
				next_cook_node._cookie = null;
				
				
				//
				// Do an extra check if we need to merge the cookies
				//
				
				CookieNode bottomEdge = cook_node.getBottomEdgeBySameLvl();
				if(bottomEdge == null || bottomEdge._merged)
					return;
					
				bottomEdge._cookie.increaseLvl();
				deferredData._to_destroy_cookie = cook_node._cookie;
				cook_node._cookie = null;
				
				bottomEdge._merged = true;
				onScore(deferredData, bottomEdge);
			}
		}
	}
	
	
	/**
	 * Merges the first occupied node beyond (i, j) into this node when both cookies share a level
	 * and this node has not merged in this move; the farther cookie is queued for destruction and
	 * its node emptied. The record is added only after the check, so a refused merge leaves none.
	 */
	private void mergeDown(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{	
			for (int q = i+1; q < _grid.getCountI(); ++q)
			{
				CookieNode next_cook_node = _grid.Get(q, j);
				if(next_cook_node._cookie != null)
				{
					DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
					
					
					
					// Levels 2, 2, 2 at i = 0..2: the first pass merges i = 1 into i = 0 and marks
					// it merged, the next pass meets i = 2 and returns here, so i = 0 grows once;
					// the now empty i = 1 then pulls the i = 2 cookie through down.
					if(cook_node._cookie.lvl() != next_cook_node._cookie.lvl() || cook_node._merged )
						return;
					
					cook_node._cookie.increaseLvl();
					
					deferredData._to_destroy_cookie = next_cook_node._cookie;
					next_cook_node._cookie = null;
				
					cook_node._merged = true;
					deferredDatas.add(deferredData);
					
					onScore(deferredData, cook_node);
			}
		}
	}
	
	
	/**
	 * Mirror of down for cookies sliding toward higher i: scans q downward from i-1 and checks
	 * getTopEdgeBySameLvl for the merge.
	 */
	private void up(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{
		for (int q = i-1; q >= 0; --q)
		{
			CookieNode next_cook_node = _grid.Get(q, j);
			
			if(next_cook_node._cookie != null)
			{
				DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
				deferredDatas.add(deferredData);
				
				cook_node._cookie = next_cook_node._cookie;
				next_cook_node._cookie = null;
				
				
				//
				// Do an extra check if we need to merge the cookies
				//
				
				CookieNode topEdge = cook_node.getTopEdgeBySameLvl();
				
				if(topEdge == null || topEdge._merged)
					return;
				
				topEdge._cookie.increaseLvl();
				deferredData._to_destroy_cookie = cook_node._cookie;
				cook_node._cookie = null;
				
				topEdge._merged = true;
				onScore(deferredData, topEdge);
			}
		}
	}
	
	
	/**
	 * Mirror of mergeDown, scanning toward lower i.
	 */
	private void mergeUp(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{	
			for (int q = i-1; q >= 0; --q)
			{
				CookieNode next_cook_node = _grid.Get(q, j);
				
				if(next_cook_node._cookie != null)
				{
					DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
					
					
					
					if(cook_node._cookie.lvl() != next_cook_node._cookie.lvl() || cook_node._merged )
						return;
					
					cook_node._cookie.increaseLvl();
					
					deferredData._to_destroy_cookie = next_cook_node._cookie;
					next_cook_node._cookie = null;
				
					cook_node._merged = true;
					deferredDatas.add(deferredData);
					
					onScore(deferredData, cook_node);
			}
		}
	}
	
	
	/**
	 * Mirror of down along j: pulls from higher j and checks getLeftEdgeBySameLvl.
	 */
	private void left(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{	
			for (int q = j+1; q < _grid.getCountJ(); ++q)
			{
				CookieNode next_cook_node = _grid.Get(i, q);
				
				if(next_cook_node._cookie != null)
				{
					DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
					deferredDatas.add(deferredData);
					
					cook_node._cookie = next_cook_node._cookie;
					next_cook_node._cookie = null;
					
					
					//
					// Do an extra check if we need to merge the cookies
					//
					
					CookieNode leftEdge = cook_node.getLeftEdgeBySameLvl();
					if(leftEdge == null || leftEdge._merged)
						return;
					
					leftEdge._cookie.increaseLvl();
					
					deferredData._to_destroy_cookie = cook_node._cookie;
					cook_node._cookie = null;
					
					leftEdge._merged = true;
					onScore(deferredData, leftEdge);
			}
		}
	}
	
	
	/**
	 * Mirror of mergeDown, scanning toward higher j.
	 */
	private void mergeLeft(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{	
			for (int q = j+1; q < _grid.getCountJ(); ++q)
			{
				CookieNode next_cook_node = _grid.Get(i, q);
				if(next_cook_node._cookie != null)
				{
					DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
					
					
					
					if(cook_node._cookie.lvl() != next_cook_node._cookie.lvl() || cook_node._merged )
						return;
					
					cook_node._cookie.increaseLvl();
					
					deferredData._to_destroy_cookie = next_cook_node._cookie;
					next_cook_node._cookie = null;
				
					cook_node._merged = true;
					deferredDatas.add(deferredData);
					
					onScore(deferredData, cook_node);
			}
		}
	}
	
	
	/**
	 * Mirror of down along j: pulls from lower j and checks getRightEdgeBySameLvl.
	 */
	private void right(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{
		for (int q = j-1; q >= 0; --q)
		{
			CookieNode next_cook_node = _grid.Get(i, q);
			
			if(next_cook_node._cookie != null)
			{
				DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
				deferredDatas.add(deferredData);
				
				cook_node._cookie = next_cook_node._cookie;
				next_cook_node._cookie = null;
				
				
				//
				// Do an extra check if we need to merge the cookies
				//
				
				CookieNode rightEdge = cook_node.getRightEdgeBySameLvl();
				if(rightEdge == null || rightEdge._merged)
					return;
				
				rightEdge._cookie.increaseLvl();
				
				deferredData._to_destroy_cookie = cook_node._cookie;
				cook_node._cookie = null;
				
				rightEdge._merged = true;
				onScore(deferredData, rightEdge);
			}
		}
	}
	
	
	/**
	 * Mirror of mergeDown, scanning toward lower j.
	 */
	private void mergeRight(CookieNode cook_node, int i, int j, List<DeferredData> deferredDatas) 
	{	
			for (int q = j-1; q >= 0; --q)
			{
				CookieNode next_cook_node = _grid.Get(i, q);
				
				if(next_cook_node._cookie != null)
				{
					DeferredData deferredData = new DeferredData(next_cook_node, cook_node);
					
					
					
					if(cook_node._cookie.lvl() != next_cook_node._cookie.lvl() || cook_node._merged )
						return;
					
					cook_node._cookie.increaseLvl();
					
					deferredData._to_destroy_cookie = next_cook_node._cookie;
					next_cook_node._cookie = null;
				
					cook_node._merged = true;
					deferredDatas.add(deferredData);
					
					onScore(deferredData, cook_node);
			}
		}
	}

	private void sortAfterI(List<DeferredData> deferredDatas)
	{
		Collections.sort(deferredDatas, new Comparator<DeferredData>() {

			@Override
			public int compare(DeferredData arg0, DeferredData arg1)
			{
				CookieNode c1 = arg0._cookieNode;
				CookieNode c2 = arg1._cookieNode;

				return (c1.getIndexI() - c2.getIndexI());
			}
		});
	}
	
	
	private void sortAfterI_inv(List<DeferredData> deferredDatas)
	{
		Collections.sort(deferredDatas, new Comparator<DeferredData>() {

			@Override
			public int compare(DeferredData arg0, DeferredData arg1)
			{
				CookieNode c1 = arg0._cookieNode;
				CookieNode c2 = arg1._cookieNode;

				return (c2.getIndexI() - c1.getIndexI());
			}
		});
	}
	
	
	private void sortAfterJ(List<DeferredData> deferredDatas)
	{
		Collections.sort(deferredDatas, new Comparator<DeferredData>() {

			@Override
			public int compare(DeferredData arg0, DeferredData arg1)
			{
				CookieNode c1 = arg0._cookieNode;
				CookieNode c2 = arg1._cookieNode;

				return (c1.getIndexJ() - c2.getIndexJ());
			}
		});
	}
	
	
	private void sortAfterJ_inv(List<DeferredData> deferredDatas)
	{
		Collections.sort(deferredDatas, new Comparator<DeferredData>() {

			@Override
			public int compare(DeferredData arg0, DeferredData arg1)
			{
				CookieNode c1 = arg0._cookieNode;
				CookieNode c2 = arg1._cookieNode;

				return (c2.getIndexJ() - c1.getIndexJ());
			}
		});
	}
	
	/**
	 * The anonymous callback tasks read _listener when they run, so a listener set after OnEnter
	 * still gets OnFlop and OnMoveFinished but misses the scoring and move notices.
	 */
	public void setOrderTaskListener(OrderTaskListener l)
	{
		_listener = l;
	}
	
	/**
	 * Reports the node whose cookie was just raised and makes it the record's flop target, which
	 * later adds the flop animation and OnFlop step to that record's group.
	 */
	public void onScore(DeferredData d, CookieNode cookieNode)
	{	
		if(_listener != null){
			_listener.OnScoring(cookieNode);
		}
		d._to_flop_cookieNode = cookieNode;
	}
}
