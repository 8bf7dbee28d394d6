/*
 * Holds an intersection's hit point, its normal, and a rectangle normal.
 */
package com.alrador.game;

import com.badlogic.gdx.math.Vector2;

public class IntersectPoint {

    public Vector2 _point = new Vector2();
    public Vector2 _normal = new Vector2();
    public Vector2 _rectNormal = new Vector2();

}
