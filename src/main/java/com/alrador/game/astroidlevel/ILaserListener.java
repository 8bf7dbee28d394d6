package com.alrador.game.astroidlevel;

import com.alrador.physicsystem.PhysicBody;

public interface ILaserListener
{
    //gibt die entsprechende physik body an
    //world position of hit
    public void OnHit( PhysicBody body, float x, float y );
    /**
     * Called on a miss and on every step the laser is disabled.
     */
    public void OnNotHit();
}
