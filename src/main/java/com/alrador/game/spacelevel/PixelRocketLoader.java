/*
 * Launcher that, between fireStart and fireEnd, spawns a red rocket of its type at its own
 * position whenever its timer fires. It then hands the rocket to the listener for a target and an
 * onShoot notice.
 */
package com.alrador.game.spacelevel;

import com.badlogic.gdx.graphics.Color;
import com.alrador.actions.SimpleTimer;
import com.alrador.game.Level;
import com.alrador.levels.ObjectCreator;
import com.alrador.physicsystem.MoveableObject;
import com.alrador.physicsystem.WorldObject;

public class PixelRocketLoader extends MoveableObject{

	public interface IPixelRocketLoaderListener{
		WorldObject getTarget();
		void onShoot(PixelRocket rocket);
	}
	
	public enum RocketType{
		SMALL,
		BIG,
	}
	
	private boolean _fire = false;
	private SimpleTimer _simpleTimer = null;
	private IPixelRocketLoaderListener _listener = null;
	private RocketType _type = null;
	
	public PixelRocketLoader(Level level, RocketType type) {
		super(level);
		_type = type;
		_simpleTimer = new SimpleTimer(4);
	}
	
	@Override
	public void simulate(double dt) {
		super.simulate(dt);
			
		// The timer only advances while firing, since && skips update when _fire is false.
		if (_fire && _simpleTimer.update((float)dt)){
									
			PixelRocket rocket = null;
			if (_type == RocketType.SMALL){
				// Created at the origin and moved onto the launcher right after.
				rocket = ObjectCreator.CreateSmallPixelRocket(world(), 0, 0, 0, Color.RED);
			}
			else if (_type == RocketType.BIG){
				rocket = ObjectCreator.CreateBigPixelRocket(world(), 0, 0, 0, Color.RED);
			}
			
			rocket.setPosition(this.position());
			
			// Without a listener the rocket is still spawned but gets no target.
			if (_listener != null){
					
				rocket.setTarget(_listener.getTarget());
				_listener.onShoot(rocket);
			}
		}
	}
	
	public void fireStart(){
		_fire = true;
	}
	
	public void fireEnd(){
		_fire = false;
	}
	
	public void setPixelRocketLoaderListener(IPixelRocketLoaderListener listener){
		_listener = listener;
	}
}
