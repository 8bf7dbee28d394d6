/*
 * Holds one image's name and the joints found in it.
 */
package com.alrador.utils.jointreader;

import java.util.List;

public class JointPage {

	public String name;
	public List<Joint> joints;
	
	public class Joint
	{
		public float x;
		public float y;
		public float rot;
		public String name;
	}
}
