/*
 * An x,y pair used for polygon vertices and pivots.
 */
package com.alrador.utils.polygon2D.data;

public class PointData
{
	public float x;
	public float y;
}
