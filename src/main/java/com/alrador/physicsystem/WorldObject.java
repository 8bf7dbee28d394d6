/*
 * Base node of the level's object tree, holding the level, an optional parent, children, a render
 * layer and per-step simulation actions. __copy links an object under a parent and __destroy
 * unlinks it; removeSelf removes the children first, then asks the level to remove this object.
 * simulate only runs the attached actions.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Rectangle;
import com.alrador.game.Level;

import java.util.ArrayList;
import java.util.List;

public abstract class WorldObject implements IMoveable {
	
	private Level _pWorld;
	private WorldObject _pParent;
	private int _renderLayer;
	private List<WorldObject> _children = new ArrayList<WorldObject>();
	
	public Object worldPrivateData = null;
	
	private String _name;
	private Object _userObject = null;
	
	private List<ISimulationAction> _actions = new ArrayList<ISimulationAction>();
	
	/// Public properties
	public int _id = -1;
	
	public WorldObject(Level world) {
		_pWorld = world;
		_pParent = null;
		_renderLayer = 0;
		worldPrivateData = null;
	}
	
	/**
	 * A null parent leaves the object unattached; otherwise it inherits the parent's level and
	 * joins its children.
	 */
	public void __copy(WorldObject parent) {
		
		if (parent == null)
			return;
		
		// Copy things from the parent
		_pParent = parent;
		_pWorld = parent.world();
		
		parent._children.add(this);
		
		_renderLayer = 0;
	}
	
	/**
	 * Only unlinks from the parent; the children list is left as is.
	 */
	public void __destroy() {
	    if (_pParent != null)
	        _pParent._children.remove(this);
	}
	
	public void _onRemoved(Level world)	{
		
	}
	
	public Rectangle boundingRect() {
		return new Rectangle();
	}
	
	/**
	 * Iterates backwards so an action removing itself during its step does not make the loop skip
	 * another.
	 */
	public void simulate(double dt) {
		for (int i = _actions.size()-1; i >= 0; i--)
			_actions.get(i).simulate((float) dt);
	}
	
	public List<ISimulationAction> getSimulationActions() { return _actions; };
	
	public void addSimulationAction(ISimulationAction action) {
		_actions.add(action);
	}
	
	public void removeSimulationAction(ISimulationAction action) {
		_actions.remove(action);
	}
	
	public void timer1() {
		
	}
	
	public void sleep() {
		
	}
	
	public void wakeUp() {
		
	}
	
	public Level world() { return _pWorld; }
	public int renderLayer() { return _renderLayer; }
	public void setRenderLayer(int i) { _renderLayer = i; }
	
	public void setName(String name) { _name = name; }
	public String name() { return _name; }
	
	/**
	 * Package-private, unlike the other accessors.
	 */
	WorldObject parent() { return _pParent; }
	public List<WorldObject> children() { return _children; }
	/**
	 * Does not set the child's parent; __copy does both.
	 */
	public void addChild(WorldObject wo) {	_children.add(wo); }
	public void removeChild(WorldObject wo) {	_children.remove(wo); }
	public void setUserObject(Object obj) { _userObject = obj; }
	public Object getUserObject() { return _userObject; }
	
	/**
	 * Returns the level's result for this object only; children's results are ignored, and false
	 * is returned when no level is set.
	 */
	public boolean removeSelf() {
		if (_pWorld != null) {
			
			if (_children.size() != 0)	{
				for (WorldObject wo : _children)
		        	wo.removeSelf();
	        }
			
			return _pWorld.removeObject(this);
		}
		
		return false;
	}
	
	public int id() { return _id; }
}
