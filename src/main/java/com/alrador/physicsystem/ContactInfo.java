/*
 * Records one contact between two Box2D fixtures in a chosen first/second order. It stores the
 * relative velocity at the contact point, the point, the normal and a normalized vector between
 * the bodies. Every constructor and set overload ends in set(order, fixture1, fixture2, point,
 * normal); the Contact variant supplies the fixtures, the first manifold point and the normal. The
 * typed accessors expect PhysicBody user data on the bodies and PhysicShape user data on the
 * fixtures. Returned vectors are fields reused across calls, so they change when the instance is
 * set again.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;

public class ContactInfo
{
	public ContactInfo(){}

	public ContactInfo(int order, Contact contact)
	{
		set(order,contact);
	}
	
	public ContactInfo(int order, Fixture fixture1, Fixture fixture2, Vector2 point, Vector2 normal)
	{
		set(order, fixture1, fixture2, point, normal);
	}
	
	public ContactInfo(Contact contact)
	{
		set(0,contact);
	}
	
	public ContactInfo(Fixture fixture1, Fixture fixture2, Vector2 point, Vector2 normal)
	{
		set(0, fixture1, fixture2, point, normal);
	}
	
	public ContactInfo set(int order, Fixture fixture1, Fixture fixture2, Vector2 point, Vector2 normal)
	{
		// Order 0 keeps the fixtures as given and order 1 swaps them; any other value keeps the
		// fixtures and bodies of the previous set call.
		if(order == 0)
		{
			_firstFixture = fixture1;
			_secondFixture = fixture2;
			_firstBody = _firstFixture.getBody();
			_secondBody =_secondFixture.getBody();
		}
		else if(order == 1)
		{
			_firstFixture = fixture2;
			_secondFixture = fixture1;
			_firstBody = _firstFixture.getBody();
			_secondBody =_secondFixture.getBody();
		}
		
		// absPoint aliases _tmpVec20, and each body query receives its own temporary copy of the
		// point.
		Vector2 absPoint = _tmpVec20.set(point);
		
		Vector2 firstVelocity = _firstBody.getLinearVelocityFromWorldPoint(_tmpVec21.set(absPoint));
		Vector2 secondVelocity = _secondBody.getLinearVelocityFromWorldPoint(_tmpVec22.set(absPoint));
		
		// The velocity of the second body relative to the first; e.g. first (3,0) and second
		// (-1,0) give (-4,0), speed 4.
		_velocity.set(secondVelocity.x - firstVelocity.x, secondVelocity.y - firstVelocity.y);
		
		_position.set(absPoint);
		
		if(order == 0)
		{
			_normal.set(normal);
		}
		else if(order == 1)
		{
			// The Box2D manifold normal points from fixture A to fixture B, so negating it after a
			// swap keeps it pointing from first to second.
			_normal.set(normal).scl(-1.0f);
		}
	
		// Treats the point as local to each body, transforms it to world space on both and
		// normalizes second minus first.
		_normal2.set(_secondBody.getWorldPoint(_tmpVec23.set(absPoint)));
		_normal2.sub(_firstBody.getWorldPoint(_tmpVec24.set(absPoint)));
		_normal2.nor();
		
		return this;
	}
		
	public ContactInfo set(int order, Contact contact)
	{
		WorldManifold wm = contact.getWorldManifold();
		
		Vector2 collPoint = wm.getPoints()[0];
		Vector2 colNormal = wm.getNormal();
		
		return set(order, contact.getFixtureA(),contact.getFixtureB(), collPoint, colNormal);
	}
	
	/**
	 * Only the velocity, position, normal and bodies are copied; the fixtures and _normal2 keep
	 * their previous values.
	 */
	public void set(ContactInfo ci)
	{
		_velocity.set(ci._velocity);
		_position.set(ci._position);		
		_normal.set(ci._normal);
		
		_firstBody = ci._firstBody;
		_secondBody = ci._secondBody;
	}
	
	public Vector2 GetGlobalVelocity()
	{
		return _velocity;
	}

	public float GetGlobalVelocitySpeed()
	{
		return _velocity.len();
	}
	
	public Vector2 GetGlobalPosition()
	{
		return _position;
	}
	
	public Vector2 GetGlobalNormal()
	{
		return _normal;
	}

	public Vector2 GetLocalNormal()
	{
		return _normal2;
	}

	public Fixture FirstFixture()
	{
		return _firstFixture;
	}
	
	public Fixture SecondFixture()
	{
		return _secondFixture;
	}
	
	public Body FirstBody()
	{
		return _firstBody;
	}
	
	public Body SecondBody()
	{
		return _secondBody;
	}
	
	/**
	 * Returns null when the first body has no PhysicBody user data.
	 */
	public PhysicalObject FirstPhysicalObject()
	{
		PhysicBody pb = FirstPhysicBody();
		
		if(pb == null)
			return null;

		return pb.parent();
	}
	
	public PhysicalObject SecondPhysicalObject()
	{
		PhysicBody pb = SecondPhysicBody();

		if(pb == null)
			return null;

		return pb.parent();
	}
	
	public PhysicBody FirstPhysicBody()
	{
		return (PhysicBody)_firstBody.getUserData();
	}
	
	public PhysicBody SecondPhysicBody()
	{
		return (PhysicBody)_secondBody.getUserData();
	}

	public PhysicShape FirstPhysicShape()
	{
		return (PhysicShape)_firstFixture.getUserData();
	}
	
	public PhysicShape SecondPhysicShape()
	{
		return (PhysicShape)_secondFixture.getUserData();
	}
	
	/**
	 * The name accessors dereference the user data directly, so they require it to be set.
	 */
	public String FirstPhysicBodyName()
	{
		return FirstPhysicBody().name();
	}
	
	public String SecondPhysicBodyName()
	{
		return SecondPhysicBody().name();
	}
	
	public String FirstPhysicShapeName()
	{
		return FirstPhysicShape().name();
	}
	
	public String SecondPhysicShapeName()
	{
		return SecondPhysicShape().name();
	}

	public Vector2 _velocity = new Vector2();
	public Vector2 _position = new Vector2();
	public Vector2 _normal = new Vector2();
	
	public Vector2 _normal2 = new Vector2();
	
	public Body _firstBody = null;
	public Body _secondBody = null;
	
	public Fixture _firstFixture = null;
	public Fixture _secondFixture = null;
	
	private Vector2 _tmpVec20 = new Vector2();
	private Vector2 _tmpVec21 = new Vector2();
	private Vector2 _tmpVec22 = new Vector2();
	private Vector2 _tmpVec23 = new Vector2();
	private Vector2 _tmpVec24 = new Vector2();
}
