/*
 * A moveable object that, on each simulation step, casts a ray of _length from its position along
 * its rotation and tells registered listeners about the nearest hit. The hit point, or the ray's
 * far end on a miss, is kept in _result for getHitPoint. If physics was off at construction or
 * _disable is set, listeners get only OnNotHit. Listeners are called in the order they were added.
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.alrador.game.Level;
import com.alrador.physic.Raycast;
import com.alrador.physic.RaycastResult;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.MoveableObject;
import com.alrador.physicsystem.PhysicBody;

import java.util.ArrayList;
import java.util.List;

public class Laser extends MoveableObject
{
    private Raycast _raycast = null;
    private Vector2 _tmpVec0 = new Vector2();
    private Vector2 _tmpVec1 = new Vector2();
    private Vector2 _result = new Vector2();
    private float _length = 0;

    public boolean _disable = false;

    private List<ILaserListener> _listeners = null;

    public Laser( Level pWorld )
    {
        // Physics is on by default.
        this(pWorld,true);
    }

    public Laser( Level level, final boolean enablePhysic )
    {
        super(level);

        _listeners = new ArrayList<ILaserListener>();

        if( enablePhysic )
            _raycast = new Raycast(world().b2world());

        addSimulationAction( new ISimulationAction() {
            @Override
            public void simulate( float stepTime ) {
                if( enablePhysic && !_disable )
                {
                    // Reuses _tmpVec0 instead of allocating each step, and setAngle turns the unit
                    // vector to the current rotation.
                    Vector2 a = _tmpVec0.set(0,1);

                    a.setAngle(getRotation());

                    RaycastResult result = _raycast.Cast(getX(),getY(), getX() + a.y * _length, getY() + a.x * _length,_length);

                    if( result._hit )
                    {
                        //use only nearest body (the first in list)
                        Body body = result._bodies.get(0);

                        // Only the first body and point are used, and _result takes a copy of that
                        // point.
                        _result.set(_tmpVec1.set(result._points.get(0)));

                        //laser hit a body?
                        for( ILaserListener l : _listeners )
                            if( body != null )
                            {
                                // The body's user data is expected to be its PhysicBody; when it
                                // is missing, listeners get neither OnHit nor OnNotHit for that
                                // step.
                                PhysicBody pb = (PhysicBody) body.getUserData();
                                if( pb != null )
                                    l.OnHit(pb,_tmpVec1.x, _tmpVec1.y);
                            }
                    }
                    else
                    {
                        // On a miss the hit point becomes the end of the ray.
                        _result.set(_tmpVec1.set(getX() + a.y * _length, getY() + a.x * _length));
                        for( ILaserListener l : _listeners )
                            l.OnNotHit();
                    }
                }else
                {
                    for( ILaserListener l : _listeners )
                        l.OnNotHit();
                }
            }
        });
    }

    public void setHitPoint( Vector2 v )
    {
        // The value lasts only until the next active physics step overwrites it.
        _result.set( v );
    }

    public Vector2 getHitPoint()
    {
        // Returns the internal vector itself, which the next step overwrites.
        return _result;
    }

    public void setLength(float v)
    {
        _length = v;
    }

    public void addLaserListener( ILaserListener l )
    {
        _listeners.add(l);
    }

    public void removeLaserListner(ILaserListener l)
    {
        _listeners.remove(l);
    }
}
