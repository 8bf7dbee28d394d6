/*
 * Applies a corrective torque that turns a PhysicBody's Box2D body toward an upward heading,
 * scaled by an influence clamped to [0,1]. addBody must be called before simulate, because the
 * torque step reads the stored body without a null check. On each simulate call, the target
 * heading is computed first. The body's angle is then predicted one 1/60 s step ahead from its
 * angular velocity. The torque applied is the remaining error times the body's inertia. damage has
 * no effect.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class Forwarder extends System 
{
	
	protected Vector2 _position = new Vector2();
	/**
	 * Set only through addBody.
	 */
	private PhysicBody _body = null;
	private float _forward = 0.0f;
	private float _influence = 1.0f;
	
	public Forwarder(Machine parent,String name)
	{
		super(parent,name);
	}
	
	@Override
	public void damage(double hitPointLoss) {
		}

	
	private void torqueRotationBreak(Vector2 dir)
	{
		torqueRotationBreak(dir.x, dir.y);
	}
	
	/**
	 * When _body.position() equals the Box2D position, targetDir is just (x, y), and atan2(-x, y)
	 * makes (0,1) map to angle 0.
	 */
	private void torqueRotationBreak(float x, float y)
	{
		Body b =_body.b2body();
		float currAngle = b.getAngle();
		Vector2 targetDir = new Vector2(_body.position()).add(x,y).sub(b.getPosition());
		float targetAngle = (float) Math.atan2(-targetDir.x,targetDir.y );
		float forwardFor = 1.0f/60;
		float rotVelocity = b.getAngularVelocity();
		// Subtracting the angle the body will reach in one 60 Hz step damps the turn, so a fast
		// spin shrinks the correction before it overshoots.
		float diff = targetAngle -(currAngle+rotVelocity*forwardFor);
		
		// wrap the angle difference into [-PI, PI]
        while (diff < -MathUtils.PI)  
        	diff += 2 * MathUtils.PI;
        while (diff > MathUtils.PI)
            diff -= 2 * MathUtils.PI;
        
        // Worked example: target 0 with the predicted angle at 3.5 gives a diff of -3.5, wrapped
        // to about 2.78. The torque is then about 2.78*60*influence*inertia, turning the short
        // way.
        float torque = (diff*60)*_influence;
        torque *= b.getInertia();
        
        b.applyTorque(torque,true);
		
	}
	
	private void angularRotationBreak()
	{
		Body b =_body.b2body();
		float currAngle = b.getAngle();
		Vector2 targetDir =new Vector2(_body.position()).add(0, 100).sub(b.getPosition());
		float targetAngle = (float) Math.atan2(-targetDir.x,targetDir.y );
		float forwardFor = 1.0f/60;
		float rotVelocity = b.getAngularVelocity();
		float diff = targetAngle -(currAngle+rotVelocity*forwardFor);
		
		while(diff <Math.toRadians(-180)){
			diff+=Math.toRadians(360);}
		while(diff > Math.toRadians(180))
		{diff -=Math.toRadians(360);}
		float maxDelta = (float) Math.toRadians(15);
		
		diff *=20;
		float anglv = Math.min(maxDelta, Math.max(-maxDelta,diff)); 
		
		float dAngularImpulse = b.getInertia()*anglv;
        b.applyTorque(-b.getAngularVelocity()*5000,true);
        body().applyAngularImpulse(dAngularImpulse,true);
	}
	
	
	@Override
	public void simulate(double timeStep)
	{
		// setAngle(90) keeps the vector pointing straight up, so the target heading is angle 0.
		Vector2 dir = new Vector2(0,1);
		dir.setAngle(90);
		torqueRotationBreak(dir);
	}
	
	public void setForward(float forward)
	{
		_forward = forward;
	}
	
	public void addBody(PhysicBody body)
	{
		_body = body;
	}
	
	public void drawDebug(ShapeRenderer shapes, BitmapFont font, SpriteBatch batch)
	{
	}
	
	public void setInfluence(float value) 
	{
		// Clamps to [0,1]. With Heli's 0 the torque is zero.
		if(value < 0) value = 0;
		_influence = value>1 ? 1:value;
	}

}
