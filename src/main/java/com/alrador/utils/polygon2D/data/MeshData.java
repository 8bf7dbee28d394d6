package com.alrador.utils.polygon2D.data;

import java.util.ArrayList;

/**
 * A polygon file as Json reads it. Box2DParser and Polygon2DParser turn its polygons into
 * fixtures or libGDX polygons.
 */
public class MeshData
{
	public String name;
	/**
	 * The body type, a BodyDef.BodyType constant name.
	 */
	public String type;
	/**
	 * RELATIVE, ABSOLUTE, RELATIVE_NORM or ABSOLUTE_NORM.
	 */
	public String mode;
	public ArrayList<PolygonData> polygons;
}
