/*
 * Lets the AssetManager load Tiled maps through a TmxMapLoader that it owns. Each of the three
 * loader calls is forwarded with the same file name and file, after the optional
 * TiledMapLoaderParameter is unwrapped into the inner loader's parameters. Apart from that inner
 * loader it keeps no state of its own.
 */
package com.alrador.utils.tiledmaploader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;

public class TiledMapLoader extends AsynchronousAssetLoader<TiledMap, TiledMapLoader.TiledMapLoaderParameter>
{
	private TmxMapLoader tmxMapLoader;

	public TiledMapLoader(FileHandleResolver resolver)
	{
		super(resolver);

		// The inner loader uses the same resolver, so file names resolve the same way at both
		// levels.
		tmxMapLoader = new TmxMapLoader(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, TiledMapLoaderParameter parameter)
	{
		// A null parameter passes null parameters to the inner loader.
		tmxMapLoader.loadAsync(manager, fileName, file, parameter == null ? null : parameter.tmxParameters);
	}

	@Override
	public TiledMap loadSync(AssetManager manager, String fileName, FileHandle file, TiledMapLoaderParameter parameter)
	{
		return tmxMapLoader.loadSync(manager, fileName, file, parameter == null ? null : parameter.tmxParameters);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TiledMapLoaderParameter parameter)
	{
		// Reports the inner loader's dependencies to the AssetManager.
		return tmxMapLoader.getDependencies(fileName, file, parameter == null ? null : parameter.tmxParameters);
	}

	/**
	 * Carries TmxMapLoader.Parameters as this loader's parameter type; a null tmxParameters is
	 * passed on as it is.
	 */
	public static class TiledMapLoaderParameter extends AssetLoaderParameters<TiledMap>
	{
		public TmxMapLoader.Parameters tmxParameters;
	}
}
