/*
 * Geometry helpers for scene2d that build outline point arrays (circle arcs, rounded boxes),
 * measure actor and group bounds, and convert between point arrays, BoundingBox and Rectangle.
 * Stage-space bounds come from transforming four local corners with localToStageCoordinates,
 * boxing them in a BoundingBox and flattening that to an axis-aligned Rectangle, so rotation and
 * scale enlarge the result.
 */
package com.alrador.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.alrador.pathes.LinearPath;

public class GeoUtil {
	
    /**
     * Full turn from angle 0; 4 segments give 5 arc points, the first at 0 and the last at 2π,
     * plus the center.
     */
    public static Vector2[] getCircle(int segments, float radius, Vector2 center) {
	    return getCircle(0f, 2f * MathUtils.PI, segments, radius, center);
    }
    
    /**
     * Points on a circle arc of 'sweep' radians, beginning at angle 'start'.
     * The array holds segments + 1 arc points followed by the center.
     */
    public static Vector2[] getCircle(float start, float sweep, int segments, float radius, Vector2 center) {
    	
    	
	    	// Segments 3 gives 3+1 arc points plus the center, 5 entries.
	    	int numberOfPoints = segments + 1 + 1;
	    	Vector2[] result = new Vector2[numberOfPoints];
	    	
	        float delta = 0.0f; 
	        
	        
	        // With zero segments delta stays 0, so the single arc point lies at angle start and
	        // nothing is divided by zero.
	        if (segments != 0) 
	        	delta = (sweep/(float)segments);
	        
	        for (int i = 0; i < segments + 1; i++) {
	        	double x = radius * Math.cos(i * delta + start);
	        	double  y = radius * Math.sin(i * delta + start);
	        	// Points are computed around the origin and then shifted by center; a negative
	        	// sweep runs the arc clockwise.
	        	result[i] = (new Vector2((float)x,(float)y)).add(center);
	        }
	        
	        // Last point is the center
	        result[numberOfPoints-1] = new Vector2(0f,0f).add(center);

	    return result;
    }
		
	/**
	 * Get the accumunated area of an actor group
	 * Scaling is not calculated, onyl the position and size of a child
	 */
    public static Rectangle CalculateLocalGroupRectangle_deep(Group group) {
    	// Starts the recursion with nothing accumulated; the result is null if neither the group
    	// nor any subgroup has children.
    	return __CalculateLocalGroupRectangle_deep(group, null);
    }
    
    /**
     * Each group's rectangle of its direct children is merged as-is in that group's own local
     * coordinates; no parent offset is applied before merging.
     */
    private static Rectangle __CalculateLocalGroupRectangle_deep(Group group, Rectangle result) {
    	
    	Rectangle tmpResult = CalculateLocalGroupRectangle(group);
    	
    	if (tmpResult != null)
    		if (result == null) {
    			result = tmpResult;
    		} else {
    			result.merge(tmpResult);
    		}

    	SnapshotArray<?> actors = group.getChildren();
    	
    	for (int i=0; i < actors.size; i++) {
        	Actor actor = (Actor)actors.get(i);
    		if ((actor instanceof Group)) {
    			result = __CalculateLocalGroupRectangle_deep((Group)actor, result);
    		} 
    	}
    	
    	return result;
    }
	
    
    /**
     * Uses only position and size, in the parent's coordinates; scale, rotation and origin are
     * ignored.
     */
    public static Rectangle CalculateActorRectangle(Actor actor) {
    	Vector2 min = new Vector2(0f,0f);
    	Vector2 max = new Vector2(0f,0f);
    	
    	min.x = actor.getX();
    	min.y = actor.getY();
    	
    	max.x = min.x + actor.getWidth();
    	max.y = min.y + actor.getHeight();
    	
    	Rectangle result = new Rectangle(min.x,min.y, max.x - min.x, max.y - min.y);
    	
    	return result;
    }
	
	
	
