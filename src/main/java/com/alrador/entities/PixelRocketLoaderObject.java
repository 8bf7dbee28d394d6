/*
 * Each frame, after running its actions, converts the actor's center into the coordinates of the
 * loader's world ancestor and writes that point into the PixelRocketLoader, so the loader follows
 * the actor.
 */
package com.alrador.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.game.spacelevel.PixelRocketLoader;

public class PixelRocketLoaderObject extends Actor {

    private PixelRocketLoader _pixelRocketLoader = null;

    private Vector2 _tmpLocalPos = new Vector2();

    public PixelRocketLoaderObject(PixelRocketLoader pixelRocketLoader) {
        _pixelRocketLoader = pixelRocketLoader;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // transform to world position
        Vector2 stagePos = this.localToAscendantCoordinates(_pixelRocketLoader.world(), _tmpLocalPos.set(getWidth()/2.0f, getHeight()/2.0f));

        _pixelRocketLoader.setX(stagePos.x);
        _pixelRocketLoader.setY(stagePos.y);
    }

}
