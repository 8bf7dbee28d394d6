/*
 * Wraps one ImageActor, added here as the modul's child, and sizes the modul to that image once,
 * at construction. setImage swaps the region on the child but leaves the modul's width and height
 * as they were.
 */
package com.alrador.gui.stageChoosePanel.moduls;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.gui.stageChoosePanel.Modul;
import com.alrador.render.ImageActor;

/**
 * Modul displaying a single image; its size follows the image.
 */
public abstract class ImageModul extends Modul
{
    private ImageActor _imageActor = null;

    public ImageModul(String imagePathOrRegionName, TextureAtlas textureAtlas) {
        _imageActor = new ImageActor(imagePathOrRegionName, textureAtlas);
        addActor(_imageActor);

        setWidth(_imageActor.getWidth());
        setHeight(_imageActor.getHeight());
    }

    public void setImage(String pathOrRegionName, TextureAtlas textureAtlas) {
        _imageActor.setImage(pathOrRegionName, textureAtlas);
    }
}
