package com.alrador.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * グラフィック使用できる
 */
public class Shape extends Actor {

    private Graphics _graphics = null;
    private ShapeRenderer _shapeRenderer = null;

    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4  _computedTransform = new Matrix4();
    private Affine2  _worldTransform = new Affine2();
    private Matrix4 _combinedMatrix2 = new Matrix4();

    /**
     * The renderer may be shared between shapes; no method here disposes it.
     */
    public Shape(Graphics graphics,ShapeRenderer shapeRenderer){
        _graphics = graphics;
        _shapeRenderer = shapeRenderer;
    }

    public Shape(){
        this(new Graphics(),new ShapeRenderer());
    }

    public Shape(ShapeRenderer shapeRenderer){
        this(new Graphics(),shapeRenderer);
    }

    public Shape(Graphics graphics){
        this(graphics,new ShapeRenderer());
    }

    public Graphics graphics(){
        return _graphics;
    }

    /**
     * Same pivot rule as Actor: rotation and scale turn about the origin.
     */
    protected Matrix4 computeTransform () {
        float originX = getOriginX(), originY = getOriginY();
        float rotation = getRotation();
        float scaleX = getScaleX();
        float scaleY = getScaleY();

        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0)
            _worldTransform.translate(-originX, -originY);

        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // ShapeRenderer issues its own draws, so the batch is paused here and resumed after.
        batch.end();

        _shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()));
        // Batch transform × actor transform, so shapes are drawn in actor-local coordinates.
        _shapeRenderer.setTransformMatrix(_combinedMatrix2.set(batch.getTransformMatrix()).mul(computeTransform()));

        _graphics.execute(_shapeRenderer);

        batch.begin();
    }

}
