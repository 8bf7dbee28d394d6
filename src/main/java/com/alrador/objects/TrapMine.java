/*
 * Models a mine that is placed once and stays put. The constructor loads the mine body from the
 * asset store, positions it and adds it to the level. Each simulate step removes the mine once it
 * lies beyond a widened copy of the level's view rectangle. trigger explodes the mine at most
 * once: it spawns the explosion effect, sets the health of every Alien inside the blast circle to
 * the negation of its current health, can trigger nearby mines, and then removes itself.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.Assets;
import com.alrador.entities.TrapMineObject;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.polygon2D.Box2DData;

import java.util.List;

public class TrapMine extends PhysicalObject {

		/**
		 * Only used by frameRate, so 5.0 gives 1 / 5.0 = 0.2.
		 */
		private float _time = 5.0f;
		private boolean _exploded = false;
		/**
		 * Radius of the circle used to find aliens and, when chaining is on, other mines.
		 */
		private float _explosionRadius = 67;
		
		private boolean _cullLeft = true;
		private boolean _cullRight = true;
		
		/**
		 * Margins added beyond the left and right view edges, so a mine just off-screen is kept
		 * until it is 64 units past the edge.
		 */
		private int _cullLeftAdd = 64;
		private int _cullRightAdd = 64;
		
		/**
		 * When true, an explosion also calls trigger on every mine inside the blast circle.
		 */
		private boolean _mineExplodeChaining = false;
		
		
		public TrapMine(Level world, float posX, float posY, float rotation) {
			super(world);
			
			
			Box2DData bData =  (Box2DData) Assets.GetInstance().get("bodies/standard/mine.body");
			PhysicBody body = BodyProvider.createBody(bData, Assets.GetInstance().GetImageTextureAtlas(), Assets.GetInstance().GetConvexHullAtlas(), Assets.GetInstance().GetConcaveHullAtlas());
			body.setPosition(posX, posY);
			body.setAngle(rotation);
			// Fixed rotation stops collisions from turning the mine away from the angle given
			// here.
			body.setFixedRotation(true);
			
			addBody(body, BodyRendered1);
			this.setMainBody(body);
			body.create(world);
			
			//Set filters
			
			this.setLayer((short)0, (short)1);
			
			
		}
		
		public void simulate(double deltaTime)
		{
			super.simulate(deltaTime);
			
			//If we are outside the viewport, we are gone to resources heaben
			Rectangle viewportRect = world().GetViewRectangle();
			if(viewportRect != null)
			{
			
					
				// The width used for culling comes from the user object, so without one the mine
				// is never culled.
				TrapMineObject boxObj = (TrapMineObject) getUserObject();
				if(boxObj != null)
				{
					float posX = position().x;
					
					float width = boxObj.getWidth();
					
					float leftSiteL  = viewportRect.x - _cullLeftAdd;
					// The left margin cancels out, so this is viewport.x + width + right margin;
					// with x = 100 and width = 800, leftSiteL = 36 and rightSiteL = 964.
					float rightSiteL = _cullLeftAdd + leftSiteL + viewportRect.width + _cullRightAdd;
					
					
					
					//CHeck for culling
					if(_cullLeft)
					{
						// Adding the width means the whole body must be past the left bound, while
						// the right test below uses only the left edge.
						if(posX + width < leftSiteL)
						{
							removeSelf();
						}
					}
							
					if(_cullRight)
					{
						if(posX > rightSiteL)
						{
							removeSelf();
						}
					}
					
				}
			}
		}
		
		public float frameRate()
		{
			return 1.0f / _time;
		}

		
		
		public boolean isExploded() {
			return _exploded;
		}

		public void trigger()
		{
			// The flag is set before _onExplode runs, so a mine found again in its own blast
			// circle, or reached again through a chain, returns here at once.
			if(!_exploded)
			{
				this._exploded = true;
				_onExplode();
			}
		}
		
		public void _onExplode() {
			Vector2 pos = this.position();
			// The blast centre is offset from the body position by 3.5 on x and 3 on y.
			float explosionX = pos.x + 3.5f;
			float explosionY = pos.y + 3;
			
			
					
			
			world().CreateMineExplosion(explosionX, explosionY);

			Circle c = new Circle();
			c.x = explosionX;
			c.y = explosionY;
			c.radius = _explosionRadius;
			
			//Lets get all Physical object inside
			List<Alien> hoboesInside = world().FindGenericPhysicalObjectsInsideCircle(Alien.class, c);
			
			//And destroy!
			for(int i = hoboesInside.size() -1 ; i >= 0; i--)
			{
				Alien hob = hoboesInside.get(i);
				// Setting health to the negation of the current value turns any positive health
				// negative, for example 40 becomes -40.
				hob.setHealth(-hob.health());
			}	
			
			//Now we loop through all mines to trigger chain trigger
			if(_mineExplodeChaining)
			{
				// This search also finds this mine itself, but its trigger does nothing because
				// _exploded is already true, so the chain ends.
				List<TrapMine> mines = world().FindGenericPhysicalObjectsInsideCircle(TrapMine.class, c);
				
				//And trigger
				for(int i = mines.size() -1 ; i >= 0; i--)
				{
					TrapMine mine = mines.get(i);
					mine.trigger();
				}	
				
			}

			//Remove self
			this.removeSelf();
		}
		
	}
