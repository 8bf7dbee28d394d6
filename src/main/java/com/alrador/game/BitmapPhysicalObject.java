/*
 * Builds a physical object whose single body is generated from level assets: the level's image
 * atlas, its convex and concave hull atlases, and the Box2DData stored under the given key. The
 * body is placed at the origin with zero angle and registered as the main body. It is then created
 * in the level and kept so body() can return it.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;

public class BitmapPhysicalObject extends PhysicalObject
{
	//pointers
	private PhysicBody _pBody = null;

	//functions
	public BitmapPhysicalObject(Level level, String textureKey, short scaleMask, short cropMask)
	{
		super(level);
		this.setLayer(scaleMask, cropMask);
		// The asset paths are built from the level's uri, so these files must already be loaded
		// under exactly these names.
		TextureAtlas atlas = (TextureAtlas)world().GetLevelAssets().get("images/" + world().uri() + "/images.atlas");
		HullAtlas convexHulls = (HullAtlas)world().GetLevelAssets().get("hulls/" + world().uri() + "/convexhulls.hullatlas");
		HullAtlas concaveHulls = (HullAtlas)world().GetLevelAssets().get("hulls/" + world().uri() + "/concavehulls.hullatlas");
		Box2DData box2dData = (Box2DData)world().GetLevelAssets().get(textureKey);

		PhysicBody pBody = BodyProvider.createBody(box2dData, atlas, convexHulls, concaveHulls);
	
		pBody.setPosition(0,0);
		pBody.setAngle(0);
		addBody(pBody, BodyRendered1);
		setMainBody(pBody);
		pBody.create(level);
		_pBody = pBody;
	}

	public BitmapPhysicalObject(Level level, String textureKey)
	{
		this(level, textureKey, (short)1, (short)-1);
	}

	public PhysicBody body() {
		return _pBody;
	}
}
