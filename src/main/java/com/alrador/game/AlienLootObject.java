/*
 * Wraps an alien type as a loot entry, and CreateObject and GetAlienype both return that same
 * stored type, which is null if the constructor was given null.
 */
package com.alrador.game;

import com.alrador.lootsystem.LootObject;
import com.alrador.objects.Alien;

public class AlienLootObject extends LootObject
{
    //pointers

    private Alien.Type _type = null;

    //functions
    public AlienLootObject(Alien.Type alienType) {
        _type = alienType;
    }

    public Object CreateObject() {
        return _type;
    }

    public Alien.Type GetAlienype() {
        return _type;
    }

    public String toString() {
        return "Alien.Type: " + _type;
    }



}
