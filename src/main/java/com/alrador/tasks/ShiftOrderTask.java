/*
 * Shifts one row or column of the cookie grid in the direction (_dir_i, _dir_j), merging cookies
 * of equal level, and queues the animations for that shift. OnEnter first walks the line. For each
 * unlocked cell it either pulls the nearest cookie into an empty cell (down/up/left/right) or lets
 * an occupied cell absorb the nearest cookie (merge*). Every move or merge is recorded as a
 * DeferredData from source cell to target cell, and the grid model changes at once. Then the merge
 * flags are cleared, the records are sorted along the shift direction, and each record becomes a
 * task group under one ParallelTaskHandler. The OrderTaskListener receives onAccept, onCookieMove,
 * OnScoring, OnFlop and OnMoveFinished.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Sine;

import com.alrador.cookiesystem.Cookie;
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

public class ShiftOrderTask extends TaskGroup<Level> {
	private Grid2D<CookieNode> _grid = null;
	private OrderTaskListener _listener = null;
	private float _speed = 1.0f;
	/**
	 * OnEnter acts only when one of _dir_i/_dir_j is -1 or 1 and the other is 0; any other pair
	 * collects no records.
	 */
	private int _dir_i = 0;
	private int _dir_j = 0;
	/**
	 * _i is the row walked by left and right shifts, and _j the column walked by up and down
	 * shifts; the other value is ignored.
	 */
	private int _i = 0;
	private int _j = 0;
	
	public ShiftOrderTask(Grid2D<CookieNode> _grid,float _speed,int _i,int _j,int _dir_i,int _dir_j){
		this._grid = _grid;
		this._speed = _speed;
		this._i = _i;
		this._j = _j;
		this._dir_i = _dir_i;
		this._dir_j = _dir_j;
	}
	

	@Override
	public void OnEnter(Level object) {
		//Collect Data...
		List<DeferredData> deferred_data_container = new ArrayList<DeferredData>();
		// Shift Down
		if(this._dir_i ==-1 && this._dir_j ==0){
				int j = this._j;
				for(int i = 0;i< this._grid.getCountI();i++){
					CookieNode tCookieNode = this._grid.Get(i, j);
					if(tCookieNode._locked == false){
						if(tCookieNode._cookie == null) {
							// Empty cell: pull in the nearest cookie from higher i; down() keeps
							// pulling while merges keep emptying the cell.
							down(tCookieNode,i,j,deferred_data_container);
						}else {
							// Occupied cell: it may absorb the nearest cookie at higher i if their
							// levels match.
							mergeDown(tCookieNode,i,j,deferred_data_container);
						}
					}
				}
		}
		// Shift Up
		else if(this._dir_i ==1 && this._dir_j ==0){
				int j = this._j;
				// Walks in reverse, so cells at the high-i end are settled first, mirroring the
				// down case.
				for(int i = this._grid.getCountI()-1;i>=0;i--){
					CookieNode tCookieNode = this._grid.Get(i, j);
					if(tCookieNode._locked == false){
						if(tCookieNode._cookie == null ) {
							up(tCookieNode,i,j,deferred_data_container);
						}else {
							mergeUp(tCookieNode, i, j, deferred_data_container);
						}
					}
				}
		}
		// Shift Left
		else if(this._dir_i ==0 && this._dir_j ==-1){
			// Left and right shifts walk row _i over j instead of a column.
			for(int j = 0;j< this._grid.getCountJ();j++){
				int i = this._i;
				CookieNode tCookieNode = this._grid.Get(i, j);
				if(tCookieNode._locked == false){
					if(tCookieNode._cookie == null ) {
						left(tCookieNode,i,j,deferred_data_container);
					}else {
						mergeLeft(tCookieNode, i, j, deferred_data_container);
					}					
				}
			}
		}
		// Shift Right
		else if(this._dir_i ==0 && this._dir_j ==1){
			for(int j = this._grid.getCountJ()-1;j>=0;j--){
				int i = this._i;
				CookieNode tCookieNode = this._grid.Get(i, j);
				if(tCookieNode._locked == false)  {
					if(tCookieNode._cookie == null ) {
						right(tCookieNode,i,j,deferred_data_container);						
					}else{
						mergeRight(tCookieNode, i, j, deferred_data_container);	
					}
				}
			}
		}
		
		//Clear Merged Flags
		for(int index = 0;index< this._grid.size();index++) {
			// The flags only stop a cell from merging twice within this shift; clearing them here
			// lets the next shift merge again.
			this._grid.Get(index)._merged = false;
		}

		// Sort the data
		if(_dir_i ==-1 && _dir_j ==0){
			// Orders records by target position along the shift: ascending for -1 and descending
			// for +1, on i or j. Example: down targets at i = 2, 0, 1 become 0, 1, 2.
			sortAfterI(deferred_data_container);
		}else
		if(_dir_i ==1 && _dir_j ==0){
			sortAfterI_inv(deferred_data_container);
		}else
		if(_dir_i ==0 && _dir_j ==-1){
			sortAfterJ(deferred_data_container);
		}else
		if(_dir_i ==0 && _dir_j ==1){
			sortAfterJ_inv(deferred_data_container);
		}	

		// Process Animation Tasks
		ParallelTaskHandler pth = new ParallelTaskHandler<Level>();
		// One handler holds every record's group; with no records it is still added, but empty.
		AddTask(pth);
		
		for(int i = 0;i < deferred_data_container.size();i++) {
			final DeferredData tDD = deferred_data_container.get(i);
			CookieNode cn_lookup = tDD._cookieNode_lookup;
			CookieNode cn_target = tDD._cookieNode;

			TaskGroup<Level> tg = new TaskGroup<Level>();
			// Each group animates the cookie from the source cell to the target cell, then
			// MoveTask completes the move, then the optional destroy and flop tasks follow.
			MoveAnimationTask tmAnimation_Task = new MoveAnimationTask(cn_lookup, cn_target, _speed, Sine.IN);
			MoveTask tMoveTask = new MoveTask(cn_lookup,cn_target);
			tg.AddTask(tmAnimation_Task);
			tg.AddTask(tMoveTask);
			// Set only when the moved or absorbed cookie was used up by a merge.
			if(tDD._to_destroy_cookie != null) {
				DestroyCookieTask tDestroyTask = new DestroyCookieTask(tDD._to_destroy_cookie);
				tg.AddTask(tDestroyTask);
			}
			if(tDD._to_flop_cookieNode != null) {
				//FlopAnimation
				FlopAnimationTask faTask = new FlopAnimationTask(tDD._to_flop_cookieNode._mainGroup, 0.25f, 0.05f, Sine.IN);
				// The flop plays on the cell that absorbed a merge, which onScore stored in the
				// record.
				tg.AddTask(faTask);

				// One-shot task: it reports finished at once and only forwards OnFlop with the
				// shift direction.
				Task<Level> tOrderFlopStopEvent = new Task<Level>() {
					@Override
					public void OnEnter(Level object) {
						if(_listener != null)
							_listener.OnFlop(tDD._to_flop_cookieNode,_dir_i,_dir_j);
					}

					@Override
					public boolean Finished(Level object) {
						return true;
					}

					@Override
					public void OnFrame(Level object, float dt) {
					}

					@Override
					public void OnExit(Level object) {
					}};			
					
					tg.AddTask(tOrderFlopStopEvent);
			}

			// Only the last record after sorting carries the move-finished event, so with no
			// records OnMoveFinished is never sent.
			if(i== deferred_data_container.size()-1) {
				Task<Level> tOrderMoveEndEvent = new Task<Level>() {
					@Override
					public void OnEnter(Level object) {
						if(_listener != null)
							_listener.OnMoveFinished(_dir_i,_dir_j);
					}

					@Override
					public boolean Finished(Level object) {
						return true;
					}

					@Override
					public void OnFrame(Level object, float dt) {
					}

					@Override
					public void OnExit(Level object) {
					}};

				tg.AddTask(tOrderMoveEndEvent);
			}
			pth.AddTask(tg);
		}
		// These listener calls happen directly in OnEnter, not inside the queued tasks.
		if(_listener != null){
			// Only do this if we have to
			if(deferred_data_container.size() != 0){
				_listener.onAccept();
			}

			// Reported in sorted order, each from source cell to target cell.
			for(int i = 0;i< deferred_data_container.size();i++) {
				CookieNode to = deferred_data_container.get(i)._cookieNode;
				CookieNode from = deferred_data_container.get(i)._cookieNode_lookup;
				_listener.onCookieMove(from,to);
			}
		}		

	}

	/**
	 * Fills the empty cell to from cells at higher i in column j. Each cookie found is moved into
	 * to. If getBottomEdgeBySameLvl returns a node that has not merged in this shift, that node's
	 * cookie levels up, the moved cookie is marked for destruction and to becomes empty again, so
	 * the scan goes on. Example: to at 0, cookies at 1 and 2: the cookie from 1 moves in; if it
	 * merges, the cookie from 2 moves in next; if not, the method returns after the first move.
	 */
	private void down(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = i+1;index< this._grid.getCountI();index++) {
			CookieNode from = this._grid.Get(index, j);
			if(from._cookie != null) {
				// Recorded before the merge check, so the move animation plays even when the
				// cookie then merges away.
				DeferredData tDD = new DeferredData(from,to);
				deferred_data.add(tDD);

				to._cookie = from._cookie;
				from._cookie = null;

				CookieNode ce = to.getBottomEdgeBySameLvl();
				// No partner, or a partner that has already merged in this shift: the move stands
				// and scanning stops.
				if(ce == null || ce._merged) {
					return;
				}
				ce._cookie.increaseLvl();
				// The record keeps the used-up cookie, so its DestroyCookieTask runs after the
				// move animation.
				tDD._to_destroy_cookie = to._cookie;
				to._cookie = null;
				ce._merged = true;

				onScore(tDD,ce);
			}						
		}
	}
	/**
	 * Lets the occupied cell to absorb the nearest cookie at higher i in column j. Only that first
	 * cookie is compared. If the levels are equal and to has not merged yet, to's cookie levels
	 * up, the source cookie is marked for destruction and its cell is emptied; otherwise nothing
	 * changes. The scan stops at the first cookie in both cases, and a record is added only for a
	 * merge.
	 */
	private void mergeDown(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = i+1;index< this._grid.getCountI();index++) {
			CookieNode from = this._grid.Get(index, j);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				Cookie fc = from._cookie;
				Cookie tc = to._cookie;

				// Example: two level-2 cookies become one level-3 cookie; another level-3 cookie
				// arriving in this shift cannot merge into it, because _merged is now true.
				if(tc.lvl() == fc.lvl() && to._merged == false) {
					tc.increaseLvl();
					tDD._to_destroy_cookie = from._cookie;
					from._cookie = null;
					to._merged = true;
					
					deferred_data.add(tDD);
					
					onScore(tDD,to);
					return;
				}else 
					return;
			}						
		}
	}
	/**
	 * Mirror of down(): scans lower i and checks getTopEdgeBySameLvl.
	 */
	private void up(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = i-1;index>=0;index--) {
			CookieNode from = this._grid.Get(index, j);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				deferred_data.add(tDD);

				to._cookie = from._cookie;
				from._cookie = null;

				CookieNode ce = to.getTopEdgeBySameLvl();
				if(ce == null || ce._merged) {
					return;
				}
				ce._cookie.increaseLvl();
				tDD._to_destroy_cookie = to._cookie;
				to._cookie = null;

				ce._merged = true;

				onScore(tDD,ce);
			}						
		}
	}	
	/**
	 * Same as mergeDown(), searching lower i.
	 */
	private void mergeUp(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = i-1;index>=0;index--) {
			CookieNode from = this._grid.Get(index, j);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				Cookie fc = from._cookie;
				Cookie tc = to._cookie;

				if(tc.lvl() == fc.lvl() && to._merged == false) {
					tc.increaseLvl();
					tDD._to_destroy_cookie = from._cookie;
					from._cookie = null;
					to._merged = true;
					
					deferred_data.add(tDD);
					
					onScore(tDD,to);
					return;
				}else 
					return;
			}						
		}
	}	
	/**
	 * Mirror of down() along row i: scans higher j and checks getLeftEdgeBySameLvl.
	 */
	private void left(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = j+1;index< this._grid.getCountJ();index++) {
			CookieNode from = this._grid.Get(i, index);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				deferred_data.add(tDD);

				to._cookie = from._cookie;
				from._cookie = null;

				CookieNode ce = to.getLeftEdgeBySameLvl();
				if(ce == null || ce._merged) {
					return;
				}
				ce._cookie.increaseLvl();
				tDD._to_destroy_cookie = to._cookie;
				to._cookie = null;
				ce._merged = true;

				onScore(tDD,ce);
			}						
		}
	}
	/**
	 * Same as mergeDown(), searching higher j.
	 */
	private void mergeLeft(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = j+1;index< this._grid.getCountJ();index++) {
			CookieNode from = this._grid.Get(i, index);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				Cookie fc = from._cookie;
				Cookie tc = to._cookie;

				if(tc.lvl() == fc.lvl() && to._merged == false) {
					tc.increaseLvl();
					tDD._to_destroy_cookie = from._cookie;
					from._cookie = null;
					to._merged = true;
					
					deferred_data.add(tDD);
					
					onScore(tDD,to);
					return;
				}else 
					return;
			}						
		}
	}

	/**
	 * Mirror of down() along row i: scans lower j and checks getRightEdgeBySameLvl.
	 */
	private void right(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = j-1;index>=0;index--) {
			CookieNode from = this._grid.Get(i, index);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				deferred_data.add(tDD);

				to._cookie = from._cookie;
				from._cookie = null;

				CookieNode ce = to.getRightEdgeBySameLvl();
				if(ce == null || ce._merged) {
					return;
				}
				ce._cookie.increaseLvl();
				tDD._to_destroy_cookie = to._cookie;
				to._cookie = null;

				ce._merged = true;

				onScore(tDD,ce);
			}						
		}
	}	

	/**
	 * Same as mergeDown(), searching lower j.
	 */
	private void mergeRight(CookieNode to,int i,int j,List<DeferredData> deferred_data) {
		for(int index = j-1;index>=0;index--) {
			CookieNode from = this._grid.Get(i, index);
			if(from._cookie != null) {
				DeferredData tDD = new DeferredData(from,to);
				Cookie fc = from._cookie;
				Cookie tc = to._cookie;

				if(tc.lvl() == fc.lvl() && to._merged == false) {
					tc.increaseLvl();
					tDD._to_destroy_cookie = from._cookie;
					from._cookie = null;
					to._merged = true;
					
					deferred_data.add(tDD);
					
					onScore(tDD,to);
					return;
				}else 
					return;
			}						
		}
	}	
	
	private void sortAfterI(List<DeferredData> data){
		Collections.sort(data, new Comparator<DeferredData>() {
	        @Override
	        public int compare(DeferredData  r1, DeferredData  r2)
	        {
	        	// Subtracting the two target indices gives the order's sign directly;
	        	// Collections.sort is stable, so records with the same target keep their insertion
	        	// order.
	        	return r1._cookieNode.getIndexI()-r2._cookieNode.getIndexI();
	        }
	    }); 
	}
	private void sortAfterI_inv(List<DeferredData> data){
		Collections.sort(data, new Comparator<DeferredData>() {
	        @Override
	        public int compare(DeferredData  r1, DeferredData  r2)
	        {
	        	return r2._cookieNode.getIndexI()-r1._cookieNode.getIndexI();
	        }
	    }); 
	}
	private void sortAfterJ(List<DeferredData> data){
		Collections.sort(data, new Comparator<DeferredData>() {
	        @Override
	        public int compare(DeferredData  r1, DeferredData  r2)
	        {
	        	return r1._cookieNode.getIndexJ()-r2._cookieNode.getIndexJ();
	        }
	    }); 
	}
	private void sortAfterJ_inv(List<DeferredData> data){
		Collections.sort(data, new Comparator<DeferredData>() {
	        @Override
	        public int compare(DeferredData  r1, DeferredData  r2)
	        {
	        	return r2._cookieNode.getIndexJ()-r1._cookieNode.getIndexJ();
	        }
	    }); 
	}	


	public void setOrderTaskListener(OrderTaskListener _listener) {
		this._listener = _listener;
	}

	/**
	 * Called after every merge: notifies OnScoring for the cell that kept the cookie and stores
	 * that cell as the record's flop target.
	 */
	public void onScore(DeferredData tDD,CookieNode _cookie_node){
		if(this._listener != null){
			_listener.OnScoring(_cookie_node);
		}
		tDD._to_flop_cookieNode = _cookie_node;
	}
}
