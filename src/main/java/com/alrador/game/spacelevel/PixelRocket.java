/*
 * Homing rocket body loaded from the level's body file, with gravity switched off. Each step it
 * asks the interpolator for a direction toward the target's center, scales it by speed and step
 * time, and sets both velocity and rotation from it. Hitting an asteroid removes the rocket and
 * shakes the world. If the asteroid is also a DamageableMachine, it takes 0.1 from its health.
 */
package com.alrador.game.spacelevel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.game.BitmapPhysicalObject;
import com.alrador.game.Level;
import com.alrador.game.astroidlevel.Astroid;
import com.alrador.objects.DamageableMachine;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.physicsystem.WorldObject;
import com.alrador.utils.Interpolator;

public class PixelRocket extends BitmapPhysicalObject{

	private WorldObject _target = null;
	private Vector2 _dir = new Vector2();
	private float _speed = 10000.0f;
	private Vector2 _tmpTargetCenter = new Vector2();
	
	public PixelRocket(Level level, String fileName) {
		super(level, "bodies/"+level.uri()+"/"+fileName+".body");
		body().setGravityScale(0);
		body().AddContactListener(new IContactListener() {
			
			private Vector2 _tmpVec0 = new Vector2();
			
			@Override
			public void beginContact(ContactInfo contactInfo) {
				PhysicalObject obj = contactInfo.SecondPhysicalObject();
				if (obj instanceof Astroid){
					removeSelf();
					Vector2 shakeDir = _tmpVec0.set(0, 1);
					shakeDir.setAngle(MathUtils.random(0, 360));
					world().Shake(shakeDir, 3, 40);
					if (obj instanceof DamageableMachine){
						DamageableMachine dmAstroid = (DamageableMachine)obj;
						dmAstroid.setHealth(dmAstroid.health() - 0.1f);
					}	
				}
			}
			
			@Override
			public void endContact(ContactInfo contactInfo) {					
			}
		});
	}

	public void setTarget(WorldObject wo){
		_target = wo;
	}
		
	@Override
	public void simulate(double dt) {
		super.simulate(dt);
				
		float dtf = (float)dt;
		
		_dir.set(0,0);		
		if (_target != null){			
			// Target size comes from its Actor user object; with none, the sizes stay 0 and it
			// aims at the target's position itself.
			float tw = 0, th = 0;
			Actor roids = (Actor) _target.getUserObject();
			if (roids != null){
				tw = roids.getWidth();
				th = roids.getHeight();
			}
			// steer towards the center of the target
			Interpolator.DelayedFollow(_dir, _tmpTargetCenter.set(_target.position()).add(tw / 2.0f, th / 2.0f), 
										position(), 0.1f);
		}
		
		// Scaled by step time, e.g. dt 1/60 gives a factor of about 166.7; with no target _dir
		// stays zero, so the rocket halts and points at -90.
		_dir.scl(_speed * dtf);
		mainBody().setRotation(_dir.angle() - 90);
		mainBody().setLinearVelocity(_dir);
	}
}
