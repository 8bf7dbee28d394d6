/*
 * Actor that hands a ShapeRenderer to a Graphics object so its drawing follows the actor's
 * position, rotation, scale and parent transforms. draw ends the caller's batch, loads the batch's
 * projection and the combined transform into the renderer, lets Graphics run, then restarts the
 * batch.
 */
package com.alrador.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * グラフィック使用できる
 */
public class Shape extends Actor {

    private Graphics _graphics = null;
    private ShapeRenderer _shapeRenderer = null;
    /**
     * True only when this class made the renderer itself; only such a renderer is disposed in
     * setStage.
     */
    private boolean _ownsRenderer = false;

    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4  _computedTransform = new Matrix4();
    private Affine2  _worldTransform = new Affine2();
    private Matrix4 _combinedMatrix2 = new Matrix4();

    /**
     * A renderer passed in may be shared between shapes and is never disposed here. One the shape
     * makes itself is disposed when the shape leaves its stage and made again on the next draw.
     */
    public Shape(Graphics graphics,ShapeRenderer shapeRenderer){
        _graphics = graphics;
        _shapeRenderer = shapeRenderer;
    }

    public Shape(){
        this(new Graphics(),new ShapeRenderer());
        // Set after delegating, because the two-argument constructor cannot tell a new renderer
        // from one passed in.
        _ownsRenderer = true;
    }

    public Shape(ShapeRenderer shapeRenderer){
        this(new Graphics(),shapeRenderer);
    }

    public Shape(Graphics graphics){
        this(graphics,new ShapeRenderer());
        _ownsRenderer = true;
    }

    public Graphics graphics(){
        return _graphics;
    }

    /**
     * Move to position plus origin, rotate, scale, then undo the origin shift, so transforms pivot
     * on the origin; the returned matrix is shared.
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
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Passed-in renderers are skipped, since other shapes may still be using them.
        if (stage == null && _ownsRenderer && _shapeRenderer != null) {
            _shapeRenderer.dispose();
            _shapeRenderer = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Rebuilds a renderer disposed when the shape left a stage, so a shape added back keeps
        // drawing.
        if (_shapeRenderer == null) _shapeRenderer = new ShapeRenderer();
        batch.end();

        _shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()));
        // Transform is batch transform × local transform, so Graphics draws in actor-local
        // coordinates with (0,0) at the actor's corner.
        _shapeRenderer.setTransformMatrix(_combinedMatrix2.set(batch.getTransformMatrix()).mul(computeTransform()));

        _graphics.execute(_shapeRenderer);

        batch.begin();
    }

}
