/*
 * A short-lived sensor projectile. fire creates a dynamic Box2D body at the given position with a
 * circular sensor fixture, no gravity and the given vector as its velocity. simulate adds elapsed
 * time to the age and removes the object from the world once the age exceeds the lifespan. setSize
 * and setLifespan must be called before fire: the circle radius is size/2, and a lifespan of 0
 * removes the bullet on the first step with positive time. The first contact calls hit, which
 * hides the actor, spawns a splash and removes the bullet.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.alrador.entities.BulletActor;
import com.alrador.game.Level;

public class Bullet extends PhysicalObject
{
	private final float MINIMAL_MOMENTUM = 1.f;
	private final float DAMAGE_MULTIPLIER = 10.0f;
	private float _smashBack = 500;
	
	@SuppressWarnings("unused")
    private Vector2 _tmpVec2kt0 = new Vector2();
	
	/**
	 * Guards hit so that only the first contact produces a splash and removal, even if further
	 * contacts begin before the removal takes effect.
	 */
	private boolean _active = true;

	private PhysicBody _pBody;
	
	private float _lifespan;
	private float _mass;
	private float _size;
	private float _age;
	
	public Bullet(Level level)
	{
		super(level);
		
		_pBody = new PhysicBody();
		_lifespan = 0;
		_mass = 0;
		_size = 0;
		_age = 0;
		
		setName("Bullet");
		
		setRenderLayer(Common.LayerVehicles);
		
		setMainBody(_pBody);		
	}
	
	@Override
	public Rectangle boundingRect()
	{
		Vector2 center = _pBody.position();
		
		// A square of side _size centred on the body; e.g. centre (10,4) and size 2 give x=9, y=3,
		// 2 by 2.
		return new Rectangle(center.x - _size / 2, center.y - _size / 2, _size, _size);
	}

	@Override
	protected void _onContactBegin(ContactInfo ci)
	{
		super._onContactBegin(ci);
		
		// hit receives the contact point but places the splash at the bullet's own position.
		hit(ci.GetGlobalPosition());
	}
	
	@Override
	protected void _onContactEnd(ContactInfo ci)
	{
		super._onContactEnd(ci);
	}

	
	@Override
	public void simulate(double elapsedTime)
	{
		_age += elapsedTime;
		
		// With lifespan 0.5 and steps of 0.2, the ages are 0.2, 0.4 and 0.6, so removal happens on
		// the third step.
		if(_age > _lifespan)
		{
			world().removeObject(this);
		}
	}
	
	public void setMass(float mass)
	{
		_mass = mass;
	}
	
	public void setSize(float size)
	{
		_size = size;
	}
	
	public void setLifespan(float lifespan)
	{
		_lifespan = lifespan;
	}
	
	public void fire(Vector2 position, Vector2 impulse)
	{
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.position.set(position);
		// Turns on Box2D continuous collision so a fast body does not pass through thin fixtures
		// between steps.
		bd.bullet = true;
		
		this.setLayer(Common.CATEGORY_BULLET, Common.MASK_BULLET);
		
		addBody(_pBody, BodyRendered1);
		_pBody.create(bd, world());
		// Faces the body along the travel direction; libGDX angle() returns degrees.
		_pBody.setRotation(impulse.angle());
		
		PhysicShape ps = new PhysicShape();
		FixtureDef fd = new FixtureDef();
		fd.density = 0.01f;
		fd.friction = 0.1f;
		fd.restitution = 0.5f;
		// A sensor reports contacts without a collision response, so friction and restitution have
		// no effect on what it hits.
		fd.isSensor = true;

		ps.setCircle(_size / 2,fd);
		_pBody.addShape(ps);
		
		_pBody.setGravityScale(0.0f);
		// The impulse argument is applied as a velocity; with gravity scale 0 the bullet keeps a
		// straight line at that speed.
		_pBody.setLinearVelocity(impulse);
	}
	
	private void hit(Vector2 point)
	{
		if(_active)
		{
			_active = false;
			
			BulletActor ba = (BulletActor)getUserObject();
			
			if(ba != null )
				ba.setVisible(false);
			
			float x = position().x;
			float y = position().y;
			
			world().CreateBulletSplash(x, y);
			
			removeSelf();
		}
	}

	public float smashBack() 
	{
		return _smashBack;
	}
	
	public void setSmashBack(float sb)
	{
		_smashBack = sb;
	}
}
