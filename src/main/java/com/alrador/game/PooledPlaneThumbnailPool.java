/*
 * Hands out PooledPlaneThumbnail objects that all share one image name and one x/y offset, fixed
 * when the pool is built. libGDX's obtain() calls newObject only when no freed thumbnail is
 * waiting, so each pool yields thumbnails with identical settings.
 */
package com.alrador.game;

import com.badlogic.gdx.utils.Pool;

public class PooledPlaneThumbnailPool extends Pool<PooledPlaneThumbnail> {
    private String _image = "";
    private float _offsetX = 0;
    private float _offsetY = 0;

    PooledPlaneThumbnailPool(int initial, int max, String image, float x, float y) {
        super(initial, max);
        _image = image;
        _offsetX = x;
        _offsetY = y;
    }

    public PooledPlaneThumbnailPool(int initial, String image, float x, float y) {
        super(initial);
        _image = image;
        _offsetX = x;
        _offsetY = y;
    }

    PooledPlaneThumbnailPool(String image, float x, float y) {
        _image = image;
        _offsetX = x;
        _offsetY = y;
    }

    @Override
    protected PooledPlaneThumbnail newObject() {
        // Each new thumbnail gets a reference to this pool so it can be returned here.
        return new PooledPlaneThumbnail(this, _image, _offsetX, _offsetY);
    }
}
