/*
 * Provides one shared asset set built on LevelAssets: the constructor queues an image atlas, three
 * sounds, a font and four shader programs, and the inherited update() loads that queue.
 * GetInstance() builds the instance on its first call and returns it until dispose() clears it.
 * The typed getters read straight from the asset manager, so loading must have finished before
 * they are called.
 */
package com.alrador.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.shaderloader.ShaderLoader;

public class Assets extends LevelAssets
{
	// private variables
	private static Assets INSTANCE;
	
	// path to the image atlas
	public final String images_atlas = "images/standard/images.atlas";
	
	// sounds
	public final String crash1_sound = "sounds/crash1.wav";
	/**
	 * Path fields double as lookup keys, because the asset manager stores each asset under the
	 * exact path passed to AddAsset().
	 */
	public final String explosion_sound = "sounds/explosion.wav";
	public final String loading_sound = "sounds/loading.wav";
	public final String menustart_sound = "sounds/menustart.wav";
	public final String menusweep_sound = "sounds/menusweep.wav";
	public final String propeller_sound = "sounds/propeller.wav";
	public final String startmenu_sound = "sounds/startmenu.wav";
	public final String accept_sound = "sounds/accept.wav";
	public final String denied_sound = "sounds/denied.wav";
	
	// font handle-key
	public final String font_handle = "font/font.fnt";
	
	// shader vs and ps
	public final String softlight_vs_shader = "shaders/softlight_vs.glsl", softlight_ps_shader = "shaders/softlight_ps.glsl";
	/**
	 * Shader paths come in vertex and pixel pairs, and a pair is queued as one ShaderProgram
	 * asset.
	 */
	public final String scanline_vs_shader = "shaders/scanline_vs.glsl", scanline_ps_shader = "shaders/scanline_ps.glsl";
	public final String desaturate_vs_shader = "shaders/desaturate_vs.glsl", desaturate_ps_shader = "shaders/desaturate_ps.glsl";
	public final String onhit_vs_shader = "shaders/onhit_vs.glsl", onhit_ps_shader = "shaders/onhit_ps.glsl";
	public final String color_vs_shader = "shaders/color_vs.glsl", color_ps_shader = "shaders/color_ps.glsl";
	public final String ring_vs_shader = "shaders/ring_vs.glsl", ring_ps_shader = "shaders/ring_ps.glsl";
	public final String baseshine_vs_shader = "shaders/baseshine_vs.glsl", baseshine_ps_shader = "shaders/baseshine_ps.glsl";
	public final String darken_vs_shader = "shaders/darken_vs.glsl", darken_ps_shader = "shaders/darken_ps.glsl";
	public final String laser_vs_shader = "shaders/laser_vs.glsl", laser_ps_shader = "shaders/laser_ps.glsl";
	public final String shield_vs_shader = "shaders/shield_vs.glsl", shield_ps_shader = "shaders/shield_ps.glsl";
	
	/**
	 * Constructor
	 */
	private Assets()
	{
		// set the loader
		_assetManager = new AssetManager();
		// Replaces the manager built by the LevelAssets constructor, so the manager used from here
		// on has only this ShaderProgram loader set besides the defaults.
		_assetManager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
		
		// Add the image files to the asset manager
		this.AddAsset(images_atlas, TextureAtlas.class);
		
		// add the sounds
		this.AddAsset("sounds/bang.wav", Sound.class);
		// Sounds are queued by literal path, so get() must use the same string as its key.
		this.AddAsset("sounds/flop.wav", Sound.class);
		this.AddAsset("sounds/hit.wav", Sound.class);
		
		// font
		this.AddAsset(font_handle, BitmapFont.class);
		
		// shader (vertex and pixel shader joined by '+')
		this.AddAsset(onhit_vs_shader + "+" + onhit_ps_shader, ShaderProgram.class);
		// The joined string is the asset key, so fetching a shader later needs the identical
		// vertex+pixel string.
		this.AddAsset(color_vs_shader + "+" + color_ps_shader, ShaderProgram.class);
		this.AddAsset(ring_vs_shader + "+" + ring_ps_shader, ShaderProgram.class);
		this.AddAsset(desaturate_vs_shader + "+" + desaturate_ps_shader, ShaderProgram.class);
	}
	
	/**
	 * Get the instance
	 * @return the shared {@link Assets} instance
	 */
	public static Assets GetInstance()
	{
		// The instance is created on the first call, which also queues every asset listed in the
		// constructor.
		if(INSTANCE==null)
			INSTANCE=new Assets();
		return INSTANCE;
	}
	
	/**
	 * Clearing INSTANCE after super.dispose() means the next GetInstance() builds a fresh manager
	 * and queues all assets again, instead of returning the disposed one.
	 */
	@Override
	public void dispose()
	{
		// dispose asset manager
		super.dispose();
		
		// delete instance
		INSTANCE=null;
	}
	
	/**
	 * Get the image atlas
	 * @return the image {@link TextureAtlas}
	 */
	public TextureAtlas GetImageTextureAtlas()
	{
		// AssetManager.get throws when the atlas is not loaded yet, so call this only after
		// update() has returned true.
		return _assetManager.get(this.images_atlas);
	}
	
	/**
	 * Get the font that is stored in the assets
	 * @return the font as {@link BitmapFont}
	 */
	public BitmapFont GetBitmapFont()
	{
		// get bitmap-data
		return _assetManager.get(this.font_handle);
	}
	
	public JointAtlas GetJointAtlas()
	{
		return null;
	}

	public HullAtlas GetConcaveHullAtlas()
	{
		return null;
	}
	
	public HullAtlas GetConvexHullAtlas()
	{
		return null;
	}
}
