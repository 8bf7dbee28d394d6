/*
 * Gathers the points where a line crosses a rectangle, each with two normal vectors, in the order
 * they were added. Callers can take the first point, the last point, or the one whose stored
 * normal matches a direction, and clear() lets one instance be reused between tests.
 */
package com.alrador.game;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RectLineIntersectionResult
{
    private List<IntersectPoint> _intersectPoints = new ArrayList<IntersectPoint>();

    public void addIntersectPoint(Vector2 p, Vector2 normalToRect, Vector2 rectNormal )
    {
        IntersectPoint ip = new IntersectPoint();
        // Values are copied into the point's own vectors, and normalToRect lands in _rectNormal
        // while rectNormal lands in _normal.
        ip._point.set(p);
        ip._rectNormal.set(normalToRect);
        ip._normal.set(rectNormal);

        _intersectPoints.add(ip);
    }

    public IntersectPoint getIntersectPointByDirection(Vector2 dir)
    {
        //this should work on linear directions (0,1),(0,-1),(1,0),(-1,0)

        for( IntersectPoint ip : _intersectPoints )
        {
            System.out.println( ip._point + "  -  " + ip._rectNormal );
            // The float comparison is exact, so a match needs identical components, as with axis
            // unit vectors; the first match wins, null if none, and each candidate is printed to
            // stdout.
            if( ip._rectNormal.x == dir.x && ip._rectNormal.y == dir.y )
            {
                return ip;
            }
        }

        return null;
    }

    public void clear()
    {
        _intersectPoints.clear();
    }

    public boolean HasIntersectionPoints() {
        return _intersectPoints.size()==0?false:true;
    }

    public IntersectPoint getFirstIntersectPoint() {
        // Both ends return null on an empty list rather than throwing.
        if( !HasIntersectionPoints() )
            return null;

        return _intersectPoints.get(0);
    }

    public IntersectPoint getLastIntersectPoint() {
        if(!HasIntersectionPoints())
            return null;

        return _intersectPoints.get(_intersectPoints.size()-1);
    }
}
