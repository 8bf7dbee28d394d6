/*
 * Shows a TimeMine as a looping two-frame animation whose frame duration the mine sets anew on
 * every act.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.alrador.objects.TimeMine;

public class TimeMineObject extends AnimatedFlickerTile {
	private TimeMine _pMine = null;

	public TimeMineObject(TimeMine tMine, TextureAtlas atlas) {
		super(tMine);
		_pMine = tMine;
		
		Array<String> regionNames = new Array<String>();
		regionNames.add(
				"mine1a",
				"mine1b"
				);
		
		Array<TextureAtlas.AtlasRegion> animFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String regionName : regionNames) {
			animFrames.add(atlas.findRegion(regionName));
		}
		// Each frame lasts 0.2 s until the first act replaces that value.
		Animation animation = new Animation<TextureAtlas.AtlasRegion>(0.20f, animFrames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		SetAnimation(animation);
	}
	
	@Override
	public void act(float delta) {
		// Reads frameRate() on every act before the parent advances the animation, so the mine can
		// change the animation speed while running.
		setFrameDuration(_pMine.frameRate());
		super.act(delta);
	}
}
