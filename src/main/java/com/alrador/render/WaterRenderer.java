/*
 * Draws a water surface as a shader-driven quad blending two textures. The caller supplies both
 * textures and the shader, and init builds the mesh and sets linear filtering. act turns an
 * ever-growing time into a phase angle in [0, 2π). draw binds the textures to units 1 and 2,
 * passes the combined matrix, the sampler units and the negated angle as uniforms, and renders the
 * quad as a triangle fan between ending and restarting the batch.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class WaterRenderer extends Actor {


	private ShaderProgram 	_shaderProgram 	= null;
    Matrix4 _tmp_matrix = new Matrix4();
    Vector2 _tmp_vec1 	= new Vector2();

	
	private float _time 	= 0.0f;
	private Texture _texture1 = null;
	private Texture _texture2 = null;
	
	private Mesh 	_waterMesh = null;
	private float 	_speed = 0.5f;
	private float 	_angle;
	
    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _matrix = new Matrix4();
    private Matrix4 _computedTransform = new Matrix4();
    private Affine2 _worldTransform = new Affine2 ();
	

    public WaterRenderer(Texture texture1, Texture texture2, ShaderProgram pixelShader, int width, int height) {
    	super();

    	_texture1 		= texture1; 
    	_texture2 		= texture2; 
    	_shaderProgram 	= pixelShader;
    	// Time starts at 1, giving an initial angle of exactly 2π, which the modulo in act reduces
    	// to 0.
    	_time 			= 1.0f;
    	this.setWidth(width);
    	this.setHeight(height);
    	
		init();

    }
    
	private void init() {
        _waterMesh = createMesh();
        _texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        _texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    	_texture2.bind();
    	// pedantic is a global static on ShaderProgram. Turning it off lets uniform calls for
    	// names a shader lacks pass silently for every program, not just this one.
    	ShaderProgram.pedantic = false;
	}
	
	
	public Mesh createMesh() {
	  	
	   	float[] vertices = new float[20];
	
	   	float w = this.getWidth();
	   	// The quad reaches 25 units above the actor's height, so a 200 by 100 actor gets a 200 by
	   	// 125 quad.
	   	float h = this.getHeight() + 25f;
	   	
	   	float vpX = 0;
	   	float vpY = 0;
	
	   	// Vertices run bottom-right, bottom-left, top-left, top-right, an order that a triangle
	   	// fan from the first vertex turns into two triangles covering the quad. v is 1 at the
	   	// bottom and 0 at the top.
	   	vertices[0] = w + vpX;
	   	vertices[1] = 0 + vpY;
	   	vertices[2] = 0;
	   	vertices[3] = 1;
	   	vertices[4] = 1;
	
	   	vertices[5] = 0 + vpX;
	   	vertices[6] = 0 + vpY;
	   	vertices[7] = 0;
	   	vertices[8] = 0;
	   	vertices[9] = 1;
	
	   	vertices[10] = 0 + vpX;
	   	vertices[11] = h + vpY;
	   	vertices[12] = 0;
	   	vertices[13] = 0;
	   	vertices[14] = 0;
	
	   	vertices[15] = w + vpX;
	   	vertices[16] = h + vpY;
	   	vertices[17] = 0;
	   	vertices[18] = 1;
	   	vertices[19] = 0;
	
	    Mesh mesh = new Mesh(true, 4, 0,
	    		  new VertexAttribute(Usage.Position, 3, "a_position"), 
	    		  new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
	
	    mesh.setVertices(vertices);
	    return mesh;
	}
	
	public void act (float delta) {
		float is = _speed * delta;
		
	    _time += is;
	    // Example: time 1.25 gives an angle of 7.854, above 2π, so it drops to 1.571 and the
	    // modulo keeps it there. At _speed 0.5 the angle completes one cycle every 2 seconds.
	    _angle = _time * ((float)Math.PI * 2);
	    if (_angle > (float)Math.PI * 2) {
	    	_angle -= (float)Math.PI * 2;
	    }
	    _angle %= (float)Math.PI * 2;
	    
		super.act(delta);
	}

    /**
     * Local-to-parent transform with rotation and scale pivoting on the origin; it returns a
     * shared matrix overwritten on each call.
     */
    protected Matrix4 computeTransform() {
        float originX = getOriginX(), originY = getOriginY();
        float rotation = getRotation();
        float scaleX = getScaleX(), scaleY = getScaleY();

        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0) _worldTransform.translate(-originX, -originY);
        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.end();
	      
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
		// Texture.bind(unit) makes that unit active before binding, so unit 2 is left active after
		// these calls. The reset to unit 0 at the end lets the batch bind its textures on unit 0
		// again.
		_texture1.bind(1);
		_texture2.bind(2);
		
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);		
		
		 _shaderProgram.begin();
		 
			_combinedMatrix.set(batch.getProjectionMatrix()).mul(_matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
			_shaderProgram.setUniformMatrix("u_worldView", _combinedMatrix);
			// The sampler uniforms must name the same units the textures were bound to.
			_shaderProgram.setUniformi("u_texture1", 1);
			_shaderProgram.setUniformi("u_texture2", 2);
			// The angle is sent negated.
			_shaderProgram.setUniformf("timedelta", -_angle);
			_waterMesh.render(_shaderProgram, GL20.GL_TRIANGLE_FAN);
    		    		
    		_shaderProgram.end();
   		 
        Gdx.gl.glDisable(GL20.GL_BLEND);
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
        batch.begin();
	}	
}
