/*
 * Base for the systems attached to a machine: it keeps the parent machine, the physics body, a
 * name and a damage capacity, and supplies empty simulate, repair, damage and destroy hooks for
 * subclasses to override. status reports 1 unless a subclass overrides it.
 */
package com.alrador.physicsystem;

public class System 
{
	public System( Machine i_pParent, String i_sName )
	{
		_pBody = null;
		_pParent = i_pParent;
		
		// Every system starts with a capacity of 5000 until setDamageCapacity changes it.
		_damageCapacity = DEFAULT_DAMAGE_CAPACITY;
	}
		
	
	
	
	public void setName( String i_sName )
	{
		_name = i_sName;
	}
	
	
	public String name()
	{
		return _name;
	}
	
	
	public void setBody( PhysicBody i_pBody )
	{
		_pBody = i_pBody;
	}
	
	public PhysicBody body()
	{
		return _pBody;
	}
	
	
	public double status()
	{ 
		return 1.;
	}
	
	
	public void setDamageCapacity( double i_fDamageCapacity )
	{
		_damageCapacity = i_fDamageCapacity;
	}
	
	public double damageCapacity()
	{
		return _damageCapacity;
	}
	
	
	public Machine parent()
	{
		return _pParent;
	}
	
	
	
	//--------------------------------
	
	public void simulate( double i_fTimeSinceLastFrame ) {}
	
	public void repair() {}
	public void damage( double i_fDamagePoints  ) {} 
	public void destroy() {} 
	public void __destroy() {}
	
	
	
	//---------------------------------
	
	
	
	private String _name;
	private final double DEFAULT_DAMAGE_CAPACITY = 5000;
	private PhysicBody _pBody;
	private double _damageCapacity;
	private Machine _pParent;
}
