/*
 * Base for a named connection point with a local position and angle, owned either by a machine or
 * by one specific body. physicBody resolves the body to use, preferring the specific body and
 * falling back to the machine's main body.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public abstract class AttachPoint   {
	protected Vector2 _position;
	protected Machine _pParentMachine;
	protected PhysicBody _pParentBody;
	protected  	String _name="";

	protected double _angle;

	public AttachPoint() {
		_position=new Vector2();
		_pParentMachine = null;
		_pParentBody = null;
		_position.setZero();
		_angle = 0.0;
	}

	public void setPosition(Vector2 p_pos) {
		_position = p_pos;
	}

	public  void __destroy() {
	}
	public void setAngle(double p_angle) {
		_angle = p_angle;
	}
	public Vector2 position() {
		return _position;
	}
	public double angle() {
		return _angle;
	}

	/**
	 * Takes effect only once, and is ignored when a body parent is already set, so a machine must
	 * be assigned before setParentBody if both are needed.
	 */
	public void setParent(Machine p_parent) {
		if(_pParentMachine != null) return;
		if(_pParentBody != null) return;
		_pParentMachine = p_parent;
	}

	public Machine parent() {
		return _pParentMachine;
	}

	public  void setParentBody(PhysicBody p_parent){
		_pParentBody = p_parent;
	}
	public  PhysicBody parentBody() {
		return _pParentBody;
	}

	public  PhysicBody physicBody() {
		if (parentBody() != null)	return parentBody(); 
		else return parent().mainBody();
	}


	public void setName(String p_name){
		_name=p_name;
	}

	public abstract boolean attached();
	public abstract void flip(Vector2 axis1, Vector2 axis2);
}
