/*
 * Defines a static, axis-aligned rectangle sensor tied to a Base, with an index and a direction.
 * The shorter constructors chain down to the full one; those without a size leave width and height
 * at zero. With a zero size, create() returns before building any body.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class Shine extends PhysicalObject {

	public int _index = -1;
	
	public Rectangle _rect = new Rectangle();

	private int _direction = 1;
	private Base 	_base = null; //The base attached to the shine
	
	public boolean _disableDirectionArrow = false;

	
	public Shine(Level level, Base base, int index)
	{
		this(level, base, index, 0,0,1);
	}
	public Shine(Level level, Base base, int index, int direction)
	{
		this(level, base, index, 0,0,direction);
	}

	public Shine(Level level, Base base, int index, float x, float y,int direction)
	{
		this(level, base, index, x,y,0,0,direction);
	}
	public Shine(Level level, Base base, int index, Rectangle rect,int direction)
	{
		this(level, base, index, rect.x, rect.y, rect.width,rect.height, direction);
	}
	
	public Shine(Level level, Base base, int index, float x, float y,float width, float height,int direction)
	{
		super(level);
		_base = base;
		_index=index;
		_direction=direction;
		// The rectangle origin is the body position; the size gives the polygon extent.
		_rect.set(x,y,width,height);

		this.setName("Base");
	}

	/**
	 * Returns a new vector at the horizontal middle of the rectangle at height rect.y, e.g. x 10,
	 * width 4 gives (12, y).
	 */
	public Vector2 getXCenter() {return new Vector2(_rect.x +_rect.width/2,_rect.y);}
	
	public void create()
	{
		if(_rect.width == 0 || _rect.height == 0)
			return;

		setLayer((short) 2);
		
		PhysicBody pb = new PhysicBody();
		pb.setName("BaseSensor");
		pb.setPosition(_rect.x,_rect.y);

		pb.setType(BodyDef.BodyType.StaticBody);
		Polygon poly = new Polygon();
		// Vertices are local to the body position, spanning from (0,0) to (width,height).
		float[] verts = new float[] {0,0, 0,_rect.height, _rect.width,_rect.height, _rect.width,0};
		poly.setVertices(verts);
		pb.setShape(poly, 0.1f, 0.0f, 2, true,false);
		
		
		addBody(pb,BodyRendered1);
		
		setMainBody(pb);
		pb.create(world());
		setMainBody(pb);
		
	
	}

	public int direction()
	{
		return _direction;
	}
	public Base base()
	{
		return _base;
	}
	
}
