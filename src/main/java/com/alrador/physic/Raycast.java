package com.alrador.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Wraps a Box2D ray cast. Inputs are in pixels and are scaled by 0.1 to world units; hit points
 * and normals are scaled back by 10. Every cast returns the same shared RaycastResult, so the next
 * cast overwrites an earlier result.
 */
public class Raycast {
	
	/**
	 * e_closest keeps the nearest accepted hit, e_any stops at the first accepted hit reported,
	 * and e_multiple collects up to three hits.
	 */
	public enum Mode{e_closest, e_any, e_multiple};
	
	
	private World _world = null;
	private Vector2 _tmpVec0 = new Vector2(); // use this before cast
	private RaycastResult _tmpRaycastResult = new RaycastResult();
	private Vector2 _tmpVec1 = new Vector2(); // do not use
	private Vector2 _tmpVec2 = new Vector2(); // do no use
	private Vector2 _startPoint = new Vector2();
	private boolean _ignoreSensors = false;
	private float _maxLength=-1.0f;
	
	public Raycast(World p_world) {
		_world = p_world;
	}
	

	/**
	 * cast ray from p1 to p2
	 *	return contact point, first one hit if parameter Mode not given, else all fixtures that hit
	 * @param p1 start point in PIXEL
	 * @param p2 end point in PIXEL
	 * @param mode Mode
	 * @return RaycastResult containing ALL contact points
	 */
	public RaycastResult Cast(Vector2 p1, Vector2 p2,Mode mode) {return Cast(p1,p2,mode,-1f);}
	
	/**
	 * cast ray from p1 to p2
	 *	return contact point, first one hit if parameter Mode not given, else all fixtures that hit
	 * @param p1 start point in PIXEL
	 * @param p2 end point in PIXEL
	 * @param mode Mode
	 * @param maxLaneLength max length of ray
	 *  @return RaycastResult containing ALL contact points
	 */
	public RaycastResult	Cast(Vector2 p1, Vector2 p2, Mode mode, float maxLaneLength) {
         return 		Cast(p1.x, p1.y, p2.x, p2.y, mode, maxLaneLength);
	}

    public RaycastResult	Cast(Vector2 p1, Vector2 p2) {return Cast(p1,p2,Mode.e_closest,-1f);}
    
	public RaycastResult	Cast(Vector2 p1, Vector2 p2,float maxLaneLength) {return Cast(p1,p2,Mode.e_closest,maxLaneLength);}
	
    public RaycastResult	Cast(float p1X, float p1Y, float p2X, float p2Y) {	return 		Cast(p1X, p1Y, p2X, p2Y, Mode.e_closest, -1f);	}
	public RaycastResult	Cast(float p1X, float p1Y, float p2X, float p2Y,float maxLaneLenght) {	return 		Cast(p1X, p1Y, p2X, p2Y, Mode.e_closest, maxLaneLenght);	}
	public RaycastResult	Cast(float p1X, float p1Y, float p2X, float p2Y,boolean ignoreSensors, float maxLaneLenght) {	return 		Cast(p1X, p1Y, p2X, p2Y, Mode.e_closest,ignoreSensors, maxLaneLenght);	}


