/*
 * Draws the icewall atlas region with a pie-shaped part hidden. The hidden arc shrinks as _counter
 * rises from 0 to 1 over about 2.5 seconds, then restarts. The mask is an invisible filled arc
 * drawn with a ShapeRenderer into the depth buffer. The region is then drawn with depth testing
 * on, so under the default GL_LESS depth function its pixels fail the test wherever the arc wrote
 * depth.
 */
package com.alrador.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class StencilMaskActor extends Actor {
	
    private ShapeRenderer 	_shapeRenderer 	= null;
    private float 			_counter 		= 0;
    private float 			_start 			= 90;
    private float 			_radius;
    
    private TextureAtlas.AtlasRegion _fistsymbol_tr;
    
    Matrix4 					_tmp_matrix		= new Matrix4();
    private final Matrix4 		_old_matrix		= new Matrix4();
    
    public StencilMaskActor(TextureAtlas atlas) {
    	_shapeRenderer = new ShapeRenderer();    	
    	_fistsymbol_tr = atlas.findRegion("icewall");
    	// The radius reaches the corners of a square as wide as the region: for width 64, half is
    	// 32 and the radius is about 45.25. The halving is integer division, so an odd width
    	// rounds down first.
    	float half = _fistsymbol_tr.getRegionWidth()/2;
    	_radius = (float) Math.sqrt((half * half) + (half * half));
    }
    
    @Override
    protected void setStage (Stage stage) {
    	super.setStage(stage);
    	// Freed when leaving the stage; draw creates a new one if the actor is shown again.
    	if (stage == null && _shapeRenderer != null) {
    		_shapeRenderer.dispose();
    		_shapeRenderer = null;
    	}
    }
    
	public void act (float delta) {
		// Rises by 0.4 per second and resets to 0 once it passes 1.
		_counter += (0.4f * delta);
		if (_counter > 1) {
			_counter = 0;
		}
		super.act(delta);
	}
    
	@Override
	public void draw (Batch batch, float parentAlpha) {
        if (_shapeRenderer == null) {
        	_shapeRenderer = new ShapeRenderer();
        }
        batch.end();
	      
        
        final Matrix4 combined = _tmp_matrix.set(batch.getTransformMatrix());
        _old_matrix.set(batch.getTransformMatrix());

        // Scales about the actor's (x, y) rather than about its origin.
        combined.translate(getX(), getY(), 0);
        combined.scale(getScaleX(), getScaleY(), 1);
        combined.translate(-getX(), -getY(), 0);
        _shapeRenderer.setTransformMatrix(combined);
              
        // Clearing depth first means only this frame's arc can block the region.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        
        Gdx.gl.glDepthMask(true);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        drawMask(_shapeRenderer);
        _shapeRenderer.end();
        
        // The batch uses the same transform as the mask so the region lines up with the arc.
        batch.setTransformMatrix(combined);
        batch.begin();
        batch.draw(_fistsymbol_tr, 0, 0);
        batch.end();
        batch.setTransformMatrix(_old_matrix);
        
		Gdx.gl.glDisable(GL20.GL_BLEND);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		batch.begin();
	}

	private void drawMask (ShapeRenderer shapeRenderer){
		// ShapeRenderer.arc takes a start angle and a sweep in degrees, and angleE works out to
		// border. The sweep therefore starts at 90 and spans 360*(1-_counter): at _counter 0.25 it
		// covers 270 degrees, and at 0 the full circle.
		float border = 360f*(1-_counter);
		float angleB = _start; 
		float angleE = _start + (border-_start);

		// Alpha 0 leaves the colour buffer visually unchanged under this blend mode, while the
		// depth write still happens.
		shapeRenderer.setColor(0, 0, 0, 0);
		shapeRenderer.arc(_fistsymbol_tr.getRegionWidth()/2,_fistsymbol_tr.getRegionWidth()/2, _radius, angleB, angleE);
		
	}
	
}
