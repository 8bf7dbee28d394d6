/*
 * Turns button callbacks into per-frame commands for a Rimbo. The Begin/End callbacks only latch
 * flags, and update, called each frame, reads them to set shooting, facing and a horizontal move
 * direction. While the Rimbo reports death, update sends a zero direction and stops shooting
 * instead, and the mine button does nothing. The jump, key and screen callbacks are empty, and the
 * ring value is always 0.
 */
package com.alrador.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.alrador.objects.Rimbo;

public class RimboController implements IController{

	private Rimbo _rimbo = null;
	/**
	 * Reused each frame; only x is written while alive, so y stays 0.
	 */
	private Vector2 _moveDir = new Vector2();
	private boolean _moveLeft = false;
	private boolean _moveRight = false;
	private boolean _shoot = false;
	private boolean _fixTurnOnShoot = true;
	
	public RimboController(Rimbo rimbo)
	{
		_rimbo = rimbo;	
	}
	
	@Override
	public void update(float dt) {
		if (!_rimbo.death())
			handleControls(dt);
		else{
			_moveDir.set(0, 0);
			_rimbo.shoot(false);
			_rimbo.moveTo(_moveDir);
			_rimbo.lookAt(_moveDir);
		}
	}
	
	private void handleControls(float dt)
	{
		if (_moveLeft)
			_moveDir.x = -1;
		else if(_moveRight)
			_moveDir.x = +1;
		
		if (!_moveLeft && !_moveRight)
			_moveDir.x = 0;
		
		// Holding both buttons cancels out: the left branch above already set -1, and this resets
		// it to 0.
		if (_moveLeft && _moveRight)
			_moveDir.x = 0;
		
		_rimbo.shoot(_shoot);
		
		// keep the facing direction while shooting when the turn is fixed
		if (_fixTurnOnShoot && !_shoot)
			_rimbo.lookAt(_moveDir);
		else if (!_fixTurnOnShoot)
			_rimbo.lookAt(_moveDir);
		
		_rimbo.moveTo(_moveDir);
	}
	
	@Override
	public void OnButtonShootBegin() {
		_shoot = true;
	}

	@Override
	public void OnButtonShootEnd() {
		_shoot = false;
	}

	@Override
	public void OnButtonLeftBegin() {		
		_moveLeft = true;
	}

	@Override
	public void OnButtonLeftEnd() {
		_moveLeft = false;
	}

	@Override
	public void OnButtonRightBegin() {
		_moveRight = true;
	}

	@Override
	public void OnButtonRightEnd() {
		_moveRight = false;
	}

	@Override
	public void OnButtonMineBegin() {
		if (!_rimbo.death())
			_rimbo.createMine();
	}
	
	@Override
	public void OnButtonJumpBegin() {
		
	}
	
	@Override
	public void OnButtonJumpEnd() {
		
	}

	@Override
	public void OnKeyPressed(int keyCode, float dt) {
		
	}

	@Override
	public float getRingValue() {
		return 0;
	}

	@Override
	public void OnScreenPressed(int index, float dt) {
		
	}

}
