/*
 * Renders a textured quad with its own shader as a scene2d actor, outside the Batch. The
 * constructor builds the mesh once, and act turns elapsed time into a phase angle. Draw pauses the
 * Batch, binds two textures to units 1 and 2, sends the negated angle to the shader as timedelta
 * and draws the mesh. Fixed coordinates and an identity matrix place the quad, not the actor's
 * position or size.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class WaterRenderer2 extends Actor  {

	private ShaderProgram _shaderProgram = null;

	Matrix4 _tmp_matrix = new Matrix4();
	Vector2 _tmp_vec1 = new Vector2();
	private float _time = 0;

	private Texture _texture1 = null;
	private Texture _texture2 = null;

	private Matrix4 _matrix = null;
	private Mesh	_waterMesh = null;

	private float _speed = 0.5f;

	private float _angle;


	//--------------------------------------------------------------------------------
	public WaterRenderer2(Texture texture1, Texture texture2, ShaderProgram shaderProgram) {
		super();

		_texture1 = texture1;
		_texture1.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		_texture2 = texture2;
		_texture2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		_texture2.bind();

		_matrix = new Matrix4();
		_matrix.translate(0, 0, 0);
        
		// This is global for every ShaderProgram: the uniform setters in draw skip names the
		// shader lacks instead of throwing.
		ShaderProgram.pedantic = false;

		_shaderProgram = shaderProgram;

		_waterMesh = createQuad(-1, -1, 1f, -1, 1f, 0.1f, -1f, 0.1f);

		_time = 1;
	}

	//--------------------------------------------------------------------------------
	public Mesh createQuad(float x1, float y1, float x2, float y2,
			float x3, float y3, float x4, float y4) {
		// Four vertices of five floats each (x, y, z, u, v); z is always 0 and the UVs are fixed
		// per corner, so callers set only positions.
		float[] verts = new float[20];
		int i = 0;

		verts[i++] = x1;// X1
		verts[i++] = y1;// Y1
		verts[i++] = 0;// Z1
		verts[i++] = 1f;// U1
		verts[i++] = 1f;// V1

		verts[i++] = x2;// X2
		verts[i++] = y2;// Y2
		verts[i++] = 0;// Z2
		verts[i++] = 0f;// U2
		verts[i++] = 1f;// V2

		verts[i++] = x3;// X3
		verts[i++] = y3;// Y3
		verts[i++] = 0;// Z3
		verts[i++] = 0f;// U3
		verts[i++] = 0f;// V3

		verts[i++] = x4;// X4
		verts[i++] = y4;// Y4
		verts[i++] = 0;// Z4
		verts[i++] = 1;// U4
		verts[i++] = 0f;// V4

		// The attribute names must match the shader's attributes, and the corners must run around
		// the perimeter for the triangle fan used in draw.
		Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(
				Usage.Position, 3, "a_position"), new VertexAttribute(
						Usage.TextureCoordinates, 2, "a_texCoord0"));
		mesh.setVertices(verts);

		return mesh;
	}
	
	@Override
	public void act(float delta)
	{
		_tmp_vec1.set(getWidth(), getHeight());
		_time += delta * _speed;
		// With _speed 0.5, _time going from 1 to 1.5 gives 3π, which wraps to π, so timedelta
		// becomes -π.
		_angle = _time * MathUtils.PI2;
		if(_angle > MathUtils.PI2)
		{
			_angle = _angle - MathUtils.PI2;
		}
		_angle = _angle % MathUtils.PI2;
		super.act(delta);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Ends the Batch so its pending sprites are flushed before raw GL calls and another shader
		// take over; it is restarted at the end.
		batch.end();

		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
		_texture1.bind(1);

		_texture2.bind(2);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);

		_shaderProgram.begin();

		_shaderProgram.setUniformMatrix("u_worldView", _matrix);
		_shaderProgram.setUniformi("u_texture1", 1);
		_shaderProgram.setUniformi("u_texture2", 2);
		_shaderProgram.setUniformf("timedelta",-_angle);


		_waterMesh.render(_shaderProgram, GL20.GL_TRIANGLE_FAN);

		_shaderProgram.end();		

		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		// Binding to unit 2 left that unit active; restoring unit 0 sends the Batch's own texture
		// binds back to unit 0.
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
		
		batch.begin();
	}

}
