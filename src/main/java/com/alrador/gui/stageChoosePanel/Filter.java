/*
 * Holds the category, mask and group bits that SlotGroup.FindSlots matches slots by.
 */
package com.alrador.gui.stageChoosePanel;

public class Filter
{
	public short categoryBits = 0x0001;
	public short maskBits = (short) 0xffff;
	public short groupIndex = 0;
}
