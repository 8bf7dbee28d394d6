package com.alrador.utils.convexhullreader;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * The hulls read from one image, written as one entry of a hull atlas (see hullatlas/HullAtlas).
 */
public class HullPage {

	public String name;
	public List<Hull> hulls;
	
	/**
	 * This is an inner class, so instances are made through a page, as hp.new Hull().
	 */
	public class Hull
	{
		public List<Vector2> points = new ArrayList<Vector2>();
	}
}
