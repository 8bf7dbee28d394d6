/*
 * Debug helpers that outline actor bounds and trace paths with a ShapeRenderer.
 */
package com.alrador.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class DrawDebugUtil {
		
	

	public static void drawPivot(ShapeRenderer shapeRenderer, Actor actor) {

	}
	
	
	/**
	 * Outlines each non-group descendant by its stage-space axis-aligned box and recurses into
	 * subgroups, also outlining every group when drawParents is true. It never calls begin or end,
	 * so the caller must have begun the renderer.
	 */
	public static void drawGroup(ShapeRenderer shapeRenderer, Group group, boolean drawParents) {
		
		if (drawParents) {
			Rectangle localRect = GeoUtil.GetAxisAlignRectangle(group);
			shapeRenderer.rect(localRect.x, localRect.y, localRect.width, localRect.height);
		}
		
		
		
		for  (Actor actor:group.getChildren()) {
			if (actor instanceof Group) {
				drawGroup(shapeRenderer, (Group)actor, drawParents);
			} else {
				Rectangle actorRect = GeoUtil.GetAxisAlignRectangle(actor);
				shapeRenderer.rect(actorRect.x, actorRect.y, actorRect.width, actorRect.height);
			}
		}
	}
	
	
	
	
	
	
	/**
	 * Samples the path every granularity step and joins neighbours with lines, multiplying
	 * coordinates by counter and then adding scale; granularity 0.25 draws 0-0.25, 0.25-0.5,
	 * 0.5-0.75 and 0.75-1.
	 */
	public static void drawDebugPath(Path<Vector2> path,float counter,float scale,Color color, float granularity, ShapeRenderer shapeRenderer) {
		
		
		if (path == null)
			return;
		
		
		shapeRenderer.setColor(color);
		// begin and end happen here, so no other batch of this renderer may be open.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		Vector2 start = new Vector2();
		Vector2 end = new Vector2();

		
		for (int n = 1; n * granularity <= 1.0f; n++) {
			float i = n * granularity;
			start = path.valueAt(start, i-granularity);
			end = path.valueAt(end, i);
			shapeRenderer.line(start.x*counter+scale, start.y*counter+scale, end.x*counter+scale, end.y*counter+scale);
		}
		shapeRenderer.end();
		}
	
	
	
	
	
}
