/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.alrador.gui.stageChoosePanel.moduls;

public class ModulFactory
{
}
