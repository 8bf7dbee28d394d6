/*
 * Holds a Hud reference, readable directly or through GetHud.
 */
package com.alrador.achievements;

import com.alrador.gui.Hud;

public class Context {
    public Hud _hud = null;

    public Hud GetHud() {
        return _hud;
    }
}
