/*
 * Holds the settings for one background layer, read directly by the background renderer: its
 * texture, parallax ratio, start offset and size factor. It also maps a screen point onto the z =
 * 0 plane through a camera.
 */
package com.alrador.parallaxbackground;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ParallaxLayer
{
	/**
	 * Fraction of camera movement applied to this layer on each axis; 0 stays fixed and 1 moves
	 * with the camera.
	 */
	public Vector2 _parallaxRatio;
	public Vector2 _startPosition;
	/**
	 * Multiplies the background zoom for this layer only.
	 */
	public float _size;

	public TextureRegion _region;
	public Texture _texture;

	public ParallaxLayer(Texture texture, Vector2 parallaxRatio, Vector2 startposition, float size)
	{
		_texture = texture;
		_parallaxRatio = parallaxRatio;
		_startPosition = startposition;
		_size = size;
	}
	
	
	  /**
	   * Casts a pick ray through the screen point and intersects it with the plane z = 0, then
	   * truncates each coordinate toward zero, so x = -3.7 becomes -3.
	   */
	  public Vector3 GetWorldPos (Camera camera , float screenX, float screenY){
	      Plane xy = new Plane(new Vector3(0, 0, 1), 0);
	      Vector3 intersection = new Vector3();
	      Vector3 snappedV = new Vector3();
	      
	      Intersector.intersectRayPlane(camera.getPickRay(screenX, screenY),xy, intersection);
	        
	      snappedV.x = (int)intersection.x;
	      snappedV.y = (int)intersection.y;
	      snappedV.z = (int)intersection.z;
	      
	      return snappedV;
	  }

	public void setTexture(Texture texture)
	{
		_texture = texture;
	}
}
