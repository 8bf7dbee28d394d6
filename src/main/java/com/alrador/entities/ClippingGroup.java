/*
 * Draws its children inside a scissor rectangle while clip bounds are set, and unclipped while
 * they are null.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ClippingGroup extends Group {

	private Rectangle _clipBounds = null;
	
	public ClippingGroup(Rectangle clipBounds) {
		SetClipBounds(clipBounds);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		boolean clipBegin = false;
		
		if(_clipBounds != null) {
			// Flushing first keeps sprites queued before this group outside the clip. The flush
			// before clipEnd makes the children's sprites render while the clip is still active.
			batch.flush();
			clipBegin = clipBegin((int)_clipBounds.x, (int)_clipBounds.y, (int)_clipBounds.width, (int)_clipBounds.height);
		}

		
		super.draw(batch, parentAlpha);

		if(clipBegin) {
			batch.flush();
			clipEnd();
		}

	}
	
	public void SetClipBounds(Rectangle clipBounds) {
		_clipBounds = clipBounds;
	}
	
	public Rectangle GetClipBounds() {
		return _clipBounds;
	}
	
}
