/*
 * Animated actor that, when linked to a physical object, copies that object's position and angle
 * onto itself on each act call before running the inherited animation update. The constructors
 * differ only in how the animation is supplied: none, a ready animation, or atlas frame names
 * played in a loop.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.alrador.entities.AnimatedActor;
import com.alrador.physicsystem.PhysicalObject;

public class AnimatedTile extends AnimatedActor
{
    //pointers
    public PhysicalObject _physicalObject;

    //variables
    private float _offsetX = 0.0f;
    private float _offsetY = 0.0f;

    //functions
    public AnimatedTile(PhysicalObject physicalObject, float offsetX, float offsetY) {
        _physicalObject = physicalObject;
        setOffset(offsetX, offsetY);
    }

    public AnimatedTile(PhysicalObject physicalObject, Animation animation, float offsetX, float offsetY) {
        _physicalObject = physicalObject;
        setOffset(offsetX, offsetY);
        SetAnimation(animation);
    }

    public AnimatedTile(PhysicalObject physicalObject, String[] animationFramelist, TextureAtlas atlas, float animationSpeed, float offsetX, float offsetY) {
        _physicalObject = physicalObject;
        setOffset(offsetX, offsetY);
        SetAnimation(atlas, animationFramelist, animationSpeed, Animation.PlayMode.LOOP);
    }

    public AnimatedTile(PhysicalObject physicalObject, String[] animationFramelist, TextureAtlas atlas, float animationSpeed) {
        this(physicalObject, animationFramelist, atlas, animationSpeed, 0.0f, 0.0f);
    }

    public AnimatedTile(PhysicalObject physicalObject) {
        this(physicalObject, 0.0f, 0.0f);
    }

    @Override
    public void act(float delta) {
        // Without a physical object the actor keeps its current transform and only animates.
        if (_physicalObject != null) {
            Vector2 pos = _physicalObject.position();
            float angle = _physicalObject.angle();

            float x = pos.x - _offsetX;

            // The origin equals the offset, so after shifting by it the pivot lands on the body
            // position. For example, a body at (10,4) with offset (2,1) puts the actor at (8,3)
            // and rotates it around (10,4).
            setOrigin(_offsetX, _offsetY);
            setPosition(x, pos.y - _offsetY);
            // radians to degrees
            setRotation(angle * 57.2957795f);
        }

        super.act(delta);
    }

    public void setOffset(float offsetX, float offsetY) {
        _offsetX = offsetX;
        _offsetY = offsetY;
    }
}
