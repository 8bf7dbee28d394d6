package com.alrador.physicsystem;

public class Pilot extends System {
    /**
     * Health is a fraction of full, where 1.0 is full.
     */
    private double _health = 0.0;

    public Pilot(Machine pOwner, String name) {
        super(pOwner, name);
        _health = 1.0;
        setDamageCapacity(200000.0);
    }

    public double status() {
        return _health;
    }

    /**
     * Damage is scaled by capacity. With 200000 capacity, 50000 points lowers health by 0.25, and
     * health never goes below 0.
     */
    public void damage(double points) {
        // TODO: add what happens when the pilot is above, at, or below a certain health threshold
        _health = Math.max(0.0, _health - points / damageCapacity());
    }

    public void destroy() {
        _health = 0.0;
    }

    public void repair() {
        _health = 1.0;
    }
}
