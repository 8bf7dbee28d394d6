/*
 * Base for tasks run against a Level on behalf of one Player, which subclasses read through
 * player().
 */
package com.alrador.burncards;

import com.alrador.game.Level;
import com.alrador.objects.Player;
import com.alrador.tasksystem.Task;

abstract public class BurnCard extends Task<Level>
{	
	private Player _player = null;
	
	public BurnCard(Player player)
	{ 
		_player = player; 
	}
	
	public Player player() { return _player; }
}
