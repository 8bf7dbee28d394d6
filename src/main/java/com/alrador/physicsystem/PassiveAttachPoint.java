/*
 * Records which active point is linked to it, with attached true while that link is non-null, and
 * passes flips on to its parent machine when one is set.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class PassiveAttachPoint extends AttachPoint {
	public void setAttachedPoint(ActiveAttachPoint p) {
		_pAttachedPoint = p;
	}

	public void flip(Vector2 pivot, Vector2 axis) {
		if (_pParentMachine != null)
			_pParentMachine.flip(pivot, axis);
	}

	public boolean attached() {
		return _pAttachedPoint != null;
	}

	private ActiveAttachPoint _pAttachedPoint = null;
}
