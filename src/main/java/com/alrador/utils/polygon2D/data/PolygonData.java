package com.alrador.utils.polygon2D.data;

import java.util.ArrayList;

/**
 * One polygon of a MeshData: its vertices, its pivot and the fixture settings in meta (whose
 * polygon stays unset).
 */
public class PolygonData
{
	public ArrayList<PointData> vertices;
	public PointData pivot;
	public FixtureData meta;
}
