/*
 * Renders one body of water through WaterRenderer with the level's heightmap texture, a shared
 * displacement texture and the water shader, sized to the water's rectangle and placed at its
 * position. DrawDebug outlines the water's intersection points in red.
 */
package com.alrador.entities.water;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.Assets;
import com.alrador.render.WaterRenderer;
import com.alrador.water.Water;

import java.util.List;

public class WaterObject extends WaterRenderer {

    private Water _water = null;

	public WaterObject(Water instance, String heightmap) {
		// Rectangle width and height are truncated to whole units for the renderer's size; the
		// heightmap comes from the level's assets, while the displacement texture and shader come
		// from the global asset store.
		super((Texture)(instance.world().GetLevelAssets().get(heightmap)), (Texture) Assets.GetInstance().get("images/displacement.png"), (ShaderProgram)Assets.GetInstance().get("shaders/water_vs.glsl+shaders/water_ps.glsl"), (int) instance.getRectangle().width, (int) instance.getRectangle().height);		
        _water = instance;
        setX(_water.position().x);
        setY(_water.position().y);
	}
	
    /**
     * Reused endpoints, so drawing each debug segment allocates nothing.
     */
    private Vector2 _tmpLineStart = new Vector2();
    private Vector2 _tmpLineEnd = new Vector2();
	public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch) {

	    List<Vector2> polygon = _water.getIntersectionPoints();

        shapeRenderer.setColor(Color.RED);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
	    // Runs size times, and the modulo wraps the last point back to the first to close the
	    // outline: with three points the segments are 0-1, 1-2 and 2-0, each scaled by 10 before
	    // drawing; an empty list draws nothing.
	    for (int q= 1; q < polygon.size()+1; q++) {
            Vector2 v1 = polygon.get((q-1) % polygon.size());
            Vector2 v2 = polygon.get(q % polygon.size());
            // GL_LINES
            shapeRenderer.line(_tmpLineStart.set(v1).scl(10.0F), _tmpLineEnd.set(v2).scl(10.0F));
        }
        shapeRenderer.end();
	}

}
