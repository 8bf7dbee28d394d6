/*
 * An enemy machine, moved each simulation step by an AlienAI, that is knocked sideways and loses
 * health when a Bullet touches it, and that removes itself once it drifts outside the camera view
 * plus a margin. Bullet contacts go to _onBulletHit, which pushes the body, records the push side
 * in _dir and lowers health. The inherited setHealth then calls OnDamage or OnDead, which spray
 * pixel splashes in _color towards _dir. Splashes and culling both read the AlienActor stored as
 * the user object and skip their work when none is attached.
 */
package com.alrador.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.alrador.ai.AlienAI;
import com.alrador.entities.AlienActor;
import com.alrador.game.Level;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.Interpolator;

public class Alien extends DamageableMachine
{
	public static enum Type
	{
		ALIEN1,
		ALIEN2,
		ALIEN3,
		ALIEN4,
		ALIEN5,
		ALIEN6,
		ALIEN7,
		ALIEN8,		
	}
	
	
	
	
	private Type _type = null;
	private Vector2 _tmpVec = new Vector2();
	private Color _color= new Color();
	private int _dir = 0; // 1 = right, -1 = left.
	private AlienAI _alienAI = null;

	/**
	 * Culling flags and margins in world units. An alien is removed once it passes more than the
	 * left margin beyond the view's left edge, or the right margin beyond its right edge. Either
	 * side can be switched off.
	 */
	private boolean _cullLeft = true;
	private boolean _cullRight = true;
	private int _cullLeftAdd = 64;
	private int _cullRightAdd = 64;

	
	
	
	
	public Alien(Level level, Vector2 position, float rotation, Type alienType, Color color)
	{
		super(level);
		
		_type = alienType;
		// Copies the components into the alien's own Color, so later changes to the caller's
		// object do not tint the splashes.
		_color.set(color);
		
		// The AI is bound to this alien and registered as a simulation action, so it runs on every
		// step of the machine.
		_alienAI = new AlienAI(this);
		addSimulationAction(_alienAI);
	}
	
	
	
	
	@Override
	protected void _onContactBegin(ContactInfo contactInfo)
	{
		// Base contact handling runs first. After that only Bullet and TrapMine contacts are acted
		// on; any other object is ignored.
		super._onContactBegin(contactInfo);
				
		PhysicalObject secondPhysicalObject = contactInfo.SecondPhysicalObject();
		if(secondPhysicalObject instanceof Bullet)
		{
			float gvel = contactInfo.GetGlobalVelocitySpeed();
			_onBulletHit((Bullet)secondPhysicalObject, gvel);
		}
		else if(secondPhysicalObject instanceof TrapMine)
		{
			_onMineHit((TrapMine)secondPhysicalObject);
		}
	}

	
	
	@Override
	protected void _onContactEnd(ContactInfo contactInfo)
	{
		super._onContactEnd(contactInfo);
	}

	
	
	protected void _onEnterPlayerMachine(IContactListener listener, PlayerMachine playerMachine)
	{
	}

	
	
	protected void _onExitPlayerMachine(IContactListener listener, PlayerMachine playerMachine)
	{
	}
	
	
	
	private void _onBulletHit(Bullet bullet, float ballCollisionSpeed)
	{
		AlienActor alienActor = (AlienActor)getUserObject();
		if(alienActor != null)
		{
			alienActor.onBulletHit(bullet);
		}

		float smashPower = bullet.smashBack();
		Vector2 bulletGlobalVel = bullet.mainBody().velocity();
		
		// The contact speed goes through Interpolator with a 0–120 input range and a 0–1 output
		// range, so faster hits push harder.
		float val = Interpolator.Interpolate(0.0f, 120.0f, 0.0f, 1.0f, ballCollisionSpeed);
		
		// Only the sign of the bullet's x velocity is kept: (x, 0) normalised is (1, 0) or (-1,
		// 0), scaled by smashPower times val. A zero x velocity gives a zero vector and no push.
		// Example: vx -30, smashPower 10 and val 0.5 give an impulse of (-5, 0).
		Vector2 impulse = _tmpVec.set(bulletGlobalVel.x, 0.0f).nor().scl(smashPower * val, 0.0f);	
		mainBody().applyLinearImpulse(impulse);
		
		// A zero x velocity keeps the previous direction.
		if(bulletGlobalVel.x < 0.0f) _dir = -1;
		else
		if(bulletGlobalVel.x > 0.0f) _dir = 1;		
		
		// With the default maximum of 1, the first hit drops health to 0.5 and triggers OnDamage.
		// The second hit reaches 0 and also triggers OnDead.
		setHealth(health() - 0.5f);
	}
	
	
	
	@Override
	protected void OnDead()
	{
		super.OnDead();
		
		AlienActor alienActor = (AlienActor)getUserObject();
		if(alienActor != null)
		{
			float actorX = alienActor.getX() + alienActor.getWidth() / 2.0f;
			float actorY = alienActor.getY() + alienActor.getHeight() / 2.0f;
			
			float w = alienActor.getWidth();
			float h = alienActor.getHeight();
			
			// Splash particle count grows with actor area, one per 6 square units, capped at 300.
			// A 30 by 24 actor gives 720 / 6 = 120.
			int numPS = (int)((w * h) / 6.0f);
			if(numPS > 300) 
				numPS = 300;
			
			world().CreatePixelSplash(
					actorX, 
					actorY, 
					w, 
					h,
					_color, 
					numPS, 
					_dir);
			
			world().playDieSound();
			
			// Freeze.
			world().Freeze(0.02f);			
		}
		
		// This call sits outside the actor check, so it runs whether or not an actor is attached.
		removeSelf();
	}

	
	
	@Override
	protected void OnDamage()
	{
		super.OnDamage();
		
		AlienActor alienActor = (AlienActor)getUserObject();
		if(alienActor != null)
		{
			float actorX = alienActor.getX() + alienActor.getWidth() / 2.0f;
			float actorY = alienActor.getY() + alienActor.getHeight() / 2.0f;
			float w = alienActor.getWidth();
			float h = alienActor.getHeight();
			
			// A single particle per damage event, sprayed towards the side the last bullet pushed.
			world().CreatePixelSplash(
					actorX, 
					actorY, 
					w, 
					h,
					_color, 
					1, 
					_dir);			
		}

	}
	
	
	
	private void _onMineHit(TrapMine trapMine)
	{
	}
	
	
	
	@Override
	public void simulate(double dt)
	{
		super.simulate(dt);
		
		// Handle Culling!
		Rectangle viewRect = world().GetViewRectangle();
		if(viewRect == null) return;
		
		AlienActor alienActor = (AlienActor)getUserObject();
		if(alienActor == null) return;
		
		float x = position().x;
		float w = alienActor.getWidth();
		
		float camL = viewRect.x - _cullLeftAdd;
		// camL adds back _cullLeftAdd, so camR works out to view x + view width + _cullRightAdd.
		// Example: view x 100, width 800 and both margins 64 give camL 36 and camR 964. An alien
		// 50 wide is then removed when x < -14 or x > 964.
		float camR = _cullLeftAdd + camL + viewRect.width + _cullRightAdd;
		
		if(_cullLeft)
		{
			if(x + w < camL)
			{
				removeSelf();
			}
		}

		if(_cullRight)
		{
			if(x > camR)
			{
				removeSelf();
			}			
		}
	}
	

	
	public AlienAI alienAI()
	{
		return _alienAI;
	}
		
	
	
	public Type getAlienType()
	{
		return _type;
	}
	
	
}
