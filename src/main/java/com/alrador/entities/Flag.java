/*
 * An image actor showing the "flag" region from the shared image atlas.
 */
package com.alrador.entities;

import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;

public class Flag extends ImageActor {

	public Flag() {
		super("flag", Assets.GetInstance().GetImageTextureAtlas());
	}
	
}
