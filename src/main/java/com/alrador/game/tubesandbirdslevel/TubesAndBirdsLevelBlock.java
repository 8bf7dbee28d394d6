/*
 * Passes a level and file path unchanged to BitmapPhysicalObject; it adds no fields or methods.
 */
package com.alrador.game.tubesandbirdslevel;

import com.alrador.game.BitmapPhysicalObject;
import com.alrador.game.Level;

public class TubesAndBirdsLevelBlock extends BitmapPhysicalObject {
	
	public TubesAndBirdsLevelBlock( Level pLevel, String pFile )
	{
		super( pLevel, pFile);
	}
}