	/**
	 * Get the accumunated area of an actor group
	 * Scaling is not calculated, onyl the position and size of a child
	 */
	public static Rectangle CalculateLocalGroupRectangle(Group group) {
		Rectangle result = null;
		SnapshotArray<?> actors = group.getChildren();


		// An empty group returns null.
		if (actors.size != 0) 
			result = CalculateActorRectangle((Actor)actors.get(0));

		
		// Starts at 1 because child 0 seeded the result; merge grows it to cover each further
		// child.
		for (int i=1;i<actors.size;i++) {
	    	Actor actor = (Actor)actors.get(i);
			result.merge(CalculateActorRectangle(actor));
		}
		
		return result;
	}	

	
	/**
	 * Returns the children's local rectangle as four stage-space corners in the order (x,y),
	 * (x+w,y), (x+w,y+h), (x,y+h). include_size merges the group's own 0,0,width,height area
	 * first, and a childless group falls back to a zero-size rectangle at its origin.
	 */
	public static Vector2[] GetGlobalBoundsGroup(Group group, boolean include_size) {
		Rectangle local_rectangle = CalculateLocalGroupRectangle(group);
		if (local_rectangle == null)
			local_rectangle = new Rectangle();

		if (include_size)
			local_rectangle.merge(new Rectangle(0,0,group.getWidth(), group.getHeight()));
		
		Vector2 topLeft = new Vector2(local_rectangle.x, local_rectangle.y);
	    // localToStageCoordinates transforms the vector in place and returns it; scl(1f) leaves it
	    // unchanged.
	    topLeft = group.localToStageCoordinates(topLeft).scl(1f);
	    Vector2 topRight = new Vector2(local_rectangle.x + local_rectangle.getWidth(), local_rectangle.y);
	    topRight = group.localToStageCoordinates(topRight).scl(1f);
	    Vector2 bottomRight = new Vector2(local_rectangle.x + local_rectangle.getWidth(), local_rectangle.y + local_rectangle.getHeight());
	    bottomRight = group.localToStageCoordinates(bottomRight).scl(1f);
	    Vector2 bottomLeft = new Vector2(local_rectangle.x , local_rectangle.y + local_rectangle.getHeight());
	    bottomLeft = group.localToStageCoordinates(bottomLeft).scl(1f);

	    
	    Vector2[] result = new Vector2[4];
	    result[0] = new Vector2(topLeft.x, topLeft.y);
	    result[1] = new Vector2(topRight.x, topRight.y);
	    result[2] = new Vector2(bottomRight.x, bottomRight.y);
	    result[3] = new Vector2(bottomLeft.x, bottomLeft.y);
		
		return result;
	}	
	
	
	
	
	
	
	/**
	 * Returns the global position of a actors bounding box with 4 corners Vector2
	 */
	public static Vector2[] GetGlobalBoundsActor(Actor actor) {
		
		// In its own space the actor's box starts at 0,0, so the stage transform applies the
		// actor's position, scale and rotation to the corners.
		Rectangle local_rectangle = new Rectangle(0, 0, actor.getWidth(), actor.getHeight());
		
		Vector2 topLeft = new Vector2(local_rectangle.x, local_rectangle.y);
	    topLeft = actor.localToStageCoordinates(topLeft).scl(1f);
	    Vector2 topRight = new Vector2(local_rectangle.x + local_rectangle.getWidth(), local_rectangle.y);
	    topRight = actor.localToStageCoordinates(topRight).scl(1f);
	    Vector2 bottomRight = new Vector2(local_rectangle.x + local_rectangle.getWidth(), local_rectangle.y + local_rectangle.getHeight());
	    bottomRight = actor.localToStageCoordinates(bottomRight).scl(1f);
	    Vector2 bottomLeft = new Vector2(local_rectangle.x , local_rectangle.y + local_rectangle.getHeight());
	    bottomLeft = actor.localToStageCoordinates(bottomLeft).scl(1f);

	    
	    Vector2[] result = new Vector2[4];
	    result[0] = new Vector2(topLeft.x, topLeft.y);
	    result[1] = new Vector2(topRight.x, topRight.y);
	    result[2] = new Vector2(bottomRight.x, bottomRight.y);
	    result[3] = new Vector2(bottomLeft.x, bottomLeft.y);

	    
		return result;
	}
	
