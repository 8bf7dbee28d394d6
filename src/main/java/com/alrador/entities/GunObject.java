/*
 * An empty scene group with no behaviour beyond Group's.
 */
package com.alrador.entities;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GunObject extends Group {

}
