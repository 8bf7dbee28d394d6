/*
 * State shared by player-controlled machines on top of the damageable base: an in-base flag, a
 * broken flag, an optional autopilot and an input controller. The autopilot accessors tolerate a
 * missing autopilot, so callers need not check for null before toggling or querying it.
 */
package com.alrador.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.alrador.game.Level;
import com.alrador.game.controller.IController;
import com.alrador.physicsystem.Autopilot;

public class PlayerMachine extends DamageableMachine
{
	//----------------------------------------
	//	Variables
	//----------------------------------------
	private boolean _isInBase 			= false;
	/**
	 * Protected so subclasses can set it; this class only reads it.
	 */
	protected boolean  _broken			= false;
	private Autopilot _pAutopilot 		= null;
	private IController _controller		= null;
	
	//----------------------------------------
	//	Constructors
	//----------------------------------------
	public PlayerMachine(Level world)
	{
		super(world);
		_pAutopilot = null;
	}

	//----------------------------------------
	//	isInBase()
	//----------------------------------------
	public void setInBase(boolean v)  { _isInBase = v; }
	public boolean isInBase() { return _isInBase; } 
	
	//--------------------------------------------
	//	isBroken()
	//--------------------------------------------
	public boolean isBroken() { return _broken; } 

	
	//--------------------------------------------
	//	autpilot()
	//--------------------------------------------
	public void		enableAutopilot(boolean v) { if (_pAutopilot != null) _pAutopilot.setOn(v); }
	public void		setAutopilot(Autopilot autopilot) { _pAutopilot =  autopilot; }
	/**
	 * Reports false when no autopilot is assigned, so this never throws.
	 */
	public boolean	autopilot() { return _pAutopilot != null ? _pAutopilot.on() : false; }
	public Autopilot  getAutopilot() { return _pAutopilot; }
	
	//--------------------------------------------
	//	CONTROLLER
	//--------------------------------------------
	public void setController(IController v) { _controller = v; }
	public IController controller() { return _controller; }
	
	/**
	 * Empty here; subclasses can override it to draw debug shapes.
	 */
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch batch ) 
	{
	}
}
