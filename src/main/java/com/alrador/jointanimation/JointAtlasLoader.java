/*
 * Loads a JointAtlas through libGDX's AssetManager on the loading thread. The manager first calls
 * getDependencies, which resets _data and reports no dependencies, then calls load, which parses
 * the JSON atlas from the asset's file name.
 */
package com.alrador.jointanimation;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

// -----------------------------------------------------------------------------
/**
 * The <c>JointAtlasLoader</c> class is used to load the Json based file that
 *   contains a joint atlas.
 */
public class JointAtlasLoader extends
		SynchronousAssetLoader<JointAtlas, JointAtlasLoader.JointAtlasParameter>
{
	// Structure Section
	// --------------------------------------------------------------------------
	static public class JointAtlasParameter extends
			AssetLoaderParameters<JointAtlas>
	{
		public JointAtlasParameter()
		{
		}

		public JointAtlasParameter(boolean _flip)
		{
            flip = _flip;
        }

		/**
		 * Defaults to false, so the no-argument constructor leaves flip off.
		 */
		public boolean flip = false;
	}

	// Field Section
	// --------------------------------------------------------------------------
	private JointAtlas.JointAtlasData _data = null;

	// --------------------------------------------------------------------------
	// Constructor Section
	// --------------------------------------------------------------------------
	public JointAtlasLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	// --------------------------------------------------------------------------
	// AssetLoader Methods Section
	// --------------------------------------------------------------------------
	@Override
	public JointAtlas load(AssetManager assetManager, String fileName,
			FileHandle file, JointAtlasParameter parameter)
	{
		// JointAtlas resolves fileName as an internal file path itself, so the file handle passed
		// in from the resolver is not what gets read.
		return new JointAtlas(fileName);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,
			FileHandle file, JointAtlasParameter parameter)
	{
		// With or without a parameter, _data is replaced by a new empty JointAtlasData on each
		// call.
		if (parameter != null)
            _data = new JointAtlas.JointAtlasData();
        else
            _data = new JointAtlas.JointAtlasData();
        // An empty array tells the AssetManager that this atlas needs no other assets loaded
        // first.
        return new Array<AssetDescriptor>();
    }
}
