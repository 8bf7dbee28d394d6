/*
 * Builds a dynamic rectangular wall that hangs on a small static circular anchor through a
 * revolute joint. The joint's motor is enabled with a torque cap and no angle limit. Nothing is
 * built until create() runs, and a zero-sized rectangle skips creation entirely.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicJoint;
import com.alrador.physicsystem.PhysicalObject;

public class SwingWall extends PhysicalObject
{

	private PhysicJoint _joint;
	
	private Rectangle _rect = new Rectangle();
	private float _rotation = 0;
	private boolean _upY = false;
	
	private float _pivotX = 0;
	private float _pivotY = 0;

	
	public SwingWall(Level level, float x, float y,float width, float height,float rotation,boolean upY,float pivotX,float pivotY )
	{
		super(level);
		_rect.set(x,y,width,height);
		_rotation = rotation;
		_upY = upY;
		_pivotX=pivotX;
		_pivotY=pivotY;
		
		this.setName("Base");
	}
	public SwingWall(Level level, Rectangle pos,float rotation,boolean upY,float pivotX,float pivotY)
	{
		this(level, pos.x, pos.y, pos.width, pos.height, rotation, upY, pivotX, pivotY);
	}
	
	
	public void create()
	{
		if(_rect.width == 0 || _rect.height == 0)
			return;
		
		setLayer((short) -1);

		// The pivot fields are passed to BodyProvider here, before they are reset below.
		PhysicBody bWall = BodyProvider.createPhysicalObject(_rect, _rotation, _pivotX, _pivotY, _upY, BodyDef.BodyType.DynamicBody,	0.1f, 0.0f,1.0f);
		bWall.setName("SwingWall");

		addBody(bWall,BodyRendered1);
		setMainBody(bWall);
		bWall.create(world());
		bWall.wakeUp();

		// From here on, the anchor calculation uses a zero pivot.
		_pivotX = 0;
		_pivotY = 0;
		
		// Lets create the anker
		float ankerX = _rect.x;
		float ankerY = _rect.y;
		
		Transform t = new Transform();
		Vector2 tmp = new Vector2();
		Vector2 tmp2 = new Vector2();

		t.setPosition(tmp.set(_pivotX, (-_rect.getHeight())));
		t.setRotation(_rotation*MathUtils.degreesToRadians);
		
		// Offset to the wall's center, then rotate into place
		Vector2 v = t.mul(tmp2.set(0,_rect.getHeight()).add(_rect.width/2, -_rect.height/2));
		float addLocalX = 0;
		float addLocalY = 0;
		addLocalX = v.x;
		// Y is negated, so at rotation 0 the anchor lands on the rectangle centre. For example, a
		// 20x10 wall at (100,50) gets its anchor at (110,55).
		addLocalY = -v.y;
		

		ankerX+=addLocalX;
		ankerY+=addLocalY;
		
		
		PhysicBody bodyAnkor = new PhysicBody();
		bodyAnkor.setName("Anker");
		bodyAnkor.setType(BodyDef.BodyType.StaticBody);
		bodyAnkor.addCircle(2, 1, 0, 0.1f);
		bodyAnkor.setPosition(ankerX,ankerY);
		addBody(bodyAnkor, BodyRendered1);
		bodyAnkor.create(world());
		
		
		Vector2 pos = new Vector2();
		
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		revoluteJointDef.initialize(bWall.b2body(), bodyAnkor.b2body(), pos.set(ankerX,ankerY));
		// Motor speed keeps the library default of zero, so the motor resists swinging with up to
		// 3000 torque rather than driving the wall.
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.maxMotorTorque = 3000f;
		revoluteJointDef.enableLimit = false;
		// Disabled so the wall does not collide with its own anchor.
		revoluteJointDef.collideConnected = false;
		
		_joint = new PhysicJoint();
		_joint.create(revoluteJointDef,	world());
		_joint.setBodies(bWall,bodyAnkor);
		
		addJoint(_joint);

		
	}
}
