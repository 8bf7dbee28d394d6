/*
 * Static factories that build physics bodies and shapes from parsed Box2D data, or a single box
 * body from a rectangle. Each factory delegates the actual geometry loading to PhysicBody or
 * PhysicShape and returns the new object.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Transform;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;

public class BodyProvider {

	public static PhysicBody createBody(Box2DData data, TextureAtlas props, HullAtlas shapes,
			HullAtlas textures) {
		return createBody(data, props, shapes, textures, true);
	}

	public static PhysicBody createBody(Box2DData data, TextureAtlas props, HullAtlas shapes,
			HullAtlas textures, boolean fromAtlas) {
		PhysicBody body = new PhysicBody();
		body.fromBox2DData(data, props, shapes, textures, fromAtlas);
		return body;
	}

	public static PhysicShape createShape(int idx, Box2DData data, TextureAtlas props, HullAtlas shapes,
			HullAtlas textures) {
		PhysicShape shape = new PhysicShape();
		shape.fromBox2DData(idx,data, props, shapes, textures);
		return shape;
	}

	public static PhysicShape createShape(Box2DData data, TextureAtlas props, HullAtlas shapes,
			HullAtlas textures) {
		return createShape(0, data, props, shapes, textures);
	}

	/**
	 * A shared scratch vector that is reset to zero on each call. The one-argument
	 * createMultiShape passes it as the zero offset.
	 */
	public static Vector2 _tmpZeroOffset = new Vector2();
	public static PhysicShape[] createMultiShape(Box2DData data) {
		return createMultiShape(data,_tmpZeroOffset.set(0,0));		
	}
	public static PhysicShape[] createMultiShape(Box2DData data, Vector2 offset) {
		return createMultiShape(data,offset.x,offset.y);		
	}

	/**
	 * Builds one shape per fixture entry, in the same order, each shifted by the same offset; with
	 * no fixture data the array is empty.
	 */
	public static PhysicShape[] createMultiShape(Box2DData data,float offsetX, float offsetY) {
		PhysicShape shapes[] =new PhysicShape[data.fixtureData.length];
		for(int i=0;i<shapes.length;i++){
			PhysicShape shape = new PhysicShape();
			shape.fromBox2DData(data.fixtureData[i],offsetX, offsetY, null, null,"");				
			shapes[i]=shape;
		}
		return shapes;
	}

	public static PhysicBody createPhysicalObject(Rectangle rectBin, float p_angle, float p_density, 
			float p_friction, boolean fromAtlas, BodyDef.BodyType bodyType,float p_restitution, float p_textureScale, float p_textureAngle) {

		PhysicBody pBody = new PhysicBody();
		pBody.setType(bodyType);

		float posX=rectBin.x;
		float posY=rectBin.y;

		// Computes R(angle)·(0,h) + (0,-h); for example, angle 0 gives (0,0), and angle 90 gives
		// (-h,-h), which places the body at (x-h, y+h).
		Transform trans = new Transform();
		Vector2 tmpVec0 = new Vector2();
		Vector2 tmpVec1 = new Vector2();
		trans.setPosition(tmpVec0.set(0, -rectBin.getHeight()));
		trans.setRotation(MathUtils.degreesToRadians * p_angle);		
		tmpVec0 = trans.mul(tmpVec1.set(0, rectBin.getHeight()));

		// The y offset is subtracted, and setRotation below likewise takes the negated angle.
		pBody.setPosition(posX+tmpVec0.x, posY+-tmpVec0.y);


		pBody.addBox(rectBin.width, rectBin.height, p_restitution, p_textureScale, p_textureAngle, false);
		pBody.setRotation(-p_angle);


		return pBody;
	}


}
