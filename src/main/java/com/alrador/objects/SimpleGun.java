/*
 * Gun with fixed bullet mass, speed, size, spread, interval and lifespan, plus damage capacity and
 * movement precision weight. It plays a shot sound each time a bullet is fired.
 */
package com.alrador.objects;

import com.badlogic.gdx.audio.Sound;
import com.alrador.assets.Assets;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.Gun;
import com.alrador.physicsystem.Machine;
import com.alrador.sound.SoundObject;

public class SimpleGun extends Gun
{

	private SoundObject _shoot_soundObject = null;
	
	public SimpleGun(Machine parentMachine)
	{
		super(parentMachine, "simplegun");
		this.setBulletMass(0.06f);
		this.setBulletVelocity(1000);
		this.setBulletSize(7);
		// One shot every 0.08 seconds is 12.5 shots per second while firing.
		this.setFiringInterval(0.08f);
		this.setBulletLifespan(0.4f);
		this.setDamageCapacity(100000);
		this.setBulletSpreadAngle(10);
		setMovementPrecissionWeight(0.5f);
		
		Sound sound = (Sound) Assets.GetInstance().get("sounds/shoot2.mp3");
		_shoot_soundObject  = new SoundObject(sound);
		_shoot_soundObject.setIgnorePlaying(true);

	}

	@Override
	protected void _onShoot(Bullet bullet) 
	{
		// The base handling runs first, then the sound plays once per bullet.
		super._onShoot(bullet);
		_shoot_soundObject.Play();

	}
	
	
	
}
