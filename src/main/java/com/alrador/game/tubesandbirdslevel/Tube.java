/*
 * Passes a level and body file path unchanged to BitmapPhysicalObject, adding nothing.
 */
package com.alrador.game.tubesandbirdslevel;

import com.alrador.game.BitmapPhysicalObject;
import com.alrador.game.Level;

public class Tube extends BitmapPhysicalObject {
	
	public Tube( Level pLevel, String pFile )
	{
		super( pLevel, pFile);
	}

}