	/**
	 * Overloads without an ignoreSensors argument pass true, so sensors are skipped by default.
	 */
	public RaycastResult	Cast(float p1X, float p1Y, float p2X, float p2Y,Mode mode, float maxLaneLenght) {return Cast(p1X,p1Y,p2X,p2Y,mode,true,maxLaneLenght);}
	public RaycastResult	Cast(float p1X, float p1Y, float p2X, float p2Y,Mode mode, boolean ignoreSensors, float _maxLen) {
		// Only p1 is scaled here; p2 is scaled when it is copied below. For example, 250 px
		// becomes 25 world units.
		p1X *= 0.1f;
		p1Y *= 0.1f;
		
		_ignoreSensors=ignoreSensors;
		_maxLength=_maxLen*0.1f;
		// clear() empties the lists but does not touch _hit, so _hit is reset on the next line.
		RaycastResult result = _tmpRaycastResult.clear();
		result._hit = false;
		_startPoint.set(p1X,p1Y);
		Vector2 p1 = _tmpVec1.set(p1X,p1Y);
		Vector2 p2 = _tmpVec2.set(p2X*0.1f,p2Y*0.1f);
		// The length is truncated to an int, so a ray shorter than 1 world unit (10 px) is never
		// cast. For example, (0,0) to (9,0) px gives 0.9, which truncates to 0, and an empty
		// result is returned.
		if ((int) _tmpVec0.set(p2).sub(p1).len() < 1 ) {
			return result;
		} else if (p1.x == p2.x && p1.y == p2.y) {
			return result;
		}
		
		// Any exception during the cast is swallowed, and whatever was added to the result so far
		// is returned.
		try {
			if(mode == Mode.e_closest) {
				RayCastClosestCallback callback = new RayCastClosestCallback();
				_world.rayCast(callback, p1, p2);
				if (callback.m_hit) {
					result._hit = callback.m_hit;
					result._points.add(callback.m_point);
					result._normals.add(callback.m_normal);
					result._bodies.add(callback.m_body);
					result._fixtures.add(callback.m_fixture);
				}
			} else if (mode == Mode.e_any) {
				RayCastAnyCallback callback = new RayCastAnyCallback();
				_world.rayCast(callback, p1, p2);
				if (callback.m_hit) {
					result._hit = callback.m_hit;
					result._points.add(callback.m_point);
					result._normals.add(callback.m_normal);
					result._bodies.add(callback.m_body);
					result._fixtures.add(callback.m_fixture);
				}
			} else if (mode == Mode.e_multiple) {
				RayCastMultipleCallback callback = new RayCastMultipleCallback();
				_world.rayCast(callback, p1, p2);
				if(callback.m_count != 0) {
					result._hit = true;
				}
				// Hits are stored in the order the world reported them, not sorted by distance.
				for(int i = 0 ; i < callback.m_count ; i++) {
					result._points.add(callback.m_points[i]);
					result._normals.add(callback.m_normals[i]);
					result._bodies.add(callback.m_bodies[i]);
					result._fixtures.add(callback.m_fixtures[i]);					
				}
			}
		} catch(Exception ex) {

		}
		return result;
	}
	
	/**
	 * Hook for subclasses. Returning false makes every callback ignore that fixture.
	 */
	public boolean criteria(Fixture f) { return true;}
	
	public class RayCastClosestCallback implements RayCastCallback {
		public boolean m_hit = false;
		public Vector2 m_point;
		public Vector2 m_normal;
		public Body m_body;
		public Fixture m_fixture;
		
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,Vector2 normal, float fraction) {
			// Returning -1 ignores this fixture and keeps the ray clipped at the current hit.
			if(!criteria(fixture)) return -1.0f;
			if(_ignoreSensors&&fixture.isSensor()) return -1.0f;
			Body body = fixture.getBody();
											
			// clip the ray at this hit so the closest one is kept
	        m_hit = true;
	        
	        // The passed vectors are copied and the copies are scaled back to pixels.
	        m_point = new Vector2(point).scl(10.0f);
	        m_normal = new Vector2(normal).scl(10.0f);
	        m_body = body;
	        m_fixture = fixture;
	        return fraction;
		}
	}

	public class RayCastAnyCallback implements RayCastCallback {
		public boolean m_hit = false;
		public Vector2 m_point;
		public Vector2 m_normal;
		public Body m_body;
		public Fixture m_fixture;
		
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,Vector2 normal, float fraction) {
			if(!criteria(fixture)) return 1.0f;
			if(_ignoreSensors&&fixture.isSensor()) return 1.0f;
			Body body = fixture.getBody();
	        m_hit = true;
	        
	        m_point = point.scl(10.0f);
	        m_normal = normal.scl(10.0f);
	        m_body = body;
	        m_fixture = fixture;
	        // Returning 0 ends the cast at this fixture, which need not be the closest one.
	        return 0f;
		}
	}

	public  class RayCastMultipleCallback  implements RayCastCallback {
		/**
		 * The third accepted hit ends the cast, so at most three hits are ever stored.
		 */
		final int e_maxCount = 3;
		Vector2[] m_points = new Vector2[e_maxCount];
		Vector2[] m_normals = new Vector2[e_maxCount];
		Body[] m_bodies = new Body[e_maxCount];
		Fixture[] m_fixtures = new Fixture[e_maxCount];
		int m_count=0;
		
	
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,Vector2 normal, float fraction) {
			if(!criteria(fixture)) return 1.0f;
			if(_ignoreSensors&&fixture.isSensor()) return 1.0f;
			Body body = fixture.getBody();
			m_points[m_count] = new Vector2(point).scl(10.0f);
			m_normals[m_count] = new Vector2(normal).scl(10.0f);
			m_bodies[m_count] = body;
			m_fixtures[m_count] = fixture;
			m_count++;
			if (m_count == e_maxCount)
			{
				return 0;
			}
			// Returning 1 keeps the full ray, so fixtures farther along are still reported.
			return 1f;
		}
	}	
}
