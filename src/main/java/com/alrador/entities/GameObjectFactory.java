/*
 * A lazily created singleton that builds game objects by type. For RIMBO it creates a Rimbo at the
 * given position and angle and links it both ways with a new RimboController.
 */
package com.alrador.entities;

import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;
import com.alrador.game.controller.RimboController;
import com.alrador.objects.Rimbo;
import com.alrador.physicsystem.Machine;

public class GameObjectFactory {

	public enum GameObjectType {
		RIMBO
	}
	
	private static GameObjectFactory INSTANCE = null;
	public static GameObjectFactory GetInstance() {
		if(INSTANCE == null) INSTANCE = new GameObjectFactory();

		return INSTANCE;
	}
	
	public Machine GetMachine(GameObjectType gameObjectType, Level level, float x, float y, float angle) {
		
		switch(gameObjectType) {
		case RIMBO:
			Rimbo rimbo = new Rimbo(level, new Vector2(x, y), angle);
			
			RimboController rimboController = new RimboController(rimbo);
			rimbo.setController(rimboController);
			return rimbo;
		}
		
		// This line is reached only for types without a case. A null type throws from the switch
		// instead.
		return null;
	}
	
}
