/*
 * Draws only those children whose axis-aligned rectangle overlaps the group's culling area. Each
 * child's rectangle comes from an ActorCullingProxy held as its first action. Children are read
 * through a snapshot, so the child list can change while drawing. In a transformed group each
 * passing child draws as is. Otherwise the group's offset is added to each passing child for its
 * draw and then removed.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

public class CullingGroup extends Group {

	@Override
	protected void drawChildren (Batch batch, float parentAlpha) {
		parentAlpha *= getColor().a;
		
		SnapshotArray<Actor> children = getChildren();
		
		Actor[] actors = children.begin();
		
		//AABB for now
		Rectangle cullingArea = getCullingArea();
		if(cullingArea != null) {
			float left = cullingArea.x;
			float right = left + cullingArea.width;
			float bottom = cullingArea.y;
			float top = bottom + cullingArea.height;

			//use aabb
			if(isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (!actor.isVisible()) continue;
					
					//test culling area rectangle with proxy axisalign rectangle
					Array<Action> actions = actor.getActions();
					// Every visible child needs an ActorCullingProxy at action index 0. Otherwise
					// the lookup or the cast throws.
					ActorCullingProxy proxy = (ActorCullingProxy)actions.get(0);
					Rectangle axisAlignRectangle = proxy.GetAxisAlignRectangle();
					
					float actorLeft = axisAlignRectangle.getX();
					float actorBottom = axisAlignRectangle.getY();
					
					// Touching edges count as overlap. With an area from x 0 to 100 and a
					// rectangle at x 95 of width 10, both 95 <= 100 and 105 >= 0 hold, so the
					// child is drawn.
					if(actorLeft <= right && actorBottom <= top && actorLeft + axisAlignRectangle.getWidth() >= left && actorBottom + axisAlignRectangle.getHeight() >= bottom) {
						actor.draw(batch, parentAlpha);
					}
				}
			
			//use 2d position
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (!actor.isVisible()) continue;


					
					//test culling area rectangle with proxy axisalign rectangle
					Array<Action> actions = actor.getActions();
					ActorCullingProxy proxy = (ActorCullingProxy)actions.get(0);
					Rectangle axisAlignRectangle = proxy.GetAxisAlignRectangle();
					
					float actorLeft = axisAlignRectangle.getX();
					float actorBottom = axisAlignRectangle.getY();
					
					if(actorLeft <= right && actorBottom <= top && actorLeft + axisAlignRectangle.getWidth() >= left && actorBottom + axisAlignRectangle.getHeight() >= bottom) {
						actor.setX((actorLeft + offsetX));
						actor.setY(actorBottom + offsetY);
						actor.draw(batch, parentAlpha);
						// After drawing, the child is left at the proxy rectangle's corner, not at
						// the x and y it had before.
						actor.setX(actorLeft);
						actor.setY(actorBottom);						
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		
		children.end();
	}
	
}
