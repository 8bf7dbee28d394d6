/*
 * Animates one horizontally scrolling reel of cookie actors. The reel spins at full speed, slows
 * down on request and settles on a cell boundary. An InfinityProcessor tracks 64-pixel rooms
 * against the view rectangle _rect. As act advances _posX, each room entering view draws an entry
 * from the loot table and gets a pooled, rotated cookie actor, and each room leaving view returns
 * its actor to the pool. Stopping runs in order: stop(), then onEnd when the slowdown reaches its
 * floor, then onFinished once the reel lands, after which getResult reads the most visible room.
 */
package com.alrador.slotomat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.cookiesystem.CookieType;
import com.alrador.game.IntegerLootObject;
import com.alrador.game.PooledCookieObject;
import com.alrador.game.PooledCookieObjectPool;
import com.alrador.infinityprocessor.InfinityProcessor;
import com.alrador.infinityprocessor.Room;
import com.alrador.levels.GameLevel;
import com.alrador.lootsystem.LootObject;
import com.alrador.lootsystem.LootTable;
import com.alrador.utils.Interpolator;

import java.util.List;

public class Slotomat extends Group {

	public interface ISlotomatListener {
		public void onFinished();		
		public void onEnd();		
	} 
	
	private InfinityProcessor _infinityProcessor = null;
	private Rectangle _rect = null;
	private int _cellWidth = 64;
	/**
	 * Landing position, a multiple of _cellWidth, computed once when _end turns true.
	 */
	private float _endX;
	private float _stopSpeed = 2.0f;
	private float _holdTempo = 0.50f;
	private float _minSpeed = 0.0f;
	private float _maxSpeed = 700.0f;
	private float _posX = 0.0f;
	/**
	 * Throttle passed to the Interpolator; starts at 1.0 and falls toward _holdTempo after stop().
	 */
	private float _stopValue = 1.0f;
	private boolean _stop = false;
	private boolean _end = false;
	private boolean _finished = false;
	private Pool<PooledCookieObject> _pooledImageActorPool = null;

	LootTable _lootTable = null;
	
	private ISlotomatListener _listener = null;

	
	public Slotomat (TextureAtlas atlas, GameLevel.GAME_MODE gameMode) {
		super();
		
		_rect = new Rectangle(0.0f, 0.0f, _cellWidth,  _cellWidth);
		
		_lootTable = new LootTable();
		_lootTable._count = 1;
		
		Color startColor=null;
		Color endColor=null;
		
		// Any other game mode leaves both colors null and passes them to the pool that way.
		if (gameMode == GameLevel.GAME_MODE.MERGE) {
			startColor = new Color(1,1,1,1);
			endColor = new Color(0,0.6f,1,1);
		} else if (gameMode == GameLevel.GAME_MODE.SHIFT) {
			startColor = new Color(1,1,0,1);
			endColor = new Color(1,0,0,1);
		}
		
		// create PooledCookieObjectPool
		_pooledImageActorPool = new PooledCookieObjectPool(5, new Cookie(null, CookieType.C0, 1), startColor, endColor, atlas);
				
		initInfinityProcessor();
	}
	
	public void removeAllPlateTypes() {
		_lootTable.RemoveAll();
	}
	
	public void addPlateType(int points, double weight) {
		IntegerLootObject plateType = new IntegerLootObject(points);
		_lootTable.AddEntry(plateType, weight);
	}
	
	private void initInfinityProcessor () {
		_infinityProcessor = new InfinityProcessor(_cellWidth) {
			
			@Override
			public Rectangle GetViewRectangle() {
				return _rect; // return viewport
			}
			
			@Override
			protected void roomCreated(Room room) {
				_onRoomCreated(room);
			}
			
			@Override
			protected void roomDestroyed(Room room) {
				_onRoomDestroyed(room);
			}
		};
	}
	
