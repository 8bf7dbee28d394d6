/*
 * Draws a filled rectangle through the Shape base's Graphics recorder. The constructor records one
 * filled rect and keeps the rectangle and color objects that recording returns. The setColor and
 * size overrides write into those kept objects, so later changes reach the drawn shape.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.alrador.render.Graphics;
import com.alrador.render.Shape;

public class RectangleActor extends Shape {

    private Rectangle _rect = null;
    private Color _color = null;

    public RectangleActor(Rectangle rect) { 

        Graphics g = graphics();
        
        g.beginFilled();
        {
            _color = g.setColor(getColor());
            _rect = g.rect(rect.x, rect.y, rect.width, rect.height);
        }
        g.end();
    }

    /**
     * Defaults to a 1 by 1 rectangle at the origin.
     */
    public RectangleActor() {
        this(new Rectangle(0, 0, 1, 1));
    }


    @Override
    public void setColor(Color color) {
        super.setColor(color);
        _color.set(color);
    }


    @Override
    public void setWidth(float width) {
        // The actor size and the recorded rectangle are updated together, so the drawn area always
        // matches the actor's bounds.
        super.setWidth(width);
        _rect.width = width;
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        _rect.height = height;
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        _rect.width = width;
        _rect.height = height;
    }

    public Rectangle rectangle() {
        return _rect;
    }
}
