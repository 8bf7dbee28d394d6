/*
 * Burn card that drops a time mine at the player's current position whenever its timer reports
 * true during OnFrame. OnEnter and OnExit only print a line. Finished always returns false, so the
 * card never signals completion by itself.
 */
package com.alrador.burncards;

import com.alrador.actions.SimpleTimer;
import com.alrador.game.Level;
import com.alrador.levels.ObjectCreator;
import com.alrador.objects.Player;

public class TimeMinesBurnCard extends BurnCard
{
	private SimpleTimer _timer = null;

	public TimeMinesBurnCard(Player player, float interval) 
	{
		super(player);
		_timer = new SimpleTimer(interval);		
	}
	
	/**
	 * Uses an interval of 1.0 when none is given.
	 */
	public TimeMinesBurnCard(Player player) { this(player, 1.0f); }

	@Override
	public void OnEnter(Level world) 
	{
		System.out.println("OnEnter");
	}

	@Override
	public void OnFrame(Level world, float dt) 
	{
		// The mine is placed at the player's position at the moment the timer fires, not where the
		// card started.
		if(_timer.update(dt))
		{
			ObjectCreator.createTimeMine(world, player().position().x, player().position().y);
		}
	}

	@Override
	public void OnExit(Level world) 
	{		
		System.out.println("OnExit");
	}

	@Override
	public boolean Finished(Level world) 
	{
		return false;
	}
}
