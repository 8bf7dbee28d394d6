/*
 * A physical object that removes itself from the level once its accumulated simulated time reaches
 * its lifespan, 30 by default; the first body added becomes its main body.
 */
package com.alrador.physicsystem;

import com.alrador.game.Level;

public class Shrapnel extends PhysicalObject {
    double _lifespan = 30.0;
    double _age = 0.0;

    public Shrapnel(Level world) {
        super(world);

        // TODO: Is this the correct layer?
        setRenderLayer(BodyRendered3);
    }

    /**
     * Does not call super.simulate, so queued breaks and body simulation do not run here.
     */
    public void simulate(double dTimeDelta) {
        _age += dTimeDelta;
        if (_age >= _lifespan) {
            world().removeObject(this);
        }
    }

    void setLifespan(double seconds) {
        _lifespan = seconds;
    }

    void addBody(PhysicBody pBody) {
        super.addBody(pBody, BodyRendered1);

        if (mainBody() == null) {
            setMainBody(pBody);
        }
    }
}
