package com.alrador.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * 
 * This class handles the image and texture loading for menu's
 *
 */
public class GameMenuAssets
{
	// background image
	public String image_bg = "";
	
	// is loading
	private boolean _isLoading = false;
	
	// load listener
	private ILoadListener _listener = null;
	
	// asset manager
	public AssetManager _assetManager;
	
	/**
	 * Constructor
	 * @param image_path the path to the background image that should be loaded
	 */
	public GameMenuAssets(String image_path)
	{
		// store
		image_bg = image_path;
		
		// init asset manager
		_assetManager = new AssetManager();
	}
	
	/**
	 * Load the asset inside this package and store it in the managed assets
	 */
	public void load()
	{
		// Repeated load() calls queue the image only once, until unload() clears the flag.
		if(!_isLoading)
		{
			// set loading
			_isLoading = true;
			
			_assetManager.load(image_bg, Texture.class);
		}
	}
	
	/**
	 * Unload the loaded assets
	 */
	public void unload()
	{
		// Clearing the flag lets a later load() queue the image again.
		_assetManager.unload(image_bg);
		// release load hook
		_isLoading = false;
	}
	
	/**
	 * Dispose the loaded assets
	 */
	public void dispose()
	{
		// unload assets
		if(_assetManager.isLoaded(image_bg))
		{
			_assetManager.unload(image_bg);
		}
		// dispose asset manager and all loaded assets
		_assetManager.dispose();
	}
	
	/**
	 * Get the progress
	 * @return the progress as float number
	 */
	public float getProgress()
	{
		return _assetManager.getProgress();
	}
	
	/**
	 * Update this asset manager
	 * @return true when all assets of this manager are loaded, otherwise false
	 */
	public boolean update()
	{	
		// update
		boolean rc = _assetManager.update();
		// check and run listener
		if(!rc)
		{
			if(_listener != null)
			{
				// OnBegin fires only while _isLoading is still false. load() sets the flag itself,
				// so a load started there reports progress and finish but not begin.
				if(!_isLoading)
				{
					_isLoading=true;
					_listener.OnBegin();
				}
				float progress = _assetManager.getProgress();
				_listener.OnLoading(progress);
			}
		}
		else
		{
			// The finish callbacks run once per load. The flag is cleared afterwards, so later
			// update() calls that return true stay silent.
			if( (_listener != null) && (_isLoading) )
			{
				float progress = _assetManager.getProgress();
				_listener.OnLoading(progress);
				_listener.OnFinished();
				// release load hook
				_isLoading = false;
			}
		}

		return rc;
	}
	
	/**
	 * Set the load listener
	 * @param listener {@link ILoadListener} object
	 */
	public void SetLoadListener(ILoadListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Get the background image
	 * @return texture as {@link Texture}
	 */
	public Texture GetBackgroundImage()
	{
		// Valid only after update() has returned true for this image.
		return _assetManager.get(image_bg);
	}
}
