/*
 * Masks a group's children with a shape supplied by a pluggable IMaskDrawer. Each draw clears
 * depth, lets the drawer fill shapes through a ShapeRenderer with depth testing and depth writes
 * on, then draws the children under the same test. Under the default GL_LESS function, child
 * pixels fail wherever the mask wrote depth. The drawer is advanced in act before the children
 * are.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StencilMaskGroup extends Group {

	
	/**
	 * Contract for the mask: act is called once per group act, and draw is called inside an open
	 * Filled ShapeRenderer pass that shares the group's transform and projection.
	 */
	public interface IMaskDrawer {
		public void act(float delta);
		public void draw(ShapeRenderer shapeRenderer);
	}
	
	
    private ShapeRenderer 	_shapeRenderer = null;
    private IMaskDrawer		_maskDrawer = null;
    Matrix4 _tmp_matrix = new Matrix4();
    
    public StencilMaskGroup() {
    	_shapeRenderer = new ShapeRenderer();    	
    }
    
    @Override
    protected void setStage (Stage stage) {
    	super.setStage(stage);
    	// Freed on removal from the stage; draw recreates it lazily.
    	if (stage == null && _shapeRenderer != null) {
    		_shapeRenderer.dispose();
    		_shapeRenderer = null;
    	}
    }
    
    
	public void act (float delta) {
		
		if (_maskDrawer != null) {
			_maskDrawer.act(delta);
		}
	    
		super.act(delta);
	}	
	
	public void draw (Batch batch, float parentAlpha) {
        if (_shapeRenderer == null) {
        	_shapeRenderer = new ShapeRenderer();
        }
        batch.end();
	      
        // The mask uses the batch's matrices so it lines up with the children.
        _shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        _shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());    
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        drawMask(_shapeRenderer);
        _shapeRenderer.end();
        
        batch.begin();

        super.draw(batch, parentAlpha);

        batch.end();     
        
		// Blending and depth testing are switched off and the batch is restarted, since callers
		// expect it running.
		Gdx.gl.glDisable(GL20.GL_BLEND);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		batch.begin();
	}

	private void drawMask (ShapeRenderer shapeRenderer) {
		// With no drawer, the ShapeRenderer is begun and ended with nothing drawn.
		if (_maskDrawer != null) {
			_maskDrawer.draw(shapeRenderer);
		}
	}
	
	public void SetMaskDrawer(IMaskDrawer maskDrawer) {
		_maskDrawer = maskDrawer;
	}

}
