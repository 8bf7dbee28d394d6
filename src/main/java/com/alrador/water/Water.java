/*
 * Builds a static water region from a level rectangle: one Buoyancy body named "Water" is placed
 * at the rectangle's corner, shaped to its size, made the main body, created in the level and
 * woken. The rectangle and body are kept so callers can read the bounds and the intersection
 * points the body reports.
 */
package com.alrador.water;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

import java.util.List;

public class Water extends PhysicalObject
{
    private Buoyancy _pBody = null;
    private Rectangle _rect;

    public Water(Level level, Rectangle rect)
    {
        super(level);
        _rect = rect;
        this.setLayer((short)2);
        Buoyancy waterBody = new Buoyancy();
        waterBody.setName("Water");
        waterBody.setPosition(rect.x, rect.y);
        waterBody.setType(BodyDef.BodyType.StaticBody);
        Polygon waterShape = new Polygon();
        // Vertices are relative to the body position set above, so a 4x2 rectangle gives corners
        // (0,0), (0,2), (4,2) and (4,0).
        waterShape.setVertices(new float[]{0, 0, 0, rect.height, rect.width, rect.height, rect.width, 0});
        waterBody.setShape(waterShape, 0.1f, 0.0f, 2.0f, true, false);
        this.addBody(waterBody, BodyRendered1);
        this.setMainBody(waterBody);
        // The body is created only after it is added and made the main body.
        waterBody.create(level);
        _pBody = waterBody;
        setMainBody(waterBody);
        setName("Water");
        waterBody.wakeUp();
    }

    public PhysicBody body() {
        return _pBody;
    }

    public List<Vector2> getIntersectionPoints()
    {
        return _pBody.getIntersectionPoints();
    }

    public Rectangle getRectangle() {
        return _rect;
    }
}