	/**
	 * Returns a rectangle with converted array to bounding box
	 */
	public static Rectangle convertToBoundingRectangle(Vector2[] vertices) {
		
	    // An empty array leaves min and max at 0,0 and yields a zero-size rectangle at the origin.
	    Vector2 min = new Vector2(0f,0f);
	    Vector2 max = new Vector2(0f,0f);
	
	    if (vertices.length != 0) {
		    Vector2 tmpVector = vertices[0];
		    
		    min.x = tmpVector.x;
		    min.y = tmpVector.y;
		    
		    max.x = tmpVector.x;
		    max.y = tmpVector.y;
	    }
	    
	    
	
	    // Element 0 seeded min and max, so scanning from 1 widens them; (2,5), (-1,3), (4,1) give
	    // x -1, y 1, width 5, height 4.
	    for (int i=1;i<vertices.length;i++) {
		    Vector2 tmpVector = vertices[i];
		    
		    if (tmpVector.x < min.x)
		    	min.x = tmpVector.x;
		    
		    if (tmpVector.y < min.y)
		    	min.y = tmpVector.y;
		    
		    if (tmpVector.x > max.x)
		    	max.x = tmpVector.x;
		    
		    if (tmpVector.y > max.y)
		    	max.y = tmpVector.y;
	    	
	    }

	    Rectangle rect = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
	    
	    return rect;
	}
	
	/**
	 * Get a Rectangel around an actor group without rotation angle
	 */
	public static Rectangle GetAxisAlignRectangleByGroup(Group group) {
		// The result starts as a zero-size rectangle at 0,0 and merge keeps that point, so
		// children spanning 100..150 on both axes give 0,0,150,150.
		Rectangle result = new Rectangle();

		SnapshotArray<?> actors =  group.getChildren();
		for (int i=0;i<actors.size;i++) {
	    	Actor actor = (Actor)actors.get(i);
	    	
	    	  // A subgroup is measured by its direct children's corners, without its own size.
	    	  if ((actor instanceof Group)) {

	  	    	result.merge(
	    	    	  convertToBoundingRectangle(GeoUtil.GetGlobalBoundsGroup((Group)actor, false))
	    	    );
	    		  
	    		  
	    	  } else {

	    	    result.merge(
	    	    	  convertToBoundingRectangle(GeoUtil.GetGlobalBoundsActor(actor))
	    	    );
	    	  }

  
		}
		
		
		return result;
	}
	
	/**
	 * Returns a rectangle increased by scaling and rotation of the actor
	 */
	public static Rectangle GetAxisAlignRectangle(Actor actor) {

		// All four stage-space corners are boxed, so a rotated actor yields a wider rectangle than
		// its width and height.
		return BoundingBoxToRectangle(GetBoundingBox(actor));
	}
	
