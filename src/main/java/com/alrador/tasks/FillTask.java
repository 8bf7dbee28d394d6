/*
 * fills every empty unlocked node with a new cookie and animates the new cookies in. OnEnter
 * creates each cookie through ObjectCreator with the level's start and end colours, attaches it to
 * its node at once and records the node. The records are then sorted by row and turned into
 * animation and move tasks, one ParallelTaskHandler per row, all held in a single TaskGroup. The
 * level passed in is cast to GameLevel, so it must be one.
 */
package com.alrador.tasks;

import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.game.Level;
import com.alrador.grid.Grid2D;
import com.alrador.levels.GameLevel;
import com.alrador.levels.ObjectCreator;
import com.alrador.tasksystem.ParallelTaskHandler;
import com.alrador.tasksystem.TaskGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * fills empty unlocked nodes with new cookies and animates them in, row by row
 *
 */
public class FillTask extends TaskGroup<Level>
{

	public class DeferredData
	{
		public CookieNode _cookieNode_lookup = new CookieNode();
		public CookieNode _cookieNode = new CookieNode();
	}

	private Grid2D<CookieNode> _grid = null;
	private TextureAtlas _textureAtlas = null;
	private float _speed = 1.0f;

	public FillTask(Grid2D<CookieNode> grid, TextureAtlas textureAtlas, float speed)
	{
		super();

		_grid = grid;
		_textureAtlas = textureAtlas;
		_speed = speed;
	}

	/**
	 * puts a cookie on the node at flat index idx; a locked node is left as it is and the cookie
	 * is dropped. The cookie's actor, if it has one, is made untouchable and added to the node's
	 * transition group.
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
		List<DeferredData> data = new ArrayList<DeferredData>();

		for (int idx_j = 0; idx_j < _grid.getCountJ(); idx_j++)
		{
			for (int idx_i = 0; idx_i < _grid.getCountI(); idx_i++)
			{
				CookieNode target = _grid.Get(idx_i, idx_j);

				if( target._locked )
					continue;
				
				if (target._cookie != null)
					continue;

				// the target has no cookie, so this scan stops on its first step with source equal
				// to the target, and both nodes of the record describe the same place.
				for (int lookupIdx = idx_i; lookupIdx < _grid.getCountI(); lookupIdx++)
				{
					CookieNode source = _grid.Get(lookupIdx, idx_j);

					if (source._cookie != null)
						continue;
					
					
					
					GameLevel gl = ((GameLevel)level);
					
					Cookie cookie = ObjectCreator.createCookie(level, 0, gl.getCookieStartColor(),gl.getCookieEndColor(), _textureAtlas);
					
					addCookie(target._index, cookie );
					
					DeferredData e = new DeferredData();
					e._cookieNode_lookup.set(source);
					e._cookieNode.set(target);
					data.add(e);
				
					
						
					break;
				}

			}
		}

		// ascending by row, so the records of one row sit next to each other and each row gets
		// exactly one handler below.
		sort(data);
		
		
		
		
		

		
		ParallelTaskHandler handler = null;
		int lastI = -1;
		TaskGroup group = new TaskGroup();
		AddTask(group);
		
		for(DeferredData d : data)
		{
			// rows 0, 0 and 2 give two handlers, the first holding four tasks and the second two.
			int currentI = d._cookieNode.getIndexI();
			
			// one parallel step per row, played one after another
			if( currentI != lastI )
			{
				handler = new ParallelTaskHandler();
				group.AddTask(handler);
				
				lastI = currentI;
			}
			
			
			// target takes the lookup entry and source the landing entry, and the task
			// constructors below are given them in that order.
			CookieNode target = d._cookieNode_lookup;
			CookieNode source = d._cookieNode;
			
			
			float height = 0;
			
			CookieObject cookieObject = (CookieObject)source._cookie.getUserObject();
			
			if( cookieObject != null )
				height = cookieObject.getHeight();
			
			
			// the landing node's transition group is raised by one cookie height, or by 0 when the
			// cookie has no actor, before its tasks run.
			source._transitionGroup.setY( height );
			
			MoveAnimationTask task1 = new MoveAnimationTask(target, source, _speed, Sine.IN );
			MoveTask task2 = new MoveTask(target, source);
			
			// the animation and the move task both go into the row's handler, not into a group of
			// their own.
			handler.AddTask(task1);
			handler.AddTask(task2);
		}
	
		
		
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
