/*
 * Draws the Box2D debug view of one world using the shape renderer's projection scaled up tenfold.
 */
package com.alrador.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

public class PhysicRenderer
{
    private World _world = null;
    private Box2DDebugRenderer _debugRenderer = null;
    /**
     * Reused on each call so the scaled projection needs no new matrix per frame.
     */
    private Matrix4 _tmpDebugMatrix = new Matrix4();

    public PhysicRenderer(World world)
    {
        _world = world;
        _debugRenderer = new Box2DDebugRenderer();
    }

    public void DrawDebug(SpriteBatch spriteBatch, BitmapFont font, ShapeRenderer shapeRenderer)
    {
        Gdx.gl.glLineWidth(2);

        spriteBatch.begin();

        Matrix4 debugMatrix = _tmpDebugMatrix.set(shapeRenderer.getProjectionMatrix());
        // The 10× scale maps world units to drawing units: a body at world (3, 2) is drawn at (30,
        // 20) in the shape renderer's projection.
        debugMatrix.scl(10.0f, 10.0f, 1);
        _debugRenderer.render(_world, debugMatrix);

        spriteBatch.end();
    }

    public void dispose()
    {
        _debugRenderer.dispose();
    }
}
