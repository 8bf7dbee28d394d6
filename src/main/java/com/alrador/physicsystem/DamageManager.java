/*
 * Spreads incoming damage across registered systems. addSystem inserts a system count times, so a
 * system with more entries is picked more often. damage makes 5×N random picks over the N entries,
 * each taking value/(5N). When a pick moves a system's status from above 0.5 into (0, 0.5), or
 * from positive to at most 0, a message naming it goes to its parent machine. destroy calls
 * destroy on the critical systems, then clears both collections.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DamageManager
{
	public DamageManager()
	{
	}
	
	public DamageManager(double capacity)
	{
		
	}
	
	public void __destroy()
	{
	}
	
	public void damage(double value)
	{
		if(_systems.size() > 0)
		{
			// E.g. 2 entries and value 10 give ten picks of 1 each; a system can be picked several
			// times.
			for(int i = 0; i < _systems.size()*5; i++)
			{
				int rand = MathUtils.random(0, _systems.size()-1);

				System sys = _systems.get(rand);
				
				if(sys != null)
				{
					double sBefore = sys.status();
					
					sys.damage(value/(_systems.size()*5));
					
					double sAfter = sys.status();

					if((sBefore > 0.5)&&(sAfter < 0.5)&&(sAfter > 0))
					{
						String retVal;
						
						if(sys instanceof Pilot)
						{
							Pilot p = (Pilot)sys;
							
							retVal = "%1 severly wounded " + sys.name();
						}
						else
						{
							retVal = "%1 severly damaged " + sys.name();
						}
						
						sys.parent().addSystemMessage(retVal);
					}
					else if((sBefore > 0)&&(sAfter <= 0))
					{
						String retVal;
						
						if(sys instanceof Pilot)
						{
							Pilot p = (Pilot)sys;
							
							retVal = "%1 killed " + sys.name();
						}
						else
						{
							retVal = "%1 destroyed " + sys.name();
						}
						
						sys.parent().addSystemMessage(retVal);
					}
				}
			}
		}
	}
	
	public void destroy() 
	{
		for(System system : _criticalSystems.keySet())
		{
			system.destroy();
		}

		_criticalSystems.clear();
		
		_systems.clear();
	}
	
	public void addSystem(System system, int count)
	{
		addSystem(system,count,false);
	}
	
	public void addSystem(System system, int count, boolean critical)
	{
		for(int i = 0; i < count; i++)
			_systems.add(system);
		
		if(critical)
		{
			// Critical counts add up across calls for the same system.
			Integer value = _criticalSystems.get(system);
			
			if(value == null)
			{
				value = 0;
			}
			
			_criticalSystems.put(system, value + count);
		}
	}
	
	private List<System> _systems = new ArrayList<System>();
	private Map<System, Integer> _criticalSystems = new HashMap<System,Integer>();
}
