/*
 * Computes the aerodynamic force of a wing surface whose flap setting adds lift and drag.
 * calculateForce mixes base coefficients with flap coefficients and returns a drag and lift pair.
 * damage randomly degrades the flap range, lift or horizontal drag; status reports their combined
 * health, and repair and destroy reset or cripple them. drawDebug draws the chord, flap and force.
 */
package com.alrador.physicsystem;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Wing extends Surface {
	
	/**
	 * Multipliers destroy applies to the base lift and drag coefficients.
	 */
	private static final double DAMAGED_LIFT = 0.3;
	private static final double DAMAGED_DRAGH = 1.5;
	private static final double DAMAGED_DRAGV = 0.3;
	
	protected double _flapsDrag = 0.0;
	protected double _flapsLift = 0.0;
	protected double _flaps = 0.0;
	
	protected double _currentFlapsMax = 0.0;
	protected double _currentFlapsMin = 0.0;
	
	/**
	 * When true, air density is read at the body's position; otherwise relative density 1 is used.
	 */
	public boolean _enableEnvironmentInfluence = false;
	
	/**
	 * Easing curve that maps the raw flap value to its effect on the coefficients.
	 */
	private TweenEquation _tweenEquation = Linear.INOUT;
	
	public Wing(Machine parent, String name) {
		super(parent, name);
		
		_flaps = 0;
		_currentFlapsMax = 1.0;
		_currentFlapsMin = 0.0;
	}
	
	public void setTweenEquation(TweenEquation e) {
		_tweenEquation = e;
	}
	
	@Override
	protected Vector2 calculateForce(double speed, double SurfaceAngle) {
		double relativeDensity = 1.0;
		
		if (_enableEnvironmentInfluence == true)
		{
			Vector2 windowPos = new Vector2(body().b2body().getPosition());
			relativeDensity = parent().world().environment().relativeDensity(windowPos);
		}
		
		double flaps = _tweenEquation.compute((float)_flaps);
		
		// Negated, so Q, and both returned components, take the opposite sign of speed squared.
		double ROU = -relativeDensity;
        
		double Cl = _currentLift + _flapsLift*flaps;
        double Cd = _currentDragH + _flapsDrag*flaps;
        
        // With density 1, speed 10, Cd 0.1, drag V 1 and angle 0.5: Q = -100, Fd =
        // -100*(0.1+0.9*0.25) = -32.5, Fl = -50*Cl.
        double Q = ROU*speed*speed;
        
        // Drag blends from horizontal to vertical coefficient with the surface angle
        double Fd = Q*(Cd + (_currentDragV - Cd)*SurfaceAngle*SurfaceAngle);
        double Fl = Q*Cl*SurfaceAngle;
        
        return new Vector2((float)Fd, (float)Fl);
	}

	@Override
	public void damage(double amount) {
		double dmgVal = amount/damageCapacity();
		
		// Each hit degrades one of three aspects, chosen uniformly.
		int roll = MathUtils.random(0, 2);
		switch (roll) {
		case 0:
			// Shrinks the flap range toward the current setting: max 1, min 0, flaps 0.4, share
			// 0.5 give max 0.7 and min 0.2.
			_currentFlapsMax = _currentFlapsMax - (_currentFlapsMax-_flaps)*dmgVal;
			_currentFlapsMin = _currentFlapsMin + (_flaps-_currentFlapsMin)*dmgVal;
			break;
		case 1:
			// The 0.7 and 0.5 factors must match the divisors status uses.
			_currentLift = _currentLift - dmgVal*_liftCoeff*0.7;
			break;
		case 2:
			_currentDragH += dmgVal*_dragCoeffH*0.5;
			break;
		}
	}

	@Override
	public double status() {
		// lift1 is 1 undamaged and 0 after a total damage share of 1; dragh1 drops to about 0.33
		// for the same share.
		double lift1 = 1.0 - (1.0-(_currentLift/_liftCoeff))/0.7;
		double dragh1 = 1.0 - (1.0-(_dragCoeffH/_currentDragH))/0.5;
		// Flap range width, 1 when repaired.
		double flaps = _currentFlapsMax - _currentFlapsMin;
		
		return ((dragh1)+lift1+flaps)/3.0;
	}

	@Override
    public void repair() {
        _currentDragH = _dragCoeffH;
        _currentDragV = _dragCoeffV;
        // The flap setting itself is not re-clamped here; the next setFlaps call applies the new
        // range.
        _currentFlapsMin = 0.0;
        _currentFlapsMax = 1.0;
        _currentLift = _liftCoeff;
    }
    
	@Override
	public void destroy() {
		_currentLift = _liftCoeff*DAMAGED_LIFT;
		_currentDragH = _dragCoeffH*DAMAGED_DRAGH;
		_currentDragV = _dragCoeffV*DAMAGED_DRAGV;
	}
	
	public void setFlapsDrag(double coeff) {
		_flapsDrag = coeff;
	}
	
	public void setFlapsLift(double coeff) {
		_flapsLift = coeff;
	}
	
	public void setFlaps(double value) {
        // Keeps the setting within the range damage may have narrowed.
        if (value > _currentFlapsMax)
            _flaps = _currentFlapsMax;
        else if(value < _currentFlapsMin)
            _flaps = _currentFlapsMin;
        else
            _flaps = value;
    }
    
	public double flaps() {
		return _flaps;
	}
    
    public void drawDebug(ShapeRenderer renderer, BitmapFont font, SpriteBatch batch) {
		
		Vector2 position = body().position();
		
		// Half-chord offset, mirrored by the parent's orientation; lines are stretched by 20 and
		// the force scaled by 0.002 for visibility.
		double offX1 = Math.cos(_inclination*parent().orientation())*_width/2;
		double offY1 = Math.sin(_inclination*parent().orientation())*_width/2;
		
		double flapsDeviation = 1.0;
		double offFinalAngle = _inclination+flapsDeviation*_flaps;
		double offX2 = Math.cos(offFinalAngle*parent().orientation())*_width/4;
		double offY2 = Math.sin(offFinalAngle*parent().orientation())*_width/4;
		
		renderer.begin(ShapeRenderer.ShapeType.Line);
		renderer.setColor(Color.PURPLE);
		renderer.line(position.x + (float)(-offX1/2.0), position.y + (float)(-offY1/2.0), position.x + (float)offX1*20.0f, position.y + (float)offY1*20.0f);
		renderer.end();
		
		renderer.begin(ShapeRenderer.ShapeType.Line);
		renderer.setColor(Color.MAGENTA);
		renderer.line(position.x + (float)(-offX1/2.0), position.y + (float)(-offY1/2.0), position.x + (float)(-offX1/2.0-offX2)*20.0f, position.y + (float)(-offY1/2.0-offY2)*20.0f);
		renderer.end();
		
		Vector2 aeroForce = new Vector2(aerodynamicForce()).scl(0.002f);
		renderer.begin(ShapeRenderer.ShapeType.Line);
		renderer.setColor(Color.BLUE);
		renderer.line(position.x, position.y, position.x + aeroForce.x, position.y + aeroForce.y);
		renderer.end();
		
	}
}
