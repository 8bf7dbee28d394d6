/*
 * Gives the same back-and-forth brick movement as the hammer behaviour above. A countdown wait
 * runs first, a phase flag chooses the up or down speed and wait, and after each _length of travel
 * the leg origin jumps forward and the direction reverses. The waiting phase is where it differs:
 * instead of only zeroing velocity, it pins the body to a fixed point each step. That point is the
 * start position in the up phase and the precomputed end position in the down phase. Run, Pause
 * and Stop toggle stepping, and Stop also moves the body back to its start.
 */
package com.alrador.game.gameboylevel.bricksims;

import com.badlogic.gdx.math.Vector2;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class SimpleHammerBehaviour implements ISimulationAction{
		
	private PhysicalObject _brickWall = null;
	private Vector2 _flipFlopVec = new Vector2();
	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	private Vector2 _tmpVec2 = new Vector2();
	private float _speed = 0;
	private Vector2 _dir = new Vector2();
	private boolean _flipFlop = false;
	private float _waitTimer = 0;	
	private Vector2 _startPos = new Vector2();
	private Vector2 _endPos = new Vector2();	
	private float _speedUp = 120;
	private float _speedDown = 50;
	private float _length = 30;
	private float _waitTimeUp = 4;
	private float _waitTimeDown = 1;
	private Vector2 __startPosFlipFlop = new Vector2();
	private boolean _run = true;
		
	public SimpleHammerBehaviour(PhysicalObject brickWall, boolean alignToBody){
		this(brickWall, new HammerBehaviourDesc(), alignToBody);
	}
	
	public SimpleHammerBehaviour(PhysicalObject brickWall){
		this(brickWall, new HammerBehaviourDesc(), true);
	}
	
	public SimpleHammerBehaviour(PhysicalObject brickWall, HammerBehaviourDesc behaviourDesc){
		this(brickWall, behaviourDesc, true);
	}
	
	public SimpleHammerBehaviour(PhysicalObject brickWall, final HammerBehaviourDesc behaviourDesc, boolean isJoint){
		
		this._brickWall = brickWall;
		
		_speedUp = behaviourDesc._speedUp;
		_speedDown = behaviourDesc._speedDown;
		_length = behaviourDesc._length;
		_waitTimeUp = behaviourDesc._waitTimeUp;
		_waitTimeDown = behaviourDesc._waitTimeDown;
		
		_startPos.set(Math.round(_brickWall.position().x), Math.round(_brickWall.position().y));
		_flipFlopVec.set(_startPos);	
		
		if (isJoint){
			PhysicBody pb = _brickWall.mainBody();			
			_tmpVec0.set(0, 1);
			_tmpVec0.setAngleRad(pb.angle());
			setDirection(_tmpVec0);
		}
		
		// Computed once here from the initial direction, e.g. start (10, 20), _dir (0, 1) and
		// _length 30 give (10, 50); later setDirection calls do not move it.
		_endPos.set(_startPos).add(_tmpVec2.set(_dir).scl(_length));
		_waitTimer = _waitTimeUp;
	}
	
	public void Run(){
		_run = true;
	}
	
	/**
	 * Stop leaves _flipFlop, _dir and the leg origin as they are and only re-arms the wait and
	 * speed of the current phase.
	 */
	public void Stop(){
		_run = false;
		_brickWall.mainBody().setPosition(_startPos);
		if (_flipFlop){
			_waitTimer = _waitTimeDown;
			_speed = _speedDown;
		}
		else{
			_waitTimer = _waitTimeUp;
			_speed = _speedUp;
		}	
	}
	
	public void Pause(){
		_run = false;
	}

	public void setDirection(Vector2 vecDir){
		setDirection(vecDir.x, vecDir.y);
	}
	
	public void setDirection(float x, float y){
		_dir.set(x, y);
		_dir.nor();
	}
	
	@Override
	public void simulate(float dt) {
		
		this._brickWall.world().GetViewRectangle();
		
		if (!_run)
			return;
		
		_waitTimer-=dt;
		
		if (_waitTimer <= 0){
			
			_waitTimer = 0;
			
			PhysicBody brick = _brickWall.mainBody();
			int length = (int) _tmpVec0.set(brick.position()).sub(_flipFlopVec).len();
			if (length >= _length){

				_flipFlop = !_flipFlop;
												
				Vector2 endPos = _tmpVec1.set(_flipFlopVec).add(_tmpVec2.set(_dir).scl(_length));
				__startPosFlipFlop.set(_flipFlopVec);	
				_flipFlopVec.set(endPos);
				
				_dir.scl(-1);
				
				if (_flipFlop)
					_waitTimer = _waitTimeDown;
				else
					_waitTimer = _waitTimeUp;
			}
			else{

				if (_flipFlop)
					_speed = _speedDown;
				else
					_speed = _speedUp;

				brick.setLinearVelocity(_tmpVec0.set(_dir.x * _speed, _dir.y * _speed));
			}
		}
		else{	
			// Pinning on every waiting step holds the body exactly at a leg end even if physics
			// has nudged it.
			if (_flipFlop){
				_brickWall.setPosition(_endPos);
			}
			else
				_brickWall.setPosition(_startPos);
			_brickWall.mainBody().b2body().setLinearVelocity(0,0);	
		}
	}
}
