/*
 * A physical object in a level, with no behaviour beyond what PhysicalObject supplies.
 */
package com.alrador.game.astroidlevel;

import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicalObject;

public class Island extends PhysicalObject
{
    public Island(Level level) {
        super(level);
    }
}