	/**
	 * Returns simple rounded edge shape
	 * @param n  morethen 1.0f. bigger = more edges in corners
	 */
	public static Vector2[] getRoundedBox(float width, float height, float radius, float n, Vector2 center) {
		// The outline starts at (radius,0) and goes up the left edge, across the top, down the
		// right edge and back along the bottom. Each corner adds one straight-edge point and
		// 'segments' arc points.
		Vector2[] vertices;
		Vector2[] result;
	    
	    int index = 0;
	    int index2 = 0;
	    int segments = 0;
	    
		
	    // Each of the four corners adds one straight-edge point plus 'segments' arc points, 4 * (2
	    // + (int)n) = 8 + 4n; n 2.7 truncates to 2, giving segments 3 and 16 points. Radius 0
	    // keeps only the four edge points.
	    if (radius != 0.0f) {
	    	index = 8;
	    } else {
	    	index = 4;
	    }

	    if (radius != 0.0f) {
	    	segments = 1 + (int)n;
	    	index = index + 4 * (int)n;
	    }
	    
	    
	    
	    
	    result = new Vector2[index];
	    
  
	    // The point (radius,0) equals the lower-left arc's start, which is why the arc loop begins
	    // at index 1.
	    Vector2 corner = new Vector2(radius,0);
	    
	    result[index2] = corner;
	    index2++;
	    
	    
	    // The loop skips the arc's start, which equals the previous point, and the center, so
	    // the copied points end at (0,radius).
	    vertices = GeoUtil.getCircle(MathUtils.PI*3f/2f, -MathUtils.PI/2f, segments, radius, new Vector2(radius,radius));
	    for (int i = 1;i < vertices.length-1;i++) {
	    	Vector2 tempPoint = vertices[i];
	    	result[index2] = new Vector2(tempPoint.x, tempPoint.y);
	    	index2++;
	    }
	    
	    //Corner
	    corner = new Vector2(0f,height-radius);
	    result[index2] = corner;
	    index2++;
	    

	    // Upper-left arc runs from angle π to π/2 around (radius, height-radius); its start
	    // repeats the corner point just added.
	    vertices = GeoUtil.getCircle(MathUtils.PI, -MathUtils.PI/2f, segments, radius, new Vector2(radius,height-radius));
	    for (int i = 1;i < vertices.length-1;i++) {
	    	Vector2 tempPoint = vertices[i];
	    	result[index2] = new Vector2(tempPoint.x, tempPoint.y);
	    	index2++;
	    }
	    
		
	    
	    //Corner
	    corner = new Vector2(width-radius,height);
	    result[index2] = corner;
	    index2++;
	    
	    
	    
	    // Upper-right arc runs from π/2 to 0 around (width-radius, height-radius), ending at
	    // (width, height-radius).
	    vertices = GeoUtil.getCircle(MathUtils.PI/2f,  -MathUtils.PI/2f, segments, radius, new Vector2(width-radius,height-radius));
	    for (int i = 1;i < vertices.length-1;i++) {
	    	Vector2 tempPoint = vertices[i];
	    	result[index2] = new Vector2(tempPoint.x, tempPoint.y);
	    	index2++;
	    }
	    
	    //Corner
	    corner = new Vector2(width,radius);
	    result[index2] = corner;
	    index2++;
	    
	    
	    
	    // Lower-right arc runs from 0 to -π/2 around (width-radius, radius), ending at
	    // (width-radius, 0).
	    vertices = GeoUtil.getCircle(MathUtils.PI*0f,-MathUtils.PI/2f, segments, radius, new Vector2(width-radius,radius));
	    for (int i = 1;i < vertices.length-1;i++) {
	    	Vector2 tempPoint = vertices[i];
	    	result[index2] = new Vector2(tempPoint.x, tempPoint.y);
	    	index2++;
	    }
		
		
		return result;
	}
	
	
	
	
	
	
	/**
	 * min and max land in the shared static scratch vectors and are copied into a new Rectangle
	 * before return; z is dropped.
	 */
	public static Rectangle BoundingBoxToRectangle(BoundingBox bb) {
		
		Vector3 min = bb.getMin(_tmpMin);
		Vector3 max = bb.getMax(_tmpVec2j1); 
		
	    Rectangle rect = new Rectangle(min.x, min.y, max.x - min.x, max.y - min.y);
	    
	    return rect;
		
	}
	
	
	/**
	 * Similar to GetAxisAlignRectangle function
	 */
	public static BoundingBox GetBoundingBox(Group group, boolean include_size) {
		
		return BoundsToBoundingBox(GetGlobalBoundsGroup(group, include_size));
	}
	
	public static BoundingBox GetBoundingBox(Actor actor) {

		return BoundsToBoundingBox(GetGlobalBoundsActor(actor));
	}
	
	
	/**
	 * Each Vector2 becomes a Vector3 with z 0, and BoundingBox.set spans all of them.
	 */
	public static BoundingBox BoundsToBoundingBox(Vector2[] globalBounds) {
		BoundingBox bb = new BoundingBox();
		
		bb.set(ArrayConvert.toVector3Array(globalBounds));
		
		return bb;
	}
	
	
	/**
	 * Convert a polygon points to a closed linear path
	 */
	public static Path<Vector2> GetBezierHull(Polygon polygon) {
	    // getVertices gives the polygon's local vertices, so its position, rotation and scale are
	    // not applied.
	    float[] vertices = polygon.getVertices();
	    Vector2 vectors[] = new Vector2[vertices.length/2];
	    
	    // An odd trailing value is skipped, since the loop only reads complete pairs.
	    for (int i=1;i<vertices.length;i+=2) {
	  	  float x = vertices[i-1];
		  float y = vertices[i];
		
		  vectors[i/2] = new Vector2(x,y);
		
	    }
	    
		return new LinearPath<Vector2>(vectors, true);
	}
	
	
	
	/**
	 * Scratch vectors used only by BoundingBoxToRectangle and overwritten on every call.
	 */
	private static Vector3 _tmpMin = new Vector3();
	private static Vector3 _tmpVec2j1 = new Vector3();

	
	

}
