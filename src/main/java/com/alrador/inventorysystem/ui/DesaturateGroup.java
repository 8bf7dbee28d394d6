/*
 * Draws its children through the desaturate shader pair loaded from Assets, unless the value is
 * exactly 1, in which case they draw with the batch's current shader. ItemObject sets the value to
 * 1 when a cooldown ends and to 0 otherwise.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;

public class DesaturateGroup extends Group {

	private ShaderProgram _shaderProgram = null;
	
	public DesaturateGroup(){
		// The asset key is the vertex and fragment shader paths joined with "+".
		_shaderProgram = (ShaderProgram) Assets.GetInstance().get("shaders/desaturate_vs.glsl" + "+" + "shaders/desaturate_ps.glsl");
	}
	
	Matrix4 _tmp_matrix = new Matrix4();
	Vector2 _tmp_vec1 = new Vector2();
	/**
	 * It starts at 0, so the shader path is used until SetValue(1.0f) is called.
	 */
	private float _value = 0;
	@Override
	public void act(float delta) {
		_tmp_vec1.set(getWidth(), getHeight());
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The comparison is exact, so a value such as 0.999f still takes the shader path.
		if(_value == 1.0f){
			super.draw(batch, parentAlpha);
			return;
		}
		
		// The matrix combines the batch's projection and transform, then moves and rotates it to
		// this group's position so the shader places the children the way the batch would.
		_tmp_matrix.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
		_tmp_matrix.translate(getX(), getY(), 0);
		_tmp_matrix.rotate(0, 0, 1, getRotation());

		ShaderProgram preShaderProgram = batch.getShader();
		// In libGDX, changing the batch shader flushes sprites already queued, so anything drawn
		// before this group still renders with the earlier shader.
		batch.setShader(null);
		_shaderProgram.begin();
		_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
		_shaderProgram.setUniformf("_value", _value);
		_shaderProgram.end();
		batch.setShader(_shaderProgram);

		super.draw(batch, parentAlpha);

		// The shader bound on entry is restored, so siblings drawn after this group use it again.
		batch.setShader(preShaderProgram);
	}
	
	public void SetValue(float value){
		_value = value;
	}
}
