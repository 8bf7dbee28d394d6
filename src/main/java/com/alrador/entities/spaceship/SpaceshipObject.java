/*
 * Assembles the scene-graph group that draws one spaceship: a looping ship animation, two
 * afterburners, three lasers and three rocket loaders taken from the spaceship model, three status
 * bars, and a green shape that traces hit waves along a smoothed hull. The constructor lays out
 * every child from the animation's size, so that size must be set before the other children and
 * the bars are placed. Each act marks the cached hull stale and refreshes the bars from the
 * model's shield, ship and crew health. The hull is then rebuilt lazily the next time the shape's
 * draw command asks for it.
 */
package com.alrador.entities.spaceship;

import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.alrador.entities.Afterburner;
import com.alrador.entities.AnimatedActor;
import com.alrador.entities.PixelLaserObject;
import com.alrador.entities.PixelRocketLoaderObject;
import com.alrador.entities.TileGroup;
import com.alrador.game.Hit;
import com.alrador.objects.DamageableMachine;
import com.alrador.render.Graphics;
import com.alrador.render.Shape;
import com.alrador.ui.ProgressBar;
import com.alrador.utils.GeoUtil;

public class SpaceshipObject extends TileGroup  {	
	
	private Spaceship _spaceship = null;
	
	
	private Shape _shape = null;
	
	/**
	 * Scratch vector; the hit-wave draw command writes each segment's end point here.
	 */
	final Vector2 tmpV = new Vector2();
	final Vector2 tmpV2 = new Vector2();
	final Vector2 tmpV3 = new Vector2();
	final Vector2 tmpV4 = new Vector2();
	/**
	 * Set on every act and cleared once GetAdvancedBezierHull rebuilds the hull, so the hull is
	 * recomputed at most once per act however often it is read.
	 */
	private boolean _dirty7 = true;
	/**
	 * Cached smoothed hull returned by GetAdvancedBezierHull; null until first built.
	 */
	private Path<Vector2> _advancedBezierHull = null;
	/**
	 * Reused polygon that receives the body's hull vertices, so a rebuild does not allocate a new
	 * polygon.
	 */
	private Polygon _tmpHull = new Polygon();	
	
	
	private Color _shield_color = null;
	
