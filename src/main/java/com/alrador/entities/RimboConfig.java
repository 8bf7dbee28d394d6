package com.alrador.entities;

public class RimboConfig {
    // The time we have to wait in the air in order to be able to bounce off of something again. 
    public static final float _maxTimeUnitlKickAgain = 0.8f;

    // How many kicks in the air are we allowed, before we must touch the ground. maximum 1.
    public static final int _maxKicksInAir = 1;

    // How fast do we throw against a dice and what angles
    public static final float _throwAngle = 180-40; 
    public static final float _throwSpeed = 750.0f;
}
