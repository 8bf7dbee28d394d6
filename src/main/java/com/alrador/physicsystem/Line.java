/*
 * Holds two endpoints that the constructors and setters copy values into, so caller vectors are
 * never kept. The public fields can also be changed directly.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class Line
{
	public Vector2 pointA = new Vector2();
	public Vector2 pointB = new Vector2();
	
	public Line()
	{
		
	}
	
	public Line(float ax, float ay, float bx, float by)
	{
		this.Set(ax,ay, bx, by);
	}
	
	public Line(Vector2 pointA, Vector2 pointB)
	{
		this.Set(pointA, pointB);
	}
	
	public void SetA(Vector2 point)
	{
		pointA.set(point);
	}

	public void SetB(Vector2 point)
	{
		pointB.set(point);
	}
	
	public void SetA(float x, float y)
	{
		pointA.set(x, y);
	}

	public void SetB(float x, float y)
	{
		pointB.set(x, y);	
	}
	
	public void Set(Vector2 pointA, Vector2 pointB)
	{
		this.pointA.set (pointA);
		this.pointB.set (pointB);
	}

	public void Set(float pointA_X, float pointA_Y, float pointB_X, float pointB_Y)
	{
		this.pointA.set (pointA_X, pointA_Y);
		this.pointB.set (pointB_X, pointB_Y);
	}

	
	
}
