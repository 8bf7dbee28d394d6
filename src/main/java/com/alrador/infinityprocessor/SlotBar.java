/*
 * An empty scene2d Group subclass that adds no members.
 */
package com.alrador.infinityprocessor;

import com.badlogic.gdx.scenes.scene2d.Group;

public class SlotBar extends Group
{
}
