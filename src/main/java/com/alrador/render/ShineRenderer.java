/*
 * Draws a rectangle filled entirely by a shader effect as a scene2d actor, outside the sprite
 * batch. The constructor fetches the shader from the Assets singleton and builds a two-triangle
 * mesh sized to the actor. act advances a time value that loops inside a fixed range. draw pauses
 * the batch, passes time, size, color, cell size, type, invert flag and direction to the shader as
 * uniforms, renders the mesh and resumes the batch. setDimension and setRadius rebuild the mesh,
 * because the vertex positions bake in the width and height.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;

public class ShineRenderer extends Actor {

	private ShaderProgram 	_shaderProgram 	= null;
	
    private Mesh 		_mesh 				= null;
	private float 		_time 				= 0.0f;
	private float 		_speed 				= 1f;
    private Matrix4 	_combinedMatrix 	= new Matrix4();
    private Matrix4 	_matrix 			= new Matrix4();
    private Matrix4 	_computedTransform 	= new Matrix4();
    private Affine2 	_worldTransform 	= new Affine2 ();
    private Vector2 	_tmp_vec1 			= new Vector2();
    private Color 		_color 				= new Color();
    private int			_typ				= 0;
    private int			_invert				= 1;
    private Vector2		_direction  		= new Vector2(1, 1);
    /**
     * act keeps _time inside [swingRangeMin, swingRangeMax]; with _speed 1, one loop lasts 1.3
     * seconds.
     */
    private float 		swingRangeMin  		= 11.7f;
    private float 		swingRangeMax  		= 13.0f;
    private float		_cellsize 			= 4;

	
    public ShineRenderer(int width, int height, Color color, float cellsize) {
    	super();
    	setWidth(width);
    	setHeight(height);
    	_color.set(color);
    	_cellsize = cellsize;
    	// The direction uniform is fixed at straight down (0, -1), and no setter changes it
    	// afterwards.
    	_direction.set(0f,-1f);
    	
    	// The shader is looked up under a key made by joining the vertex and fragment paths with
    	// "+". The cast throws ClassCastException if the stored object is not a ShaderProgram.
    	_shaderProgram =  (ShaderProgram) Assets.GetInstance().get("shaders/baseshine_vs.glsl" + 
    			"+" + "shaders/baseshine_ps.glsl");
    	
        _mesh = createMesh();
    }
    
	/**
	 * The constructor chain fills in defaults: 100 by 100 units, white, cell size 4.
	 */
	public ShineRenderer(int width, int height, Color color) {
    	this(width, height, color, 4);
    }    
	public ShineRenderer(int width, int height) {
    	this(width, height, Color.WHITE);
    }
	public ShineRenderer(Color color) {
    	this(100,100,color);
    }
	public ShineRenderer() {
    	this(Color.WHITE);
    }
	
    /**
     * Frees only the mesh; the shader came from Assets and is left alone.
     */
    public void dispose() {
    	_mesh.dispose();
	}

    
	public void SetColor(Color color) {
		_color.set(color);
	}
	public void SetColor(float r,float g,float b,float a) {
		_color.set(r,g,b,a);
	}
	
	/**
	 * Builds two triangles covering (0,0) to (width,height), with five floats per vertex: x, y, z,
	 * u, v. Texture v runs from 0 at the top edge to 1 at the bottom, so a 100 by 100 actor gives
	 * the top-left vertex (0,100,0,0,0) and the bottom-right one (100,0,0,1,1).
	 */
	public Mesh createMesh() {
		float[] vertices = new float[30];
		
    	float w = this.getWidth();
    	float h = this.getHeight();

    	float x = 0;
   	 	float y = 0;

   	 	vertices[0] = 0 + x;
   	 	vertices[1] = h + y;		
   	 	vertices[2] = 0;
   	 	vertices[3] = 0;
   	 	vertices[4] = 0;

   	 	vertices[5] = w + x;
   	 	vertices[6] = h + y;
   	 	vertices[7] = 0;
   	 	vertices[8] = 1;
   	 	vertices[9] = 0;

   	 	vertices[10] = 0 + x;
   	 	vertices[11] = 0 + y;
   	 	vertices[12] = 0;
   	 	vertices[13] = 0;
   	 	vertices[14] = 1;

   	 	vertices[15] = w + x;
   	 	vertices[16] = h + y;
   	 	vertices[17] = 0;
   	 	vertices[18] = 1;
   	 	vertices[19] = 0;

   	 	vertices[20] = w + x;
   	 	vertices[21] = 0 + y;
   	 	vertices[22] = 0;
   	 	vertices[23] = 1;
   	 	vertices[24] = 1;

   	 	vertices[25] = 0 + x;
   	 	vertices[26] = 0 + y;
   	 	vertices[27] = 0;
   	 	vertices[28] = 0;
   	 	vertices[29] = 1;

	    // Static mesh of six non-indexed vertices; the attribute names must match the shader's
	    // a_position and a_texCoord0 inputs.
	    Mesh mesh = new Mesh(true, 6, 0,
	    		  new VertexAttribute(Usage.Position, 3, "a_position"), 
	    		  new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));

	    mesh.setVertices(vertices);
	    
	    return mesh;
	}
	
	/**
	 * Clamps to [0, 1], so 1.4 becomes 1. act then lifts any value below swingRangeMin up to it,
	 * so the value set here holds only until the next act.
	 */
	public void SetTime(float time) {
		if (time < 0) {
			time = 0;
		} else if (time > 1) {
			time = 1;
		}
		this._time = time;
	}

    /**
     * Builds the actor's local-to-parent transform: move to position plus origin, rotate and scale
     * there, then step back by the origin so rotation and scale pivot on the origin. The returned
     * matrix is a shared field, overwritten on each call.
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
	
	/**
	 * Example with _speed 1: at 12.8 with delta 0.5, time becomes 13.3, exceeds 13.0 and restarts
	 * at 11.7 without carrying the overshoot.
	 */
	public void act (float delta) {
		float is = _speed * delta;
		
		if (_time < swingRangeMin) {
			_time = swingRangeMin;
		}
		
	    _time += is;
	    
		if (_time > swingRangeMax) {
			_time = swingRangeMin;
		}
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {

        // The batch must be ended before issuing raw GL draws and restarted afterwards, since the
        // caller expects it to be active again on return.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);		
		
		 _shaderProgram.begin();
		 
			// Projection times batch transform times actor transform, so the quad follows the
			// actor's position, rotation and scale within its parents.
			_combinedMatrix.set(batch.getProjectionMatrix()).mul(_matrix.set(batch.getTransformMatrix()).mul(computeTransform()));
			_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
    		_shaderProgram.setUniformf("resolution", 		_tmp_vec1.set(this.getWidth(), this.getHeight()));
    		_shaderProgram.setUniformf("time", 				_time);
    		_shaderProgram.setUniformf("cellsize", 			_cellsize);
    		_shaderProgram.setUniformi("typ", 				_typ);
    		_shaderProgram.setUniformi("invert", 			_invert);
    		_shaderProgram.setUniformf("color", 			_color);
    		_shaderProgram.setUniformf("direction", 		_direction);
    		// The six vertices are drawn as separate triangles, matching the layout from
    		// createMesh.
    		_mesh.render(_shaderProgram, GL20.GL_TRIANGLES);
    		    		
    		_shaderProgram.end();
   		 
        // Blending is switched off after the draw rather than restored to its earlier state.
        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();
	}

    /**
     * The old mesh is disposed before the new one replaces it, so each resize frees the previous
     * GPU buffer.
     */
    public void setDimension(float width, float height) {
    	this.setWidth(width);
    	this.setHeight(height);
        _mesh.dispose();
        _mesh = createMesh();
    }

    /**
     * Makes a square twice the radius on each side, so radius 10 gives a 20 by 20 quad, then
     * rebuilds the mesh.
     */
    public void setRadius(float radius) {
    	this.setWidth(2 * radius);
    	this.setHeight(2 * radius);
        _mesh.dispose();
        _mesh = createMesh();
    }
    
	/**
	 * Passed to the shader unchanged as the int uniform typ; _invert likewise goes to invert and
	 * defaults to 1.
	 */
	public void setTyp(int typ) {
		this._typ = typ;
	}
	
	public void setInvert(int value) {
		this._invert = value;
	}
	
}
