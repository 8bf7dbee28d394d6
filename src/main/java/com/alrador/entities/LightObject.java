/*
 * Keeps a scene2d actor aligned with a CLight. Each act copies the light's position and angle into
 * the actor's position, origin and rotation, and advances the light's direction by a running
 * counter. draw only records the batch's combined projection and transform matrix, ending and
 * restarting the batch around it. computeTransform builds a matrix from the actor's current
 * position, origin, rotation and scale.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.objects.CLight;

public class LightObject extends Actor {

    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _matrix = new Matrix4();
    private Matrix4 _computedTransform = new Matrix4();
    private Affine2 _worldTransform = new Affine2();
    private float _offsetX = 0;
    private float _offsetY = 0;
    Transform _transform = new Transform();
    Vector2 _vec0 = new Vector2();
    Vector2 _vec1 = new Vector2();

    private CLight _light = null;

    public LightObject(CLight light) {
        _light = light;
    }

    float _counter = 0;

    @Override
    public void act(float delta) { 

        if(_light != null) {
            Vector2 lightPosition = _light.position();
            float lightRotation = _light.angle();
            // Subtracting the offset and reusing it as the origin keeps the rotation pivot on the
            // light position.
            float x = lightPosition.x - _offsetX;
            float y = lightPosition.y - _offsetY;

            this.setOrigin(_offsetX, _offsetY);
            this.setPosition(x, y);
            // The light angle is in radians, while Actor rotation is in degrees.
            this.setRotation(lightRotation*MathUtils.radiansToDegrees);

            // The counter grows by 100 per second of delta, for example by 1.5 over a 0.015 second
            // frame.
            _counter += 100.0f*delta;
            _light.setDirection(_counter);
        }

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) { 
            batch.end();
        // save the combined transformation matrix for further use
        _combinedMatrix.set(batch.getProjectionMatrix()).mul(_matrix.set(batch.getTransformMatrix()));
            batch.begin();


    } 

        

    protected Matrix4 computeTransform () {
        final float originX = getOriginX(), originY = getOriginY();
        final float rotation = getRotation();
        final float scaleX = getScaleX(), scaleY = getScaleY();
        // Translating to position plus origin, rotating and scaling there, then translating back
        // by the origin makes the origin the pivot; the back-translation is skipped when the
        // origin is zero.
        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);
        if (originX != 0 || originY != 0) _worldTransform.translate(-originX, -originY);
        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }
}
