package com.alrador.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.jointanimation.JointAtlasLoader;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlasLoader;
import com.alrador.utils.polygon2D.Box2DData;
import com.alrador.utils.polygon2D.Box2DDataLoader;
import com.alrador.utils.shaderloader.ShaderLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for asset sets. It wraps an AssetManager with loaders for tiled maps, joint and hull
 * atlases, shaders and Box2D data, and relays load progress to listeners.
 */
public class LevelAssets
{
	// is loading flag
	private boolean _isLoading = false;
	/**
	 * _finished holds the result of the last update(). _isLoading marks a cycle that has sent
	 * OnBegin but not yet OnFinished.
	 */
	private boolean _finished = false;
	
	// load listeners
	private List<ILoadListener> _listener = null;
	
	// internal assets
	protected AssetManager _assetManager;
	
	/**
	 * Constructor
	 */
	public LevelAssets()
	{
		_listener = new ArrayList<ILoadListener>();
			
		// create data and set loader
		_assetManager = new AssetManager();
		_assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
		_assetManager.setLoader(JointAtlas.class, new JointAtlasLoader(new InternalFileHandleResolver()));
		_assetManager.setLoader(HullAtlas.class, new HullAtlasLoader(new InternalFileHandleResolver()));
		_assetManager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
		_assetManager.setLoader(Box2DData.class, new Box2DDataLoader(new InternalFileHandleResolver()));
	}
	
	/**
	 * Add a new asset to the asset list
	 * @param path the path to the asset (include subfolders, the path is relative to the asset folder)
	 * @param type of the added object that should be loaded
	 */
	public<T> void AddAsset(String path,Class<T> type)
	{
		// This only queues the asset. The path is also the key for get(), has() and unload().
		_assetManager.load(path,type);
	}
	
	/**
	 * Unload all assets
	 */
	public void unload()
	{
		// unload all assets of the asset manager
		_assetManager.clear();
	}
	
	/**
	 * Dispose the loaded assets managed by this class
	 */
	public void dispose()
	{
		// unload everything
		unload();
		// dispose the asset manager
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
		if(!_isLoading && (!_finished || !_assetManager.isFinished()))
		{
			// OnBegin is sent once per cycle, before any progress report. The check reads
			// _finished as left by the previous update() and whether assets were queued since.
			_isLoading=true;
			// listener
			if(_listener != null)
			{
				// Walking from last to first lets a listener remove itself inside its callback
				// without skipping another listener or running out of range.
				for(int i=_listener.size()-1; i>=0; --i)
					_listener.get(i).OnBegin();
			}
		}
		
		_finished = _assetManager.update();
		
		// check and run listener
		if(!_finished)
		{
			// listener
			if(_listener != null)
			{
				float progress = _assetManager.getProgress();
				for(int i=_listener.size()-1; i>=0; --i)
					_listener.get(i).OnLoading(progress);
			}
		}
		else
		{
			// _isLoading is cleared before the callbacks, so a callback that calls update() again
			// cannot trigger a second OnFinished.
			if( _isLoading )
			{
				// listener
				_isLoading=false;
				if(_listener != null)
				{
					float progress = _assetManager.getProgress();
					for(int i=_listener.size()-1; i>=0; --i)
					{
						ILoadListener l=_listener.get(i);
						// The final progress, 1 when everything is loaded, is sent before
						// OnFinished.
						l.OnLoading(progress);
						l.OnFinished();
					}
				}
			}
		}

		return _finished;
	}
	
	/**
	 * Check if loading has finished
	 * @return true when all assets were loaded by the last update
	 */
	public boolean IsFinished()
	{
		return _finished;
	}
	
	/**
	 * Add a load listener
	 * @param listener {@link ILoadListener} object
	 */
	public void AddLoadListener(ILoadListener listener)
	{
		this._listener.add(listener);
	}
	
	/**
	 * Remove a loading listener
	 * @param listener {@link ILoadListener} object
	 */
	public void RemoveLoadListener(ILoadListener listener)
	{
		this._listener.remove(listener);
	}
	
	/**
	 * Check if asset is loaded
	 */
	public boolean has(String key)
	{
		return _assetManager.isLoaded(key);
	}
	
	/**
	 * Get specific asset by key (the key is the asset name aka path)
	 * @param <T> the type of the asset you have requested
	 * @param key the key of the asset you receive
	 * @return the asset
	 */
	public<T> T get(String key)
	{
		// Throws if the key is not loaded yet; has() checks this first.
		return _assetManager.get(key);
	}
	
	/**
	 * Unload a single asset
	 * @param key the key of the asset
	 */
	public void unload(String key)
	{
		_assetManager.unload(key);
	}
}
