package com.alrador.utils.convexhullreader.hullatlas;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * This class implements a {@link com.badlogic.gdx.assets.loaders.AssetLoader} to work with {@link HullAtlas}
 */
public class HullAtlasLoader extends SynchronousAssetLoader<HullAtlas, HullAtlasLoader.HullAtlasParameter>
{

	public HullAtlasLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	@Override
	public HullAtlas load(AssetManager assetManager, String fileName, FileHandle file, HullAtlasParameter parameter)
	{
		// The atlas is read through fileName as an internal path.
		return new HullAtlas(fileName);
	}

	private HullAtlas.HullAtlasData _data = null;

	/**
	 * Hull atlases depend on no other assets, so the returned array is always empty.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, HullAtlasParameter parameter)
	{
		if(parameter != null)
		{
			_data = new HullAtlas.HullAtlasData();
		}
		else
		{
			_data = new HullAtlas.HullAtlasData();
		}
		
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();

		return dependencies;
	}

    /**
     * Represents the parameters for the hull atlas loader.
     */
	public static class HullAtlasParameter extends AssetLoaderParameters<HullAtlas>
	{
		/** Whether to flip the texture cooridinates. */
		public boolean flip = false;

		public HullAtlasParameter()
		{
		}

		/**
         * Creates a HullAtlas Parameter object.
         * @param flip  Whether to flip the texture coordinates.
         */
		public HullAtlasParameter(boolean flip)
		{
			// Keeps the given flip value. The no-argument constructor leaves it false.
			this.flip = flip;
		}
	}
}
