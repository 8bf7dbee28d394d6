/*
 * A mutable record of spawn settings kept in public fields that other code fills and reads; only
 * the id is wrapped, and it stays -1 with the no-arg constructor.
 */
package com.alrador.game;

import com.badlogic.gdx.math.Vector2;
import com.alrador.lootsystem.LootTable;

public class SpawnPoint
{
    public SpawnPoint(int id)
    {
        // Field initializers run before this body, so the -1 default below does not overwrite the
        // id.
        _id = id;
    }
    //identifier of the spawn point
    private int _id = -1;

    public boolean _active = false;

    public LootTable _lootTable = new LootTable();

    public Vector2 _position = new Vector2();

    public float _minTime = 0.0f;
    public float _maxTime = 0.0f;

    public int _dir = 0;

    public int _count = -1;
    public int _limiter = -1;

    public float _time = 0.0f;

    public SpawnPoint(){}

    //get id
    public int id(){ return _id; }
}
