/*
 * Stacks three reels inside a frame and stops them one after another. stop() stops only the first
 * reel. Each reel's onFinished increments _index and restarts the shared timer, and act stops the
 * next reel when the timer reports it has elapsed while _index is 1 or 2. When the third reel
 * finishes, the outer listener's onFinished fires.
 */
package com.alrador.slotomat;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.actions.SimpleTimer;
import com.alrador.levels.GameLevel;
import com.alrador.render.ImageActor;

public class ThreeSlotomat extends Group {
	
	public interface ISlotomatListener {
		public void onFinished();		
	} 
	
	private Slotomat _slotomat1 = null;
	private Slotomat _slotomat2 = null;
	private Slotomat _slotomat3 = null;
	private SimpleTimer _timer = null;
	private int _index = 0;
	
	private ISlotomatListener _listener = null;
	
	public ThreeSlotomat(TextureAtlas atlas, GameLevel.GAME_MODE gameMode) {
		super();
		
		_slotomat1 = new Slotomat(atlas, gameMode);
		_slotomat1.setX(67);
		// The reels sit 64 pixels apart vertically, at y 3, 67 and 131, matching the 64-pixel cell
		// width that Slotomat uses.
		_slotomat1.setY(3);
		addActor(_slotomat1);
		
		_slotomat2 = new Slotomat(atlas, gameMode);
		_slotomat2.setX(67);
		_slotomat2.setY(67);
		addActor(_slotomat2);
		
		_slotomat3 = new Slotomat(atlas, gameMode);
		_slotomat3.setX(67);
		_slotomat3.setY(131);
		addActor(_slotomat3);
		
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
				_index = _index + 1;
				_timer.stop();
				_timer.play();				
			}

			@Override
			public void onEnd() {
			}
		});
		
		_slotomat3.setSlotomatListener(new Slotomat.ISlotomatListener() {
			
			@Override
			public void onFinished() {
				// _index reaches 3 here; act ignores that value, so the restarted timer stops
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
		
		ImageActor frame = new ImageActor("frame3", atlas);
		// Added after the reels, so the frame draws over them; its size becomes the group's size.
		addActor(frame);
		
		setWidth(frame.getWidth());
		setHeight(frame.getHeight());
	}
	
	@Override
	public void act(float delta) {
		// Children act first, so a reel that finishes in this frame has already raised _index
		// before the timer check below.
		super.act(delta);
		
		if (_index == 1) {
			if (_timer.update(delta)) {
				_timer.stop();
				_slotomat2.stop();
			}
		} else if (_index == 2){
			if (_timer.update(delta)) {
				_timer.stop();
				_slotomat3.stop();
			}
		}
	}
	
	public void stop() {
		_slotomat1.stop();
	}
	
	public void reset() {
		_slotomat1.reset();		
		_slotomat2.reset();
		_slotomat3.reset();
		_timer.stop();
		// Setting _index back to 0 keeps act from stopping any reel until the first one finishes
		// again.
		_index = 0;
	}
	
	public void setSlotomatListener(ISlotomatListener slotomatListener) {
		_listener = slotomatListener;
	}
	
	public boolean isFinished() {
		// Only the third reel finishes after the other two, so its state stands for the whole
		// machine.
		return _slotomat3.isFinished();
	}
	
	public boolean isStopped() {
		return _slotomat1.isStopped();
	}
	
	public Slotomat getSlotomat1() {
		return _slotomat1;
	}
	
	public Slotomat getSlotomat2() {
		return _slotomat2;
	}
	
	public Slotomat getSlotomat3() {
		return _slotomat3;
	}
}
