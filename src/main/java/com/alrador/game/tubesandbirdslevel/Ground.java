/*
 * Passes a level and file path unchanged to BitmapPhysicalObject, adding nothing.
 */
package com.alrador.game.tubesandbirdslevel;

import com.alrador.game.BitmapPhysicalObject;
import com.alrador.game.Level;

public class Ground extends BitmapPhysicalObject {
	
	public Ground(Level pLevel, String pFile) {
		super(pLevel, pFile);
		
	}
}
