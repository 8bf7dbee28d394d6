/*
 * Simplifies a polyline with the Ramer–Douglas–Peucker method. compressPoints starts a recursion
 * over the whole list. DouglasPeucker finds the interior point farthest from the chord between the
 * current end points, then either splits there and recurses on both halves or keeps just the two
 * end points. PointLineDistance supplies the perpendicular distance. The result holds the input's
 * own Vector2 objects, and the first and last points are always kept.
 */
package com.alrador.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RamerDouglasPeucker
{
    public RamerDouglasPeucker() {}

    public List<Vector2> compressPoints(List<Vector2> shape, float tolerance)
    {
        // The shape must hold at least one point, because endIndex is size minus one and both end
        // points are read even when there is no interior point.
        return DouglasPeucker(shape, 0, shape.size() - 1, tolerance);
    }

    public List<Vector2> DouglasPeucker(List<Vector2> pointList, int currentIndex, int endIndex, float tolerance)
    {
        float maxDistance = 0f;
        int index = currentIndex;

        // Only points strictly between the two end points are measured, and on equal distances the
        // earlier index wins because the comparison is strict.
        for (int i = currentIndex + 1; i < endIndex; i++)
        {
            float distance = PointLineDistance(pointList.get(i), pointList.get(currentIndex), pointList.get(endIndex));

            if (distance > maxDistance)
            {
                index = i;
                maxDistance = distance;
            }
        }

        // A deviation exactly equal to the tolerance does not force a split, so with tolerance 1 a
        // point at distance 1 is dropped.
        if (maxDistance > tolerance)
        {
            List<Vector2> resultList1 = DouglasPeucker(pointList, currentIndex, index, tolerance);
            List<Vector2> resultList2 = DouglasPeucker(pointList, index, endIndex, tolerance);

            List<Vector2> resultPointList = new ArrayList<Vector2>();

            // the split point ends the first half and starts the second, so it is added only once
            for (int i = 0; i < resultList1.size() - 1; i++)
            {
                resultPointList.add(resultList1.get(i));
            }

            for (int i = 0; i < resultList2.size(); i++)
            {
                resultPointList.add(resultList2.get(i));
            }

            return resultPointList;
        }
        else
        {
            List<Vector2> resultPointList = new ArrayList<Vector2>();
            resultPointList.add(pointList.get(currentIndex));
            resultPointList.add(pointList.get(endIndex));
            return resultPointList;
        }
    }

    private float PointLineDistance(Vector2 point, Vector2 start, Vector2 end)
    {
        float normalLength = (float) Math.sqrt((end.x - start.x) * (end.x - start.x) + (end.y - start.y) * (end.y - start.y));
        float distance;

        // A zero-length chord has no direction, so the plain distance to the start point is used
        // instead of dividing by zero.
        if (normalLength == 0f) {
            distance = Vector2.dst(point.x, point.y, start.x, start.y);
        } else {
            // The cross product gives twice the triangle area, and dividing by the chord length
            // gives the height; for start (0,0), end (4,0) and point (2,3) this is |4·(0−3) −
            // (0−2)·0| / 4 = 12 / 4 = 3.
            distance = Math.abs((end.x - start.x) * (start.y - point.y) - (start.x - point.x) * (end.y - start.y)) / normalLength;
        }

        return distance;
    }
}
