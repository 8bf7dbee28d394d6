/*
 * Tile that draws a ball.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.objects.Ball;

public class BallActor extends Tile
{
    //----------------------------------------------------------------------------------------------------------------------------------------------
    private Ball                                    _ball                               = null;
    //----------------------------------------------------------------------------------------------------------------------------------------------
    public BallActor(Ball ball_,String textureName_,TextureAtlas textureAtlas_,boolean addTexturePrefix_)
    {
        // Tile is built from the ball's main body, not from the ball object itself.
        super(ball_.mainBody(),textureName_,textureAtlas_,addTexturePrefix_);
        _ball = ball_;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------
}
