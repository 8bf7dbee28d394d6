/*
 * An ItemObject on a new CooldownItem that draws itself and its children through the desaturate
 * shader pair with a fixed strength of 0.3. It builds the shader matrix the same way
 * DesaturateGroup does, but it has no bypass case.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.Assets;
import com.alrador.inventorysystem.CooldownItem;

public class DesaturateTestActor extends ItemObject{

	private ShaderProgram _shaderProgram = null;
	
	public DesaturateTestActor() {
		super(new CooldownItem());
		GetInvItem().SetExternData(this);
		// The Assets key joins the vertex and fragment shader paths with "+", the same key
		// DesaturateGroup uses.
		_shaderProgram = (ShaderProgram) Assets.GetInstance().get("shaders/desaturate_vs.glsl" + "+" + "shaders/desaturate_ps.glsl");
	}
	
	Matrix4 _tmp_matrix = new Matrix4();
	Vector2 _tmp_vec1 = new Vector2();
	@Override
	public void act(float delta) {
		_tmp_vec1.set(getWidth(), getHeight());
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		_tmp_matrix.set(batch.getProjectionMatrix()).mul(batch.getTransformMatrix());
		_tmp_matrix.translate(getX(), getY(), 0);
		_tmp_matrix.rotate(0, 0, 1, getRotation());

		ShaderProgram preShaderProgram = batch.getShader();
		batch.setShader(null);
		_shaderProgram.begin();
		_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
		// The strength is fixed at 0.3f on every frame instead of coming from a settable field.
		_shaderProgram.setUniformf("_value", 0.3f);
		_shaderProgram.end();
		batch.setShader(_shaderProgram);

		super.draw(batch, parentAlpha);

		// The shader bound on entry is restored, so siblings drawn after this actor use it again.
		batch.setShader(preShaderProgram);
	}
}
