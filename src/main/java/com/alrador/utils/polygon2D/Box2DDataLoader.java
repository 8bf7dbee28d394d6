/*
 * Plugs Box2DParser into libGDX's AssetManager so Box2DData can be queued as an asset. The manager
 * calls loadAsync off the render thread and then loadSync on it. Both pass the file name to
 * Box2DParser, which reads it as an internal file and does not use the resolved FileHandle.
 */
package com.alrador.utils.polygon2D;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * libGDX asset loader that reads Box2DData through Box2DParser.
 */
public class Box2DDataLoader extends AsynchronousAssetLoader<Box2DData, Box2DDataLoader.Box2DDataParameter> {
	private Box2DData _box2DData;
	
	public Box2DDataLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, Box2DDataParameter parameter) {
		try {
			_box2DData = Box2DParser.Load(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Box2DData loadSync(AssetManager manager, String fileName, FileHandle file, Box2DDataParameter parameter) {
		try {
			_box2DData = Box2DParser.Load(fileName);
			return _box2DData;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure prints the stack trace and is rethrown to the asset manager.
			throw new GdxRuntimeException("Couldn't load Box2DData: " + fileName, e);
		}
	}
	
	public class Box2DDataParameter extends AssetLoaderParameters<Box2DData> { }

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			Box2DDataParameter parameter) {
		// No dependent assets are declared, so the manager loads nothing before this file.
		return null;
	}
}
