/*
 * Adds a sensor body to a machine and pushes fluid-like forces onto the bodies registered with it.
 * The constructor builds the stabiliser body from an asset, joins it to the machine's main body
 * with a revolute joint and keeps that body's first fixture as the reference. setBody and
 * addFixture pair the reference fixture with dynamic bodies. Each simulate call clips the
 * reference polygon against every paired body's scaled convex hull, then applies buoyancy at the
 * overlap's centroid, drag and lift at each overlap edge, and a spin-damping torque, all scaled by
 * the influence value. The latest overlap polygon is kept for drawDebug.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.alrador.assets.Assets;
import com.alrador.utils.polygon2D.Box2DData;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class Stabiliser extends System 
{

	/**
	 * Output holder so ComputeCentroid can hand back the signed polygon area alongside the
	 * centroid it returns.
	 */
	public class AreaInfo
	{
		public float area;
	}
	
	
	protected Vector2 _position;
	
	//---------------
	private final float epsilon = 0.001f;
	//---------------
	
	List<Vector2> _intersectionPoints;
	
	/**
	 * Sensor fixture of the stabiliser body, set at the end of construction; addFixture reads it,
	 * so it must be set before any fixture is registered.
	 */
	private Fixture          _refFixture;
	/**
	 * Fluid density; it turns the overlap area into displaced mass and also scales drag and lift.
	 */
	float 			 _density; 
	float 			 _buoyancyScale;
	/**
	 * Multiplies the area-based spin-damping torque in buoyancyBreak.
	 */
	float 			 _angularStopMultiplier;
	
	/**
	 * Applied to both axes of the paired body's convex hull before clipping, so the overlap region
	 * reaches past the hull itself.
	 */
	private float			_convexHullScale;
	
	/**
	 * Angular speed limit in radians per second used by angularBreak; -1 turns the limit off.
	 */
	private float			_angularVelocityBreak;
	/**
	 * Chooses between the body's own convex hull and the fixed rectangle in _fakedPolygon as the
	 * clipping polygon.
	 */
	private boolean			_useFakedConvexHull;
	private Polygon			_fakedPolygon;
	/**
	 * Influence factor in [0, 1] applied to every force and torque, kept in range by setInfluence.
	 */
	private float			_value;
	
	/**
	 * Pairs of reference fixture and dynamic body; SimpleEntry compares key and value, so
	 * registering the same body again does not add a second pair.
	 */
	private Set < Entry < Fixture, Body > > m_BodyFixturePair;
	/**
	 * How many times each body has been registered through addFixture, seeded with 0 when its pair
	 * is first added.
	 */
	private Map< Body, Integer > m_BodyCounter;
	
	
	//--------------------------------
	
	public Stabiliser( Machine i_pParent, String name )
	{
		super( i_pParent, name );
		
		
		_position = new Vector2();
		_intersectionPoints = new ArrayList<Vector2>();
		_refFixture = null;
		_density = 1.f;
		_buoyancyScale = 1.f;
		_angularStopMultiplier = 180.f;
		
		_convexHullScale = 1.3f;
		
		_angularVelocityBreak = 4f;
		_useFakedConvexHull = false;
		_fakedPolygon = null;
		_value = 1f;
		
		m_BodyFixturePair = new HashSet < Entry< Fixture, Body > >();
	    m_BodyCounter     = new HashMap< Body,    Integer >();
		
		// Built only when the faked hull is enabled; the rectangle spans -20..20 in x and -20..10
		// in y.
		if ( _useFakedConvexHull )
		{		
			_fakedPolygon = new Polygon();
			_fakedPolygon.setVertices( new float[] { -20.f, -20.f, -20.f, 10.f, 20.f, 10.f, 20.f, -20.f } );
		}
		
		// Runs last because it creates the sensor body and sets _refFixture, which addFixture
		// needs.
		attachSensorToPlane( i_pParent );
	}
	
	
	//--------------------------------
	private void torqueRotationBreak( )
	{		
		// Steers the body upright with a proportional torque. The error is the target angle minus
		// the current angle plus one sixtieth of the angular velocity as a look-ahead, wrapped
		// into [-π, π], then multiplied by inertia and 60. Example: an error of 0.1 rad with
		// inertia 2 gives a torque of 12.
		Body b = body().b2body();
		
		float measuredAngle = b.getAngle();			
		Vector2 target = new Vector2( body().position() ).add( 0.f, 100.f ).sub( b.getPosition() );
		
		// atan2(-x, y) measures from +y, so a target straight above gives 0 and one to the right
		// gives -π/2.
		float desiredAngle = (float) Math.atan2( -target.x, target.y );
		
		desiredAngle -= measuredAngle + b.getAngularVelocity() / 60.f;
		
		while ( desiredAngle < -MathUtils.PI ) desiredAngle += MathUtils.PI2;
		while ( desiredAngle >  MathUtils.PI ) desiredAngle -= MathUtils.PI2;
		
		
		b.applyTorque( b.getInertia() * ( 60.f * desiredAngle ), true );
	}
	
	
	
	
	//--------------------------------
	private void angularRotationBreak( )
	{
		// Uses the same angle error as torqueRotationBreak, but the correction is 20 times the
		// error clamped to ±15 degrees (about ±0.262 rad), scaled by inertia and given as an
		// angular impulse, next to a damping torque of -5000 times the angular velocity. Example:
		// an error of 0.05 rad gives 1.0, clamped to 0.262.
		Body b = body().b2body();
		
		float measuredAngle = b.getAngle();
				
		Vector2 target = new Vector2( body().position() ).add( 0.f, 100.f ).sub( b.getPosition() );
			
		
		float desiredAngle = (float) Math.atan2( -target.x, target.y );
		
		desiredAngle -= measuredAngle + b.getAngularVelocity() / 60.f;		
		
		while ( desiredAngle < Math.toRadians( -180.0 ) ) desiredAngle += Math.toRadians( 360.0 );
		while ( desiredAngle > Math.toRadians( 180.0 ) ) desiredAngle -= Math.toRadians( 360.0 );
		
		
		float max = (float) Math.toRadians( 15.0 );
		float min = -max;
		
		float power = 20.f;
		
		float desiredTorque = b.getInertia() * Math.min( max, Math.max( min, power * desiredAngle ) );

		body().applyTorque( -5000.f * b.getAngularVelocity(), true );
		body().applyAngularImpulse( desiredTorque, true );
	}
	
	
	private void buoyancyBreak( )
	{
		// Only bodies with non-null user data are clipped; the overlap polygon then drives, in
		// order, buoyancy at its centroid, drag and lift per edge, and spin damping.
		for ( Entry< Fixture, Body > pair : m_BodyFixturePair )
		{
			Fixture fixture	= pair.getKey();
			Body body		= pair.getValue();
			
			boolean l_bIntersected = false;
			
			List<Vector2> intersectionPoints = new ArrayList<Vector2>();
			
			PhysicBody b2 = (PhysicBody) body.getUserData();
			
			if ( b2 != null )
			{
				l_bIntersected = findIntersectionOfFixtureAndPhysicBody( fixture, b2, intersectionPoints );
			}
			
			if ( l_bIntersected )
			{
				// A copy is kept so drawDebug shows the overlap of the last pair that intersected.
				_intersectionPoints = new ArrayList<Vector2>( intersectionPoints );
				
				Vector2 forceCenter;
				AreaInfo areaInfo = new AreaInfo();
				forceCenter = ComputeCentroid( intersectionPoints, areaInfo );
				
				// The area from ComputeCentroid is signed; clockwise or tiny overlaps come back as
				// 0 and give no buoyancy.
				float displacedMass = _density * areaInfo.area;
								
				// Points up: (0, -100) scaled by -mass gives (0, 100·mass); with density 1 and
				// area 2 that is (0, 200) before _buoyancyScale and influence.
				Vector2 buoyancyForce = new Vector2( 0.f, -100.f ).scl( -displacedMass );
				
				
				buoyancyForce.scl( _buoyancyScale );
				
				PhysicBody pB = (PhysicBody) body.getUserData();
				
				// scl changes the vector in place, so the influence factor is applied to
				// buoyancyForce itself as it is passed.
				if ( pB != null )
					b2.applyForce( buoyancyForce.scl( _value ), forceCenter, true );
				else
					body.applyForce( buoyancyForce.scl( _value ), forceCenter, true );
				
				
				Vector2 netForce = new Vector2();
				
				// Walks each edge v0→v1 including the closing edge from the last point back to the
				// first; i advances inside the get call, so the continue below still moves on.
				for ( int i = 0; i < intersectionPoints.size(); )
				{			    
					// Reset for every edge, since each edge's force is applied at its own
					// midpoint.
					netForce.setZero();
					Vector2 v0 = intersectionPoints.get( i );
					Vector2 v1 = intersectionPoints.get( ++i % intersectionPoints.size() );
					
					Vector2 midPoint = new Vector2( v0 ).add( v1 );
					midPoint.scl( 0.5f );
					
					Vector2 mid = new Vector2( midPoint );
					
					// velocity of the edge midpoint relative to the stabiliser
					Vector2 vt =     new Vector2( body.getLinearVelocityFromWorldPoint( mid ) );
					// Subtracting the stabiliser body's velocity makes vt the body's velocity
					// relative to the sensor at that point.
					vt.sub( fixture.getBody().getLinearVelocityFromWorldPoint( mid ) );
					
					Vector2 normal = new Vector2( v1 ).sub( v0 );
					
					// Normalize turns vt and normal into unit vectors and returns their lengths;
					// below 0.001 it returns 0 and leaves the vector as it was, which makes both
					// forces for that edge zero.
					float vtLen = Normalize( vt );
					
					float _length = Normalize( normal );
					
					// b2Cross(-1, n) is n rotated by -90 degrees, (n.y, -n.x); edges whose rotated
					// normal points against the relative velocity are skipped.
					float dragDot = b2Dot( b2Cross( -1f, normal ), vt );
					
					if ( dragDot < 0f )
						continue;	 

					float dragMod = dragDot * 0.25f;	//base drag coefficient
					float liftMod = dragDot * 0.25f;	//lift coefficient
					
					// Example: dragDot 1, edge length 2, density 1 and speed 10 give 0.25·2·1·100
					// = 50, capped at 2000 and applied opposite to vt.
					float dragForceMag = dragMod * _length * _density * vtLen * vtLen;		
					dragForceMag = b2Min( dragForceMag, 2000f );
					Vector2 dragForce = new Vector2( vt ).scl( -dragForceMag );
					
					//apply drag
					netForce.add( dragForce );
					
					
					//apply lift
					float liftForceMag = liftMod * _length * _density * b2Dot( normal, vt ) * vtLen * vtLen;
					// The lift magnitude also multiplies by the dot of the edge direction with vt,
					// so it can be negative; only the upper bound of 500 is enforced.
					liftForceMag = b2Min( liftForceMag, 500f );
					// b2Cross(1, vt) is vt rotated by +90 degrees, so lift acts across the
					// relative flow.
					Vector2 liftDir = b2Cross( 1f, vt );
					Vector2 liftForce = new Vector2( liftDir ).scl( liftForceMag );

					netForce.add( liftForce );

					
					if ( pB != null )
						b2.applyForce( netForce.scl( _value ), mid, true );
					else
						body.applyForce( netForce.scl( _value ), mid, true );
				}
				
				//torque is dependent on local angular velocity and area of
				//overall polygon, since any spinning motion will cause some
				//part of the polygon to rotate forwards and back through the
				//fluid, and large polygons will be affected more.
				float rotationalInertia = areaInfo.area ;
				
				// Example: area 3 and angular velocity 0.5 give -1.5; times 180 and influence 1
				// that is a torque of -270 against the spin.
				float torque = -rotationalInertia * body.getAngularVelocity();
					
				if ( pB != null )
					b2.applyTorque( torque * _angularStopMultiplier * _value, true );
					else
						body.applyTorque( torque * _angularStopMultiplier * _value, true );
			}
		}
	}
	
	@Override
	public void simulate( double i_fTimeSinceLastFrame )
	{
		// Only buoyancyBreak runs each step, and the frame time is not used.
		buoyancyBreak();
	}
	
	@Override public void damage( double i_fDamagePoints ) {  }
	
	private void angularBreak( )
	{
		// Clamps each paired body's angular speed to _angularVelocityBreak while keeping its sign:
		// with the limit 4, -6 becomes -4 and 3 is left unchanged.
		for ( Entry< Fixture, Body > pair : m_BodyFixturePair )
		{
			Body body		= pair.getValue();
			
			if ( _angularVelocityBreak != -1f )
			{
				float avel = body.getAngularVelocity();
				
				if ( Math.abs( avel ) > _angularVelocityBreak )
				{
					int angleSign = 1;
					if ( avel < 0f ) angleSign = -1;
										
					body.setAngularVelocity( angleSign * _angularVelocityBreak );
				}
			}
		}
	}
	
	
	private float b2Dot( Vector2 i_vA, Vector2 i_vB )
	{
		return i_vA.x * i_vB.x + i_vA.y * i_vB.y;
	}
	
	/**
	 * Scalar 2D cross product; its sign tells on which side of a the vector b lies, and its value
	 * is twice the signed triangle area.
	 */
	private float b2Cross( Vector2 i_vA, Vector2 i_vB )
	{
		return i_vA.x * i_vB.y - i_vA.y * i_vB.x;
	}
	

	/**
	 * Rotates a by 90 degrees and scales it by s: s = 1 turns (1, 0) into (0, 1), s = -1 into (0,
	 * -1).
	 */
	private Vector2 b2Cross( float s, Vector2 a )
	{
		return new Vector2( -s * a.y, s * a.x );
	}
	
	private float b2Min( float a, float b )
	{
		return a < b ? a : b;
	}
		
	
	/**
	 * Normalises v in place and returns its former length; vectors shorter than epsilon are left
	 * untouched and report length 0.
	 */
	private float Normalize( Vector2 v )
	{
		float length = v.len();
		
		if( length < epsilon )
		{
			return 0.0f;
		}
		float invertedLength = 1.0f / length;
		v.x *= invertedLength;
		v.y *= invertedLength;

		return length;
	}
	
	@Override
	public void setBody( PhysicBody body )
	{
		// Every fixture of the new body is registered, and each addFixture call bumps that body's
		// counter, so a body with three fixtures ends with a count of 3.
		super.setBody( body );
		
		Iterator< Fixture > list = body.b2body().getFixtureList().iterator();
		
		Fixture f;
		
		while ( list.hasNext() )
		{
			f = list.next();
			
			addFixture( f );
		}
	}
	
	// /////////////
	public PhysicBody getBody()
	{
		return body();
	}
	

	
	
	/////////////////
	public void addFixture( Fixture fixture )
	{
		// Pairs are made only while the reference fixture is a sensor and the incoming body is
		// dynamic; the pair always holds _refFixture, not the fixture passed in.
		if ( _refFixture.isSensor() && fixture.getBody().getType() == BodyDef.BodyType.DynamicBody )
		{
			Entry< Fixture, Body > pair = new AbstractMap.SimpleEntry< Fixture, Body >( _refFixture, fixture.getBody() );
			
			if ( m_BodyFixturePair.add( pair ) )
			{
				m_BodyCounter.put( pair.getValue(), 0 );
			}
			
			// The counter was seeded with 0 when the pair was new, so get returns a value here.
			Integer curr = m_BodyCounter.get( pair.getValue() );
			m_BodyCounter.put( pair.getValue(), curr + 1 );
		}		
	}
	
	/**
	 * Splits the polygon into triangles fanned from the origin and sums their signed areas and
	 * area-weighted centroids. Example: the unit square (0,0),(1,0),(1,1),(0,1) gives triangle
	 * areas 0, 0.5, 0.5, 0 and centroid (0.5, 0.5). Fewer than 3 points returns null with the area
	 * untouched; a total not above epsilon, including any clockwise polygon, sets the area to 0
	 * and returns the unscaled sum.
	 */
	private Vector2 ComputeCentroid( List< Vector2 > list, AreaInfo outAreaInfo )
	{
		int count = list.size();
		
		if ( count < 3 ) 
			return null;

		Vector2 c = new Vector2();
		outAreaInfo.area = 0.0f;

		// pRef is the reference point for forming triangles.
		// It's location doesn't change the result (except for rounding error).
		Vector2 pRef = new Vector2();
		float inv3 = 1.0f / 3.0f;
	

		for (int i = 0; i < count; )
		{
			// Triangle vertices.
			Vector2 p1 = pRef;
			Vector2 p2 = list.get( i );
			
			Vector2 p3;
			
			if ( ++i < count )
				p3 = list.get( i );
			else
				p3 = list.get( 0 );

			Vector2 e1 =       new Vector2( p2 ).sub( p1 );
			Vector2 e2 =       new Vector2( p3 ).sub( p1 );

			float D = b2Cross( e1, e2 );

			float triangleArea = 0.5f * D;
			outAreaInfo.area += triangleArea;

			// Area weighted centroid
			c.add(                     new Vector2( p1 ).add( p2 ).add( p3 ).scl( triangleArea * inv3 ) );
		}
		
		// Centroid
		if ( outAreaInfo.area > epsilon ) 
			c.scl( 1.0f / outAreaInfo.area );
		else				
			outAreaInfo.area = 0f;

		return c;
	}
	

	
	
	
	// Sutherland-Hodgman clipping.
    private boolean inside (Vector2 cp1, Vector2 cp2, Vector2 p) {
        // True only when p lies strictly left of the directed edge cp1→cp2; points on the line
        // count as outside.
        return (cp2.x-cp1.x) * (p.y-cp1.y) > (cp2.y-cp1.y) * (p.x-cp1.x);
    }

    /**
     * Intersects the infinite lines through cp1–cp2 and s–e with the determinant form; n3 is the
     * reciprocal of the cross product of the two direction vectors, which is zero for parallel
     * lines.
     */
    private Vector2 intersection (Vector2 cp1, Vector2 cp2, Vector2 s, Vector2 e) {
        Vector2 d1 = new Vector2(cp1.x - cp2.x, cp1.y - cp2.y);
        Vector2 d2 = new Vector2(s.x - e.x, s.y - e.y);
        float n1 = cp1.x * cp2.y - cp1.y * cp2.x, n2 = s.x * e.y - s.y * e.x;
        float n3 = 1 / (d1.x * d2.y - d1.y * d2.x);
        return new Vector2((n1 * d2.x - n2 * d1.x) * n3, (n1 * d2.y - n2 * d1.y) * n3);
    }
	
	/**
	 * Clips the fixture's polygon against the body's hull, writes the overlap in world coordinates
	 * into intersection, and returns false when there is none. Only polygon fixtures and hulls
	 * with at least three vertices are handled.
	 */
	private boolean findIntersectionOfFixtureAndPhysicBody( Fixture fixtureA, PhysicBody b2, List< Vector2 > intersection )
	{
		PolygonShape bFix;
		
		if ( fixtureA.getShape().getType() == Shape.Type.Polygon )
			bFix = (PolygonShape) fixtureA.getShape();	
		else
			return false;
		
		
		Polygon bb;
		
		if ( !_useFakedConvexHull )
		{
			bb = b2.GetConvexHull();
			// The scale is set on the returned hull object, and getTransformedVertices below
			// applies it.
			bb.setScale( _convexHullScale, _convexHullScale );
		}
		else
		{
			bb = _fakedPolygon;
			bb.setRotation( b2.rotation() );
		}
				
		
		if ( bb == null || bb.getVertices() == null ) return false;
		
		float[] l_Vertices = bb.getTransformedVertices();
		
		if ( l_Vertices.length < 6 ) return false;
		
		Vector2 localVec = new Vector2();
	
		// Subject polygon: the fixture's local vertices mapped to world space; the output list
		// starts as this polygon and is clipped in place.
		for (int i = 0; i < bFix.getVertexCount(); ++i)
		{
			bFix.getVertex( i, localVec );
			
			Vector2 worldVector  = 
				fixtureA.getBody().getWorldPoint( localVec );
			
			intersection.add( new Vector2( worldVector ) );
		}

		// Clipping polygon in world coordinates
		List< Vector2 > list = new ArrayList< Vector2 >();

		Vector2 tempVec = new Vector2();
		// Hull vertices come as flat x,y pairs, and each is mapped through the body's transform
		// into world space.
		for ( int i = 1; i < l_Vertices.length; i += 2 )
		{			 
			tempVec.set( l_Vertices[ i - 1 ], l_Vertices[ i ] );
			list.add( new Vector2( b2.b2body().getWorldPoint( tempVec ) ) );
		}

		
		
		
	    // Sutherland–Hodgman: each hull edge runs from the previous vertex cp1 to the current one,
	    // and the subject is cut against each edge in turn. The left-of-edge test keeps the
	    // interior only when the hull vertices run counter-clockwise.
	    Vector2 cp1 = list.get( list.size() - 1);
	  
	    
	    for ( int j = 0; j < list.size(); ++j )
	    {
	    	Vector2 polygonEdgeStart =	new Vector2( list.get(j) );
	    	
	    	// Once an edge has removed every point, nothing can come back, so the search stops
	    	// early.
	    	if ( intersection.isEmpty() )
	    		return false;
	    	
	    	List< Vector2 > inputList =		new ArrayList< Vector2 >( intersection );
	    	intersection.clear();
	    	
	        Vector2 s = new Vector2( inputList.get(inputList.size() - 1));
	        
	        for ( int i = 0; i < inputList.size(); ++i )
	        {
	        	Vector2 e = 	new Vector2( inputList.get(i) );
	        	
	            // Four cases per subject edge s→e: both inside keeps e; entering adds the crossing
	            // and then e; leaving adds only the crossing; both outside adds nothing.
	            if ( inside( cp1, polygonEdgeStart, e ) )
	            {
	                if ( !inside( cp1, polygonEdgeStart, s ) )
	                {	                	
	                	intersection.add( intersection( cp1, polygonEdgeStart, s, e ) );
	                }
	                
	                intersection.add( e );
	            }else if ( inside( cp1, polygonEdgeStart, s ) )
	            {
	                intersection.add( intersection( cp1, polygonEdgeStart, s, e ) );
	            }
	            	
	            s = e;
	        }
	        
	        // The current hull vertex becomes the start of the next clip edge.
	        cp1 = new Vector2( polygonEdgeStart );
	    }
	    
	    if ( intersection.isEmpty() ) 
	    	return false;
		
		return true;

	}
	
	public List< Vector2 > getIntersectionPoints()
	{
		return _intersectionPoints;
	}
	
	public void drawDebug( ShapeRenderer renderer, BitmapFont font, SpriteBatch batch )
	{
		// Draws the last overlap as a closed red outline whose final segment joins the last point
		// to the first; an empty list draws nothing, and the renderer must not already be between
		// begin and end.
		List<Vector2> il = getIntersectionPoints();
		
		
		renderer.setColor( Color.RED );
		
		renderer.begin( ShapeRenderer.ShapeType.Line );
		
		for ( int i = 1; i < il.size() + 1; ++i )
		{
			Vector2 ch = il.get( (i - 1) % il.size() );
			Vector2 ch2 = il.get( (i) % il.size() );
			
			renderer.line( ch, ch2 );

		}

		
		renderer.end();
	}
	
	public void setInfluence( float i_fValue )
	{
		// Clamps to [0, 1]: -0.5 becomes 0 and 1.7 becomes 1.
		if ( i_fValue < 0 ) 
			i_fValue = 0;
		
		_value = i_fValue > 1 ? 1 : i_fValue;
	}
	
	
	private void attachSensorToPlane( Machine i_pMachine )
	{		
		// Angle and position are set before create so the body is built at the machine's position;
		// the joint is anchored at that same point between the machine's main body and the new
		// body, and the new body's first fixture becomes the reference used by addFixture.
		PhysicBody l_pStabiliserBody = 
				BodyProvider.createBody( 
						( Box2DData ) Assets.GetInstance().get( "bodies/megatron_stabiliser.body" ),
						null, 
						Assets.GetInstance().GetConvexHullAtlas(), Assets.GetInstance().GetConcaveHullAtlas(), false );
		
		l_pStabiliserBody.setAngle( 0.0 );
		l_pStabiliserBody.setPosition( i_pMachine.position() );
		
		l_pStabiliserBody.create( i_pMachine.world() );
		
		i_pMachine.addBody( l_pStabiliserBody, PhysicalObject.BodyRendered1 );
		

		Vector2 l_v2TweenPos = new Vector2( i_pMachine.position() );			
		
		RevoluteJointDef l_pDef = new RevoluteJointDef();			
		l_pDef.initialize( i_pMachine.mainBody().b2body(), l_pStabiliserBody.b2body(), new Vector2( l_v2TweenPos.x, l_v2TweenPos.y ) );
		l_pDef.enableMotor = true;
		
		
		PhysicJoint l_pTweenJoint = new PhysicJoint();
		l_pTweenJoint.create( l_pDef, i_pMachine.world() );
		l_pTweenJoint.setBodies( i_pMachine.mainBody(), l_pStabiliserBody );
		
		i_pMachine.addJoint( l_pTweenJoint );
		
		_refFixture = l_pStabiliserBody.b2body().getFixtureList().get( 0 );
	}
	
	

	
}
