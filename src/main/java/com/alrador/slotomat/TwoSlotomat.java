/*
 * Runs the same cascade with two reels. stop() stops the first reel; its onFinished sets _index to
 * 1 and restarts the timer, and act stops the second reel once the timer reports it has elapsed.
 * The second reel's onFinished notifies the outer listener, and getResult returns both reels'
 * results, first reel first.
 */
package com.alrador.slotomat;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.actions.SimpleTimer;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.levels.GameLevel;
import com.alrador.render.ImageActor;

public class TwoSlotomat extends Group {
	
	public interface ISlotomatListener {
		public void onFinished();		
	} 
	
	private Slotomat _slotomat1 = null;
	private Slotomat _slotomat2 = null;
	private SimpleTimer _timer = null;
	private int _index = 0;
	
	private ISlotomatListener _listener = null;
	
	public TwoSlotomat(TextureAtlas atlas, GameLevel.GAME_MODE gameMode) {
		super();
		
		_slotomat1 = new Slotomat(atlas, gameMode);
		_slotomat1.setX(67);
		_slotomat1.setY(16);
		addActor(_slotomat1);
		
		_slotomat2 = new Slotomat(atlas, gameMode);
		_slotomat2.setX(_slotomat1.getX());
		// The second reel sits one 64-pixel cell plus an 8-pixel gap above the first, at y 88.
		_slotomat2.setY(_slotomat1.getY()+64+8);
		addActor(_slotomat2);
		
		_timer = new SimpleTimer(1.25f);
		
		_slotomat1.setSlotomatListener(new Slotomat.ISlotomatListener() {
			
			@Override
			public void onFinished() {
				_index = _index + 1;
				_timer.stop();
				_timer.play();
			}

			@Override
			public void onEnd() {
			}
		});
		
		_slotomat2.setSlotomatListener(new Slotomat.ISlotomatListener() {
			
			@Override
			public void onFinished() {
				// _index becomes 2 here, a value act ignores, so the restarted timer stops
				// nothing.
				_index = _index + 1;
				_timer.stop();
				_timer.play();
				
				if (_listener != null) {
					_listener.onFinished();
				}
			}

			@Override
			public void onEnd() {
			}
		});
		
		// The frame image name depends on the game mode's ordinal; it is added last so it draws
		// over the reels.
		ImageActor frame = new ImageActor("frameout"+gameMode.ordinal(), atlas);
		addActor(frame);
		
		setWidth(frame.getWidth());
		setHeight(frame.getHeight());
	}
	
	@Override
	public void act(float delta) {
		// Children act first, so a reel that finishes in this frame has already raised _index
		// before the timer check.
		super.act(delta);
		
		if (_index == 1) {
			if (_timer.update(delta)) {
				_timer.stop();
				_slotomat2.stop();
			}
		}
	}
	
	public void stop() {
		_slotomat1.stop();
	}
	
	public void reset() {
		_slotomat1.reset();		
		_slotomat2.reset();
		_timer.stop();
		// Setting _index back to 0 keeps act from stopping the second reel until the first
		// finishes again.
		_index = 0;
	}
	
	public void setSlotomatListener(ISlotomatListener slotomatListener) {
		_listener = slotomatListener;
	}
	
	public boolean isFinished() {
		return _slotomat2.isFinished();
	}
	
	public boolean isStopped() {
		return _slotomat1.isStopped();
	}
	
	public CookieObject[] getResult() {
		// Either entry can be null, since Slotomat.getResult returns null for a room created while
		// the loot table was empty.
		CookieObject c1 = _slotomat1.getResult();
		CookieObject c2 = _slotomat2.getResult();
		CookieObject[] cArray = {c1, c2};
		return cArray;
	}
	
	public Slotomat getSlotomat1() {
		return _slotomat1;
	}
	
	public Slotomat getSlotomat2() {
		return _slotomat2;
	}
}
