/*
 * A damageable machine whose single physics body is built from level assets at construction, has
 * gravity turned off, and leaves the world when it dies. Motion is set directly as linear
 * velocity, either toward a given direction or at a random angle. Each motion method does nothing,
 * or returns null, while the Box2D body is absent.
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;
import com.alrador.objects.DamageableMachine;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Common;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;

public class Astroid extends DamageableMachine
{
    public Astroid(Level level, String model)
    {
        super(level);

        // Keys come from the level's uri; these atlases, and the Box2DData named by model, must
        // already be loaded in the level assets.
        TextureAtlas textureAtlas = world().GetLevelAssets().get( "images/"+world().uri()+"/images.atlas" );
        HullAtlas convexHulls = world().GetLevelAssets().get("hulls/"+world().uri()+"/convexhulls.hullatlas");
        HullAtlas concaveHulls = world().GetLevelAssets().get("hulls/"+world().uri()+"/concavehulls.hullatlas");
        PhysicBody body = BodyProvider.createBody( (Box2DData) world().GetLevelAssets().get( model ), textureAtlas, convexHulls, concaveHulls );
        body.setLayer(Common.CATEGORY_ASTROID, Common.MASK_ASTROID);
        // Layer, position and angle are set before create(level), and the gravity scale after it;
        // a scale of 0 means world gravity does not pull the body.
        body.setPosition(0,0);
        body.setAngle(0);
        addBody(body,BodyRendered1);
        setMainBody(body);
        body.create(level);
        body.setGravityScale(0);
    }

    @Override
    protected void OnDead() {
        // The base death handling runs before the object removes itself.
        super.OnDead();

        removeSelf();
    }

    public void ForceToRamdomDirection( float speedScale )
    {
        if( mainBody().b2body() != null )
        {
            Vector2 v = new Vector2();
            // Draws whole degrees 0 to 360 inclusive, so 0 and 360 give the same direction; 90
            // gives about (0,1), which is then scaled by speedScale.
            float rad = MathUtils.random(0,360) * MathUtils.degreesToRadians;
            v.set( (float)Math.cos(rad),(float)Math.sin(rad) );

            ForceToDirection(v,speedScale);
        }
    }

    public void ForceToDirection( Vector2 dir, float speedScale )
    {
        // The velocity is dir times speedScale, so dir's length also scales the speed; a unit dir
        // with scale 5 gives speed 5.
        if( mainBody().b2body() != null )
            mainBody().setLinearVelocity(dir.x*speedScale,dir.y*speedScale);
    }

    public Vector2 GetLinearVelocity()
    {
        if( mainBody().b2body() != null )
        {
            return mainBody().b2body().getLinearVelocity();
        }

        // Null when the body does not exist, so callers must check.
        return null;
    }
}
