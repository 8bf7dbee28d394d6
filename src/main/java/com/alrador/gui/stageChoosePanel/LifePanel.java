/*
 * Declares an empty scene2d Group subclass with no behavior of its own.
 */
package com.alrador.gui.stageChoosePanel;

import com.badlogic.gdx.scenes.scene2d.Group;

public class LifePanel extends Group
{
}