	private void _onRoomCreated(Room room) {
		int pointsId = 0;
		List<LootObject> list = _lootTable.GetResult();
		// With an empty loot table the room gets no user data and no actor, so _onRoomDestroyed
		// and the loop in act skip it, and getResult returns null for it.
		if (list.size() != 0) {
			LootObject lootObject = list.get(0);
			pointsId = (Integer)lootObject.CreateObject();
		} else {
			return;
		}
		
		PooledCookieObject imageActor = _pooledImageActorPool.obtain();
		imageActor.setOrigin(imageActor.getWidth()/2, imageActor.getHeight()/2);
		imageActor.setRotation(90);
		imageActor.getCookie().setLvl(pointsId);
		// The points value is stored both as the cookie level and as the actor's user object;
		// _onRoomDestroyed clears the latter before freeing.
		imageActor.setUserObject(pointsId);
		
		room.setUserData(imageActor);
		addActor(imageActor);
	}
		
	protected void _onRoomDestroyed(Room room) {
		// Null for rooms created while the loot table was empty.
		PooledCookieObject imageActor = (PooledCookieObject) room.getUserData();
		if (imageActor == null) {
			return;
		}
		
		imageActor.setUserObject(null);
		imageActor.free();
		
		removeActor(imageActor);
	}

	@Override
	public void act(float delta) {

		if (_stop) {
			// Falls by _stopSpeed per second, so going from 1.0 to the 0.5 floor takes 0.25
			// seconds.
			_stopValue = _stopValue - delta * _stopSpeed;
			
			if (_stopValue < _holdTempo) {
				_stopValue = _holdTempo;
				
				if (!_end) {
					_end = true;
					
					// Rounds down to the current cell, then adds one cell: with _posX at 150,
					// 150/64 truncates to 2, plus 1 gives 3, so _endX is 192.
					_endX = (int) ((_posX)/_cellWidth)+1;
					_endX = _endX * _cellWidth;
					
					if (_listener != null) {
						_listener.onEnd();
					}
				}
			}
		}
		
		// The stop branch clamps at _holdTempo (0.5), and reset sets 1.0, so this clamp only
		// matters if _holdTempo is set below zero.
		if (_stopValue < 0) {
			_stopValue = 0;
		}
		
		// Speed comes from _stopValue through the Interpolator, with input range 0 to 1 and output
		// range _minSpeed to _maxSpeed. Once the floor is reached, _stopValue stays at _holdTempo,
		// so the reel keeps moving until it passes _endX.
		float speed = Interpolator.Interpolate(0, 1, _minSpeed, _maxSpeed, _stopValue);
		
		_posX = _posX + speed * delta;
		
		if (_end) {
			// Clamping on every frame pins the reel to _endX after landing; onFinished fires only
			// on the first clamp.
			if (_posX > _endX) {
				_posX = _endX;
				if (!_finished) {
					_finished = true;
					
					if (_listener != null) {
						_listener.onFinished();
					}
				}
			}
		}
		
		// update infinityProcessor.
		_rect.setX(_posX);
		_infinityProcessor.update(delta);
		
		for (Room r : _infinityProcessor.getActiveRooms()) {
			PooledCookieObject a = (PooledCookieObject) r.getUserData();
			if (a != null) {
				// Each actor is placed by the offset between the view and its room.
				a.setX(_rect.x - r.rectangle().getX());
			}
		}
		
		super.act(delta);
	}
	
	public void stop() {
		_stop = true;
	}
	
	public void setSlotomatListener(ISlotomatListener slotomatListener) {
		_listener = slotomatListener;
	}
	
	/**
	 * Resets only the motion state and flags and clears the pool; the InfinityProcessor and the
	 * actors in its current rooms are left as they are.
	 */
	public void reset() {
		_posX=0.0f;
		_stopValue = 1.0f;
		_stop = false;
		_end = false;
		_finished = false;
		_pooledImageActorPool.clear();
		_endX = 0;
	}
	
	public boolean isFinished() {
		return _finished;
	}
	
	public boolean isStopped() {
		return _stop;
	}
	
	public CookieObject getResult() {
		// Returns the actor attached to the most visible room, or null if that room was created
		// while the loot table was empty.
		CookieObject ci = (CookieObject) _infinityProcessor.GetMostVisibleRoom().getUserData();
		return ci;
	}
}
