package com.alrador.utils.shaderloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a ShaderProgram from an asset name of the form "vertexPath+fragmentPath".
 */
public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderParameter>
{
	private String _vertProgram;
	private String _fragProgram;

	public ShaderLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	/**
	 * Splits the name at its first '+'. A name with no '+' makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	@Override
	public void loadAsync(AssetManager manager, String filename, FileHandle file, ShaderParameter parameter)
	{
		// extract vertex and fragment shader paths
		String[] filenames = { filename.substring(0, filename.indexOf("+")), filename.substring(filename.indexOf("+") + 1, filename.length()) };

		// Both paths are read with Gdx.files.internal, so the resolver given to the constructor
		// does not locate them.
		FileHandle vertexShader = Gdx.files.internal(filenames[0]), fragmentShader = Gdx.files.internal(filenames[1]);
		// Sources are stored only when both files exist. Otherwise the load fails, so loadSync never
		// compiles an earlier shader's sources.
		if (vertexShader.exists() && fragmentShader.exists())
		{
			_vertProgram = vertexShader.readString();
			_fragProgram = fragmentShader.readString();
		}
		else
		{
			throw new GdxRuntimeException("Shader file not found: " + filename);
		}
	}

	@Override
	public ShaderProgram loadSync(AssetManager manager, String filename, FileHandle file, ShaderParameter parameter)
	{
		// pedantic is a static flag, so this affects every ShaderProgram compiled afterwards, not
		// just this one.
		ShaderProgram.pedantic = false;

		// Compiling needs the GL context, which is why it happens in loadSync and not in
		// loadAsync.
		ShaderProgram shader = new ShaderProgram(_vertProgram, _fragProgram);

		// only return if a successfull shader was loaded, if not, stop everything
		if (shader.isCompiled())
		{
			return shader;
		}
		else
		{
			// get specific shader log
			throw new IllegalStateException(shader.getLog());
		}
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ShaderParameter parameter)
	{
		return null;
	}
}
