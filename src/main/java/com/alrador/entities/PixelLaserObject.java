/*
 * Positions a PixelLaser from a group that holds one colored rectangle used as the beam. Each act
 * converts the group's bottom-center into the coordinates of the laser's world ancestor and writes
 * it to the laser. It then sets the rectangle's height to the distance to the laser's hit point.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.game.astroidlevel.ILaserListener;
import com.alrador.game.spacelevel.PixelLaser;
import com.alrador.physicsystem.PhysicBody;

public class PixelLaserObject extends Group {

    private PixelLaser _laser = null;
    /**
     * draw sets this during a frame, and act copies it to _isRender and then clears it. As a
     * result, isRender reports whether draw ran between the last two act calls.
     */
    private boolean __isRender = false;
    private boolean _isRender = false;
    private float _minLaserLength = 0.2f;
    private float _maxLaserLength = 0.8f;
    private RectangleActor _rectangleActor = null;
    private Vector2 _tmpLocalPos = new Vector2();

    public PixelLaserObject(PixelLaser laser, TextureAtlas imageTextureAtlas, Color color, int r) {
        _laser = laser;

        _laser.addLaserListener(new ILaserListener() {

            @Override
            public void OnNotHit() {
            }

            @Override
            public void OnHit(PhysicBody physicBody, float fraction, float laserLength) {
            }
        });

        _rectangleActor = new RectangleActor();
        _rectangleActor.setColor(color);
        _rectangleActor.setWidth(r);
        // This is only a starting height; act replaces it with the measured beam length.
        _rectangleActor.setHeight(50.0f);

        addActor(_rectangleActor);

        this.setWidth(_rectangleActor.getWidth());
        this.setHeight(_rectangleActor.getHeight());
    }

    public float getLength() {
        return (_maxLaserLength-_minLaserLength)*this.getHeight();
    }
   
    public void setLength(float length) {
        getLength();
        _rectangleActor.setHeight(length);
    }

    @Override
    public void act(float delta) {

        _isRender = __isRender;

        __isRender = false;

        this.setWidth(_rectangleActor.getWidth());
        this.setHeight(_rectangleActor.getHeight());

        // transform to world position
        Vector2 stagePos = this.localToAscendantCoordinates(_laser.world(), _tmpLocalPos.set(getWidth()/2, 0));

        _laser.setX(stagePos.x);
        _laser.setY(stagePos.y);

        Vector2 hitPoint = _laser.getHitPoint();

        // Distance from the laser origin to the hit point: an origin of (0,0) and a hit at (3,4)
        // gives 5. With no hit point, the beam height becomes 0.
        float length = (hitPoint != null) ?  
            new Vector2(hitPoint).sub(_laser.getX(), _laser.getY()).len() : 
            0;

        setLength(length);

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        __isRender = true;

        super.draw(batch, parentAlpha);
    }

    public boolean isRender() {
        return _isRender;
    }

}
