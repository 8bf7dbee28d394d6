/*
 * Draws its children through a soft-light shader whose strength comes from _value, and falls back
 * to ordinary drawing when _value is exactly 1. With group caching on, every act first renders the
 * children into a frame buffer and wraps the result in a throwaway actor. draw then paints that
 * actor through the shader in place of the children. The frame buffer and its batch are created
 * lazily and freed when the group leaves the stage.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.alrador.assets.Assets;

public class SoftLightGroup extends Group {
	
	private ShaderProgram 	_shaderProgram 	= null;
	
    Matrix4 _tmp_matrix = new Matrix4();
    Vector2 _tmp_vec1 	= new Vector2();
    
    private float	_value 				= 0f;
    private boolean _groupCaching 		= false;
    private FrameBuffer _fbo 			= null;
    private SpriteBatch _fbo_batch 		= null;
    private Actor	_cacheActor 		= null;
    
    public SoftLightGroup() {
    	this(false);
    }
    
    public SoftLightGroup(boolean groupCaching) {
		_groupCaching = groupCaching;
    	
    	
    	_shaderProgram =  (ShaderProgram) Assets.GetInstance().get("shaders/softlight_vs.glsl" + 
    			"+" + "shaders/softlight_ps.glsl");
    }
    
	public void act (float delta) {
    	_tmp_vec1.set(this.getWidth(), this.getHeight());
    	
    	Texture texture;
    	
    	// Caching re-renders the children on each act, so the texture is at most one frame old; a
    	// new wrapper actor is built every time.
    	if (_groupCaching) {
	        texture = cacheGroup();
	        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
	        
	        _cacheActor = new Actor() {
	                public void draw (Batch batch, float parentAlpha) {
	                        // The last argument flips the image vertically, since a frame buffer
	                        // texture comes out upside down relative to batch coordinates.
	                        batch.draw(texture, getX(), getY(), getWidth(), getHeight(), 0, 0, 
	                        		texture.getWidth(), texture.getHeight(), false, true);
	                }
	        };    		
	
	        _cacheActor.setBounds(0,0, texture.getWidth(), texture.getHeight());
    	}
    	
		super.act(delta);
	}

	public void draw (Batch batch, float parentAlpha) {

		// Exact comparison: only a value of precisely 1 skips the shader, and the default 0 uses
		// it.
		if (_value == 1) {
			super.draw(batch, parentAlpha);
		} else {
			
			// Projection times batch transform, then moved to the group's position and rotated
			// about z by its rotation.
			_tmp_matrix.set(batch.getProjectionMatrix());
			_tmp_matrix.mul(batch.getTransformMatrix());
			_tmp_matrix.translate(getX(), getY(), 0);
			_tmp_matrix.rotate(0, 0, 1, getRotation());
			
			ShaderProgram current = batch.getShader();
			
			batch.setShader(null);
		
			// Uniform values stay stored in the program after end(), so they are still in place
			// when the batch later binds the shader for its own drawing.
			_shaderProgram.begin();
			_shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);
			_shaderProgram.setUniformf("_value", _value);
			_shaderProgram.end();
			batch.setShader(_shaderProgram);
			
	        if (_cacheActor != null) {
	        	_cacheActor.draw(batch, parentAlpha);
	        } else {
	        	super.draw(batch, parentAlpha);
	        }
			// Setting null first returns the batch to its default shader before reinstating the
			// one it had on entry, which may itself be null.
			batch.setShader(null);
			batch.setShader(current);

		}
    }
	
	public void SetValue(float value) {
		_value = value;
	}
	
	@Override
	protected void setStage (Stage stage) {
		super.setStage(stage);
		// Removal from the stage frees the frame buffer and its batch. If the group is added again
		// with caching on, cacheGroup recreates both.
		if (stage == null && _fbo != null) {
			_fbo.dispose();
			_fbo = null;
			_fbo_batch.dispose();
			_fbo_batch = null;
			_cacheActor = null;
		}
	}
	
    private Texture cacheGroup() {
    	
    	// The frame buffer is sized from the group's width and height at the first call and keeps
    	// that size afterwards. RGB888 has no alpha channel, and the clear to opaque black fills
    	// whatever the children leave uncovered.
    	if (_fbo == null) {
    		_fbo = new FrameBuffer(Pixmap.Format.RGB888, (int)this.getWidth(), 
    							(int)this.getHeight(), false);
    		_fbo_batch = new SpriteBatch();
    	}
    	_fbo.begin();
    	Gdx.gl.glClearColor(0, 0, 0, 1);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
    	_fbo_batch.begin();
    	// Draws the children with full parent alpha into the off-screen batch, with Group.draw
    	// applying the group's own transform as usual.
    	super.draw(_fbo_batch, 1f);
    	_fbo_batch.end();

		 _fbo.end();
		 return _fbo.getColorBufferTexture();
    }

}
