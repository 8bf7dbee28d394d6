/*
 * Builds a one-shot explosion animation from seven named atlas frames and passes it to the
 * AnimatedActor base. act adds nothing beyond the base behavior.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.alrador.jointanimation.JointAtlas;

public class MineExplosionEffect extends AnimatedActor { 

    private Animation _animation = null;

    public MineExplosionEffect(TextureAtlas imageTextureAtlas, JointAtlas jointTextureAtlas) {

        String[] imageStrings = {
          "explosion1a"
        , "explosion1b"
        , "explosion1c"
        , "explosion1d"
        , "explosion1e"
        , "explosion1f"
        , "explosion1g"
        };

        Array<TextureAtlas.AtlasRegion> array = new Array<TextureAtlas.AtlasRegion>();
        for(String imageString : imageStrings) {
            array.add(imageTextureAtlas.findRegion(imageString));
        }

        // At 0.04 seconds per frame, the seven frames last 0.28 seconds. NORMAL mode plays them
        // once and holds the last frame.
        _animation = new Animation(0.04f, array);
        _animation.setPlayMode(Animation.PlayMode.NORMAL);
        SetAnimation(_animation);
        _autoSizeAdjustFrame = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

}
