/*
 * Empty parameter type that ShaderLoader uses when loading a ShaderProgram.
 */
package com.alrador.utils.shaderloader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ShaderParameter extends AssetLoaderParameters<ShaderProgram>
{
}