	private ProgressBar _progressBar_shield = null;
	private ProgressBar _progressBar_ship = null;
	private ProgressBar _progressBar_crew = null;
	
	
	public SpaceshipObject(Spaceship instance, String[] animFrameNames, TextureAtlas atlas) {
		super(instance.mainBody());
		
		_spaceship = instance;

		AnimatedActor shipAnim = new AnimatedActor();
		Array<TextureAtlas.AtlasRegion> keyFrames = new Array<TextureAtlas.AtlasRegion>();
		for (String animFrameName : animFrameNames)
			keyFrames.add(atlas.findRegion(animFrameName));
		
		// Each atlas frame shows for 0.2 seconds and the animation loops, so it never finishes.
		Animation animation = new Animation(0.2f, keyFrames);
		animation.setPlayMode(Animation.PlayMode.LOOP);
		shipAnim.SetAnimation(animation);		
		this.addActor(shipAnim);
				
		// The group takes the animation's size; the afterburners, loaders, lasers and progress
		// bars below are all placed from this width.
		setWidth(shipAnim.getWidth());
		setHeight(shipAnim.getHeight());
		
		
		_shape = new Shape();
		_shield_color = _shape.graphics().setColor(Color.GREEN);
		_shape.graphics().lineWidth(5);

		
		// draw the hit waves along the bezier hull
		_shape.graphics().beginLine();
		// The command runs each time the shape is drawn and fetches the hull through
		// GetAdvancedBezierHull, so it picks up the rebuild forced by act.
		_shape.graphics().AddCommand(new Graphics.ICommand() {
				    public void execute(ShapeRenderer s) {
				        Path<Vector2> p = GetAdvancedBezierHull();
				        if (p != null) {					       
				        	for (Hit hit : SpaceshipObject.this._spaceship._hits) {
				        		// pk scales every wave by the hit's normed time, lk is half the
				        		// hit length so each side reaches at most lk along the path, and L
				        		// is the step in t; with length 2, lk is 1 and t advances by 0.2
				        		// from 0 up to 1.
				        		float pk = hit.normedTime();
				        		float lk = hit.length/2;
				        		float L = lk/5;
				        		// Draws short segments stepping forward along the path from
				        		// hit.pos; each joins the point at the current t to the point at t
				        		// plus L, both eased by Bounce.INOUT of the current t.
				        		for (float t = 0; t <= 1;)
				        		{
				        			Vector2 out = new Vector2();
				        			
				        			float inter_p = Bounce.INOUT.compute(t);
				        			float ik = hit.pos + lk*t*pk*inter_p;
				        			t+=L;
				        			p.valueAt(out, ik);
				        			p.valueAt(tmpV, hit.pos + lk*t*pk*inter_p);
				        			s.line(out.x, out.y, tmpV.x, tmpV.y);
				        		}
				        		// Mirror of the loop above, stepping backward from hit.pos so the
				        		// wave spreads to both sides of the impact.
				        		for (float t = 0; t <= 1;)
				        		{
				        			Vector2 out = new Vector2();
				        			
				        			float inter_p = Bounce.INOUT.compute(t);
				        			float ik = hit.pos - lk*t*pk*inter_p;
				        			t+=L;
				        			p.valueAt(out, ik);
				        			p.valueAt(tmpV, hit.pos - lk*t*pk*inter_p);
				        			s.line(out.x, out.y, tmpV.x, tmpV.y);
				        		}
				        	}
				        	
				        }
				    }
				});
		_shape.graphics().end();
		
		
		Afterburner _pixelAfterburner_bl1 = new Afterburner(atlas);
		float _afterburner_xoffset = 5;
		_pixelAfterburner_bl1.setX(_afterburner_xoffset);
		// Afterburners hang below the ship with their top row overlapping its bottom edge by one
		// pixel; the second mirrors the first, 5 pixels in from the right edge.
		_pixelAfterburner_bl1.setY(-_pixelAfterburner_bl1.getHeight()+1);
		this.addActor(_pixelAfterburner_bl1);
				
		Afterburner _pixelAfterburner_bl2 = new Afterburner(atlas);
		_pixelAfterburner_bl2.setX(shipAnim.getWidth()-_pixelAfterburner_bl2.getWidth()-_afterburner_xoffset);
		_pixelAfterburner_bl2.setY(-_pixelAfterburner_bl2.getHeight()+1);
		this.addActor(_pixelAfterburner_bl2);
		
		
		// Laser and loader actors are the user objects of the spaceship's world objects, cast to
		// their concrete types before being added to this group.
		PixelLaserObject laserobject_left = (PixelLaserObject)instance.laserWorldObject_l().getUserObject();
		this.addActor(laserobject_left);
		PixelLaserObject laserobject_right = (PixelLaserObject)instance.laserWorldObject_r().getUserObject();
		this.addActor(laserobject_right);
		
		PixelLaserObject laserobject_center = (PixelLaserObject)instance.laserWorldObject_c().getUserObject();
		this.addActor(laserobject_center);

		PixelRocketLoaderObject loaderobject_left = (PixelRocketLoaderObject)instance.pixelRocketLoader_l().getUserObject();
		// Loaders are centred on x = 3, on the ship's middle and on width minus 3, all at y = 4.
		loaderobject_left.setX(3 - loaderobject_left.getWidth()/2);
		loaderobject_left.setY(4);
		this.addActor(loaderobject_left);
		
		PixelRocketLoaderObject loaderobject_center = (PixelRocketLoaderObject)instance.pixelRocketLoader_c().getUserObject();
		loaderobject_center.setX(shipAnim.getWidth()/2-loaderobject_center.getWidth()/2);
		loaderobject_center.setY(4);
		this.addActor(loaderobject_center);
		
		PixelRocketLoaderObject loaderobject_right = (PixelRocketLoaderObject)instance.pixelRocketLoader_r().getUserObject();
		loaderobject_right.setX(shipAnim.getWidth()-3-loaderobject_right.getWidth()/2);
		loaderobject_right.setY(4);
		this.addActor(loaderobject_right);
		
		float _laser_offset_left_right = 9;
		laserobject_left.setX(_laser_offset_left_right);
		laserobject_left.setY(15);
		laserobject_right.setX(shipAnim.getWidth()-laserobject_right.getWidth()-_laser_offset_left_right);
		laserobject_right.setY(15);		
		laserobject_center.setX(12);
		laserobject_center.setY(17);
		
		
		// Must run after the width is set, since each bar is centred on getWidth.
		createProgressBars();
	}
		
