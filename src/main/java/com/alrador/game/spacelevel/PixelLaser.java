/*
 * A moveable beam that, on each simulation step, casts a ray from its position along its rotation
 * over _length. It keeps the hit point in _result, or the beam's far end when nothing is hit.
 * Listeners get OnHit with the struck body and point on a hit. They get OnNotHit otherwise, and
 * also while physics is off or the beam is disabled. On hit steps that the shake timer lets
 * through, the world shakes and a struck DamageableMachine loses 0.05 health.
 */
package com.alrador.game.spacelevel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.alrador.actions.SimpleTimer;
import com.alrador.entities.spaceship.Spaceship;
import com.alrador.game.Level;
import com.alrador.game.astroidlevel.ILaserListener;
import com.alrador.objects.DamageableMachine;
import com.alrador.objects.Shield;
import com.alrador.physic.Raycast;
import com.alrador.physic.RaycastResult;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.MoveableObject;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicShape;
import com.alrador.physicsystem.PhysicalObject;

import java.util.ArrayList;
import java.util.List;

public class PixelLaser extends MoveableObject{

	private Raycast _raycast = null;
	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	private Vector2 _result = new Vector2();
	/**
	 * Zero until setLength is called, which gives a zero-length cast.
	 */
	private float _length = 0;
	public boolean _disable = false;
	private List<ILaserListener> _listeners = null;
	
	public PixelLaser(Level level){
		this(level, true);
	}
		
	public PixelLaser(Level level, final boolean enablePhysic) {
		super(level);
		_listeners = new ArrayList<ILaserListener>();
				
		if (enablePhysic){
			// Fixtures of spaceships, shields and rockets are passed over, so the beam goes
			// through them; every fixture's user data is expected to be a PhysicShape.
			_raycast = new Raycast(world().b2world()){
				@Override
				public boolean criteria(Fixture fixture) {
					if (((PhysicShape)fixture.getUserData()).parentPhysicBody().parent() instanceof Spaceship
						|| ((PhysicShape)fixture.getUserData()).parentPhysicBody().parent() instanceof Shield
						|| ((PhysicShape)fixture.getUserData()).parentPhysicBody().parent() instanceof PixelRocket)
						return false;
					return true;
				}
			};
		}
		
		addSimulationAction(new ISimulationAction() {
			
			private Vector2 _tmpShakeVec = new Vector2();
			private SimpleTimer _shakeTimer = new SimpleTimer(10);
			
			@Override
			public void simulate(float dt) {
				
				// Without physics no raycast exists, so this guard also keeps the null _raycast
				// from being used.
				if (enablePhysic && !_disable){
					Vector2 dir = _tmpVec0.set(0,1);
					dir.setAngle(getRotation());
					RaycastResult rcresult = _raycast.Cast(getX(), getY(), (getX() + dir.y * _length), (getY() + dir.x * _length), _length);
					if (rcresult._hit){
						
						Body b = rcresult._bodies.get(0);
						
						_result.set(_tmpVec1.set(rcresult._points.get(0)));	
						
						for (ILaserListener listener : _listeners){
							// Listeners are only told about hits on bodies whose user data is a
							// PhysicBody; for other bodies they get neither call this step.
							if (b != null){
								PhysicBody physBody = ((PhysicBody)b.getUserData());
								if (physBody != null){
									listener.OnHit(physBody, _tmpVec1.x, _tmpVec1.y);
								}
							}
						}
						
						// Shake and damage run only on steps where the timer reports true, not on
						// every hit step.
						if (_shakeTimer.update(dt)){
							Vector2 shakeDir = _tmpShakeVec.set(0, 1);
							shakeDir.setAngle(MathUtils.random(0, 360));
							world().Shake(shakeDir, 1, 40);
							PhysicBody physBody = ((PhysicBody)b.getUserData());
							if (physBody != null){
								PhysicalObject obj = physBody.parent();
								if (obj instanceof DamageableMachine){
									DamageableMachine dmAstroid = (DamageableMachine)obj;
									dmAstroid.setHealth(dmAstroid.health() - 0.05f);
								}
							}
						}
					}
					else{
						_result.set(_tmpVec1.set(getX() + dir.y * _length, getY() + dir.x * _length));							
						for (ILaserListener listener : _listeners)
							listener.OnNotHit();	
					}
				}
				else
					for (ILaserListener listener : _listeners)
						listener.OnNotHit();
			}
		});
	}

	public void setHitPoint(Vector2 vec){
		_result.set(vec);
	}
	
	public Vector2 getHitPoint(){
		return _result;
	}
	
	public void setLength(float length){
		_length = length;
	}
	
	public void addLaserListener(ILaserListener listener){
		_listeners.add(listener);
	}
	
	public void removeLaserListner(ILaserListener listener){
		_listeners.remove(listener);
	}
}
