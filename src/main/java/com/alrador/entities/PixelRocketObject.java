/*
 * Builds a Tile for a PixelRocket and adds an ImageActor child showing the named atlas image. The
 * rocket reference is also kept in a field.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.game.spacelevel.PixelRocket;
import com.alrador.render.ImageActor;

public class PixelRocketObject extends Tile {

    private PixelRocket _pixelRocket = null;

    public PixelRocketObject(PixelRocket pixelRocket, TextureAtlas imageTextureAtlas, String imageName) {
        super(pixelRocket, imageName, imageTextureAtlas);

       _pixelRocket = pixelRocket;

       addActor(new ImageActor(imageName, imageTextureAtlas));
    }
}