	private void createProgressBars() {
	
		// create progress bars
		_progressBar_shield = new ProgressBar(30, 2, Color.BLUE, Color.DARK_GRAY);	
		// Bars are 30 by 2, centred horizontally and stacked downward from y = -6 with a one-pixel
		// gap; with height 2 the ship bar sits at -9 and the crew bar at -12.
		_progressBar_shield.setX(this.getWidth()/2 - _progressBar_shield.getWidth()/2);
		_progressBar_shield.setY(-6);
		// Initial shield fill; act replaces it only when the spaceship has a shield machine, so
		// without one it stays at 0.4.
		_progressBar_shield.SetValue(0.4f);

		_progressBar_ship = new ProgressBar(30, 2, Color.GREEN, Color.DARK_GRAY);	
		_progressBar_ship.setX(this.getWidth()/2 - _progressBar_ship.getWidth()/2);
		_progressBar_ship.setY(_progressBar_shield.getY() - _progressBar_ship.getHeight() - 1);
			
		_progressBar_crew = new ProgressBar(30, 2, Color.RED, Color.DARK_GRAY);	
		_progressBar_crew.setX(this.getWidth()/2 - _progressBar_crew.getWidth()/2);
		_progressBar_crew.setY(_progressBar_ship.getY() - _progressBar_crew.getHeight() - 1);
		
		this.addActor(_progressBar_shield);
		this.addActor(_progressBar_ship);
		this.addActor(_progressBar_crew);
	}


	////////////////////////////////////////////////////////////////////////////////////////////////
	/* rendering */
	public Path<Vector2> GetAdvancedBezierHull() {
        // Rebuild only when act has marked the hull stale since the last build.
        if (_dirty7) {
        	// Copies the main body's transformed convex-hull vertices into the reused polygon,
        	// which scales them by 12.5 and offsets them by -4 on each axis before the polygon is
        	// handed to GeoUtil.GetBezierHull.
        	float[] verts = _spaceship.mainBody().GetConvexHull().getTransformedVertices();
        	_tmpHull.setVertices(verts);
        	_tmpHull.setScale(12.5F, 12.5F);
        	_tmpHull.setPosition(-4, -4);
            Polygon hull = _tmpHull;
            if (hull != null) {
                _advancedBezierHull = GeoUtil.GetBezierHull(hull);                 
            }
            else
            {
                System.out.println("ERROR: ShipTileGroup has no convex hull fpor bezier hull");
            }

            _dirty7 = false;
        }
        return _advancedBezierHull;
    }
	public void act (float delta) {	
		
		// The hull depends on the body's current transform, so it is marked stale every frame and
		// rebuilt on its next read.
		_dirty7 = true;
		
		DamageableMachine shieldMachine = _spaceship.shield();
		if (shieldMachine != null)
			_progressBar_shield.SetValue(shieldMachine.health(), 0, shieldMachine.maxHealth());
		
		_progressBar_ship.SetValue(this._spaceship.health(), 0, _spaceship.maxHealth());
		_progressBar_crew.SetValue(this._spaceship.crew().health(), 0, _spaceship.crew().maxHealth());
		
		
		// Children, including the animation and afterburners, act after the bars are updated.
		super.act(delta);
	}
}
