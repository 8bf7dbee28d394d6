/*
 * Draws a stack of textured layers that scroll at different rates behind the scene. Each layer is
 * drawn as one quad that fills its own orthographic camera's viewport. The texture coordinates of
 * that quad are moved and scaled by a matrix built from the camera position, the layer's parallax
 * ratio and start position, and the zoom. Callers move the camera returned by GetCamera and then
 * call render each frame.
 */
package com.alrador.parallaxbackground;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;

public class ParallaxBackground {
	private Object layer;
	private Vector2 speed = new Vector2();
	private ParallaxLayer[] layers;
	private SpriteBatch batch;
	private Camera camera;
	/**
	 * Global zoom, multiplied by each layer's _size; larger values show a smaller part of the
	 * texture.
	 */
	public float _zoom = 1.0f;
	


	public ParallaxBackground(ParallaxLayer[] layers, float width,
			float height, Vector2 speed) {
		this.layers = layers;
		this.speed.set(speed);
		// This camera belongs only to the background, so moving it does not affect the game
		// camera.
		camera = new OrthographicCamera(width, height);
		batch = new SpriteBatch();
	}
	
	public ParallaxLayer GetLayer(int index)
	{
		return layers[index];
	}
	
	public Camera GetCamera() {
		return camera;
	}

	public void render() {

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		float width = camera.viewportWidth;
		float height = camera.viewportHeight;
		// Used to make the v range 1/ratio, so a texel keeps its shape on a non-square screen; an
		// 800x600 viewport gives v from 0 to 0.75.
		float ratio = width/height;
		
		for (ParallaxLayer layer : layers) {
			if (layer._texture != null) {
				int tw = layer._texture.getWidth();
				int th = layer._texture.getHeight();

				//calculate view of texture
				Vector2 origin = new Vector2(0,0);
				
				//So wir bekommen die werte W_T_P - "what is the origion with perspective"
				origin.x =  layer._startPosition.x + camera.position.x * layer._parallaxRatio.x;
				// A layer's offset is its start plus the camera position times its ratio, for
				// example camera x 100 with ratio 0.5 and start 0 gives 50.
				origin.y =  layer._startPosition.y + camera.position.y * layer._parallaxRatio.y;
				
				
				// tw/2 is integer division, and the y term is also based on the texture width,
				// scaled by 1/ratio.
				Vector2 c2w_matrix = new Vector2(-origin.x + -(tw/2), -origin.y + -((tw/2) * (1/ratio)));
				
				
				// The layer's _size scales the zoom, so layers can appear at different scales
				// under the same camera.
				float zoom = _zoom * layer._size;
				
				Matrix3 zoom_mat = new Matrix3();
				Matrix3 t2c_matrix = new Matrix3();
				Matrix3 rotation_mat = new Matrix3();
				Matrix3 inv_c2w_mat = new Matrix3();
				Matrix3 inv_w2t_matrix = new Matrix3();
				
				t2c_matrix.translate(-c2w_matrix.x / tw, - c2w_matrix.y/ th); //At perspective origin
				zoom_mat.scale(1/zoom,1/zoom); 
				rotation_mat.rotate(0); //And Rotate
				inv_c2w_mat.translate( c2w_matrix.x/ tw,  c2w_matrix.y/ th);  
				inv_w2t_matrix.translate(origin.x/ tw, origin.y / th); //And now the map is left at origion 0 
				
				// The translations combine into a scale by 1/zoom about a texture-space pivot,
				// followed by a shift of origin divided by the texture size; with zoom 2 and
				// origin 0, u runs from 0.25 to 0.75.
				Matrix3 composedMatrix = t2c_matrix.mul(zoom_mat).mul(rotation_mat).mul(inv_c2w_mat).mul(inv_w2t_matrix);
				
				Vector2 uv00 = new Vector2(0,0);
				Vector2 uv1010 = new Vector2(1,1/ratio);
				
				uv00 = uv00.mul(composedMatrix);
				uv1010 = uv1010.mul(composedMatrix);
				
				// The quad is centred on the camera's origin and spans the whole viewport, so only
				// the texture coordinates change from frame to frame.
				batch.draw(layer._texture, -width/2 , -height/2, width, height,
					uv00.x, uv00.y, uv1010.x, uv1010.y);
			}
		}

		batch.end();
	}}
