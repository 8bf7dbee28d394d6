/*
 * Applies buoyancy, drag and lift to dynamic bodies that overlap sensor fixtures of this body. The
 * contact callbacks record each pair of sensor fixture and dynamic body and count each body's open
 * contacts. On every step, simulate walks those pairs and clips the sensor polygon against the
 * polygon from the body's PhysicBody GetConvexHull. It pushes the body against world gravity by
 * overlap area times sensor density, then adds capped drag and lift on each edge that faces the
 * flow and, when the scale is set, a damping torque. The last overlap that was found stays
 * readable through getIntersectionPoints.
 */
package com.alrador.water;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.PhysicBody;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Buoyancy extends PhysicBody {
    public MODE _mode = MODE.USE_HULL_FROM_USER_OBJECT;
    /**
     * Clipped overlap polygon, in world coordinates, from the most recent overlapping pair in
     * simulate; it is replaced by a new list each time and never cleared.
     */
    List<Vector2> _intersectionPoints = new ArrayList<Vector2>();
    /**
     * Below this, Normalize treats a vector as zero length and ComputeCentroid treats the area as
     * zero.
     */
    private final float epsilon = 0.001f;
    /**
     * When true, both contact handlers drop contacts whose second fixture is a sensor before any
     * tracking happens.
     */
    private boolean _ignoreSensors = true;
    /**
     * Factors for the angular damping torque in simulate; while _angularStopScale is 0 that torque
     * step is skipped.
     */
    private float _angularStopMultiplier = 180;
    private float _angularStopScale = 0;
    /**
     * One entry per sensor fixture and body. SimpleEntry equality compares both, so a repeated
     * begin adds no second entry. All of a body's entries go when its last contact ends.
     */
    private Set<java.util.Map.Entry<Fixture, Body>> m_BodyFixturePair;
    /**
     * Number of begun but not yet ended contacts per body; a body's entry is removed once its
     * count falls to zero.
     */
    private Map<Body,Integer> m_BodyCounter;

    public Buoyancy() {
        m_BodyFixturePair = new HashSet<Map.Entry<Fixture, Body>>();
        m_BodyCounter = new HashMap<Body, Integer>();
    }
    /**
     * Only contacts whose first fixture is a sensor and whose second fixture belongs to a dynamic
     * body are tracked; a contact with the fixtures the other way round is ignored.
     */
    @Override
    protected void _onContactBegin(ContactInfo contactInfo) {
        Fixture fixtureA = contactInfo.FirstFixture();
        Fixture fixtureB = contactInfo.SecondFixture();
        if (_ignoreSensors && fixtureB.isSensor()) {
            return;
        }
        if (fixtureA.isSensor() && fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody) {
            // The sensor fixture is paired with the whole dynamic body, so several fixtures of one
            // body touching the same sensor share one entry.
            AbstractMap.SimpleEntry<Fixture,Body> pair = new AbstractMap.SimpleEntry<Fixture, Body>(fixtureA, fixtureB.getBody());
            // The body's count starts at 0 only when the body is not yet tracked, so the first
            // contact leaves 1.
            m_BodyFixturePair.add(pair);
            if(!m_BodyCounter.containsKey(pair.getValue()))
                m_BodyCounter.put(pair.getValue(), 0);

            Integer count = m_BodyCounter.get(pair.getValue());
            m_BodyCounter.put(pair.getValue(), count+1);
        }
    }

    /**
     * Must apply the same filters as _onContactBegin so that every counted begin is matched by
     * exactly one decrement here.
     */
    @Override
    protected void _onContactEnd(ContactInfo contactInfo) {
        Fixture fixtureA = contactInfo.FirstFixture();
        Fixture fixtureB = contactInfo.SecondFixture();
        if (_ignoreSensors && fixtureB.isSensor()) {
            return;
        }
        if (fixtureA.isSensor() && fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody) {
            AbstractMap.SimpleEntry<Fixture,Body> pair = new AbstractMap.SimpleEntry<Fixture, Body>(fixtureA, fixtureB.getBody());
            // count is the body's number of open contacts before this end.
            Integer count = m_BodyCounter.get(pair.getValue());
            m_BodyCounter.put(pair.getValue(), count-1);
            // stop tracking once the last contact of the body has ended
            if(count - 1 <= 0)
            {
                // Removes every pair for this body, across all sensor fixtures and not only the
                // one whose contact ended; bodies are compared by identity.
                Iterator<Map.Entry<Fixture, Body>> it = m_BodyFixturePair.iterator();
                while (it.hasNext())
                    if (it.next().getValue() == pair.getValue())
                        it.remove();
                m_BodyCounter.remove(pair.getValue());

            }



        }
    }

    /**
     * Z component of the 2D cross product; it is positive when val2 lies counter-clockwise from
     * val1.
     */
    private float b2Cross(Vector2 val1, Vector2 val2) {
        return val1.x * val2.y - val1.y * val2.x;
    }

    /**
     * Lets ComputeCentroid hand back the signed area alongside the centroid it returns.
     */
    public class AreaInfo {
        public float area;
    }

    /**
     * Area-weighted centroid of a closed polygon, built from triangles fanned out from the origin.
     * For the unit square (0,0),(1,0),(1,1),(0,1) the triangle areas are 0, 0.5, 0.5 and 0, which
     * gives area 1 and centroid (0.5,0.5). Returns null when there are fewer than three points.
     */
    private Vector2 ComputeCentroid(List<Vector2> points, AreaInfo info) {
        int count = points.size();

        if (count < 3) {
            return null;
        }
        Vector2 c = new Vector2();

        info.area = 0;
        Vector2 pRef = new Vector2();
        float inv3 = (1.0f / 3.0f);
        int i = 0;
        while (i < count) {
            Vector2 p1 = points.get(i);
            i++;
            Vector2 p2;
            if (i < count) {
                p2 = points.get(i);
            } else {
                p2 = points.get(0);
            }
            Vector2 e1 = new Vector2(p1).sub(pRef);
            Vector2 e2 = new Vector2(p2).sub(pRef);
            float D = b2Cross(e1, e2);

            float triangleArea = 0.5f * D;
            info.area += triangleArea;
            c.add(new Vector2(pRef).add(p1).add(p2).scl(triangleArea * inv3));
        }
        // Clockwise point order gives a negative sum; any area at or below epsilon is stored as 0
        // and the centroid sum is returned unscaled.
        if (info.area > epsilon) {
            c.scl(1 / info.area);
        } else {
            info.area = 0f;
        }
        return c;

    }

    /**
     * True when p lies strictly to the left of the directed line from vector2 to vector3; points
     * on the line count as outside.
     */
    private boolean inside(Vector2 vector2, Vector2 vector3, Vector2 p) {
        return (vector3.x - vector2.x) * (p.y - vector2.y) > (vector3.y - vector2.y) * (p.x - vector2.x);
    }

    /**
     * Intersection of the infinite lines through vector2-vector3 and cp1-cp2, using the
     * determinant form; the lines must not be parallel, or the denominator is zero.
     */
    private Vector2 intersection(Vector2 vector2, Vector2 vector3, Vector2 cp1, Vector2 cp2) {
        Vector2 dc = new Vector2(vector2.x - vector3.x, vector2.y - vector3.y);
        Vector2 dp = new Vector2(cp1.x - cp2.x, cp1.y - cp2.y);
        float n1 = vector2.x * vector3.y - vector2.y * vector3.x;
        float n2 = cp1.x * cp2.y - cp1.y * cp2.x;
        float n3 = 1.0f / (dc.x * dp.y - dc.y * dp.x);
        return new Vector2((n1 * dp.x - n2 * dc.x) * n3, (n1 * dp.y - n2 * dc.y) * n3);
    }

    /**
     * Sutherland–Hodgman clipping: the sensor polygon, moved into world coordinates, is clipped
     * edge by edge against the PhysicBody's hull, which is also moved into world coordinates. The
     * overlap is left in output. False means there is no overlap, the sensor is not a polygon, or
     * the hull has fewer than three vertices.
     */
    private boolean findIntersectionOfFixtureAndPhysicBody(Fixture fixtureA, PhysicBody fixtureB, List<Vector2> output) {
        if (fixtureA.getShape().getType() != Shape.Type.Polygon) {
            return false;
        }
        PolygonShape polyA = (PolygonShape) fixtureA.getShape();
        Polygon temp = fixtureB.GetConvexHull();
        if(temp == null || temp.getVertices() == null)
            return false;
        float[] hVerticesF = temp.getVertices();
        // The hull array holds x,y pairs, so fewer than 6 floats means fewer than three vertices.
        if(hVerticesF.length <6)
            return false;

        Vector2 fixVertices = new Vector2();
        for (int i = 0; i < polyA.getVertexCount(); i++) {

            polyA.getVertex(i, fixVertices);
            output.add(new Vector2(fixtureA.getBody().getWorldPoint(fixVertices)));
        }

        List<Vector2> hVertices = new ArrayList<Vector2>();
        Vector2 hVertex = new Vector2();
        // Reads indices i-1 and i as x and y; with an odd array length the trailing float is never
        // read.
        for (int i = 1; i < hVerticesF.length; i += 2) {
            hVertex.set(hVerticesF[i-1], hVerticesF[i]);
            hVertices.add(new Vector2(fixtureB.b2body().getWorldPoint(hVertex)));
        }

        // Starting at the last hull vertex makes the first clip edge the closing edge from the
        // last vertex to the first.
        Vector2 cp1 = hVertices.get(hVertices.size() - 1);
        for (int j = 0; j < hVertices.size(); j++) {
            Vector2 cp2 = new Vector2(hVertices.get(j));
            // Once an edge has clipped every point away, no later edge can bring points back, so
            // the method stops early.
            if (output.isEmpty())
                return false;
            List<Vector2> inputList = new ArrayList<Vector2>(output);
            output.clear();
            Vector2 s = new Vector2(inputList.get(inputList.size() - 1)); // last on the input list
            for (int i = 0; i < inputList.size(); i++) {
                Vector2 e = new Vector2(inputList.get(i));
                // For each subject edge from s to e, e is kept when inside, with the crossing
                // point added first if s was outside; when only s is inside, just the crossing
                // point is added.
                if (inside(cp1, cp2, e)) {
                    if (!inside(cp1, cp2, s)) {
                        output.add(intersection(cp1, cp2, s, e));
                    }
                    output.add((e));
                } else if (inside(cp1, cp2, s)) {
                    output.add(intersection(cp1, cp2, s, e));
                }
                s = e;
            }
            cp1 = cp2;
        }
        return !output.isEmpty();
    }
    private Vector2 b2Cross(float s, Vector2 a) {
        return new Vector2(-s * a.y, s * a.x);
    }

    private float Normalize(Vector2 vector) {
        float length = vector.len();
        if (length < epsilon) {
            return 0.0f;
        }
        float invLength = 1 / length;
        vector.x *= invLength;
        vector.y *= invLength;
        return length;
    }

    private float b2Dot(Vector2 val1, Vector2 val2) {
        return val1.x * val2.x + val1.y * val2.y;
    }

    @Override
    public void simulate(double dt) {
        for (Map.Entry<Fixture, Body> fixturePair : m_BodyFixturePair) {
            Fixture fixtureA = fixturePair.getKey();
            Body fixtureB = fixturePair.getValue();
            float density = fixtureA.getDensity();
            List<Vector2> intersectionPoints = new ArrayList<Vector2>();
            boolean inside = false;

            PhysicBody pb = null;

            // The dynamic body's user data must be the PhysicBody whose hull and force methods are
            // used here; pairs whose user data is null are skipped.
            Object userData = fixtureB.getUserData();
            if (userData != null && ((pb = (PhysicBody) (userData)) != null)) {
                inside = findIntersectionOfFixtureAndPhysicBody(fixtureA, pb, intersectionPoints);
            }

            if (inside) {
                _intersectionPoints = new ArrayList<Vector2>(intersectionPoints);
                AreaInfo info = new AreaInfo();
                Vector2 centroid = ComputeCentroid(intersectionPoints, info);

                // Displaced mass is the overlap area times the sensor density. For example, area 2
                // and density 1.5 give 3, so gravity (0,-10) yields a force of (0,30) at the
                // centroid.
                float displacedMass = info.area * density;

                Vector2 buoyancyForce = fixtureB.getWorld().getGravity().scl(-displacedMass);
                ((PhysicBody) userData).applyForce(buoyancyForce, centroid, true);

                // Each clipped edge from p1 to p2, wrapping from the last point to the first, is
                // treated as a surface meeting the flow.
                int i = 0;
                while (i < intersectionPoints.size()) {
                    Vector2 p1 = intersectionPoints.get(i);
                    // i is advanced before the continue below, so skipping an edge cannot stall
                    // the loop.
                    i++;
                    Vector2 p2 = intersectionPoints.get(i % intersectionPoints.size());
                    Vector2 midPoint = new Vector2(p1).add(p2).scl(0.5f);
                    // Velocity of the dynamic body relative to the sensor body at the edge
                    // midpoint. Normalize turns it into a unit direction and returns the speed;
                    // below epsilon it leaves the vector unchanged and returns 0.
                    Vector2 velDir = new Vector2(fixtureB.getLinearVelocityFromWorldPoint(midPoint)).sub(fixtureA.getBody().getLinearVelocityFromWorldPoint(midPoint));
                    float vel = Normalize(velDir);
                    Vector2 edge = new Vector2(p2).sub(p1);
                    float node_len = Normalize(edge);
                    // The normal is (edge.y, -edge.x), the perpendicular on the edge's right side;
                    // edges whose normal points against the relative velocity get neither drag nor
                    // lift.
                    Vector2 normal = b2Cross(-1, edge);
                    float dragDot = b2Dot(normal, velDir);
                    if (dragDot < 0) {
                        continue;
                    }
                    // Drag grows with the square of the speed. For example, dragDot 1, edge length
                    // 1, density 1 and speed 2 give 1. It is capped at 2000 and applied against
                    // the direction of motion.
                    float dragMag = dragDot * 0.25f * node_len * density * vel * vel;
                    dragMag = b2Min(dragMag, 2000);
                    Vector2 dragForce = new Vector2(velDir).scl(-dragMag);

                    ((PhysicBody) userData).applyForce(dragForce, midPoint, true);
                    // Lift also scales with how closely the edge lines up with the flow. It is
                    // capped at 500 from above only and points along velDir turned a quarter turn
                    // counter-clockwise.
                    float liftMag = dragDot * b2Dot(edge, velDir) * 0.25f * node_len * density * vel * vel;
                    liftMag = b2Min(liftMag, 500);
                    Vector2 liftDir = b2Cross(1, velDir);
                    Vector2 liftForce = new Vector2(liftDir).scl(liftMag);

                    ((PhysicBody) userData).applyForce(liftForce, midPoint, true);
                }
                // The damping torque opposes spin in proportion to the overlap area, multiplied by
                // the 180 multiplier and the scale.
                if (_angularStopScale != 0) {
                    float rotVel = fixtureB.getAngularVelocity();
                    float dragTorque = -rotVel * info.area;
                    ((PhysicBody) userData).applyTorque(dragTorque * _angularStopMultiplier * _angularStopScale, true);
                }

            }

        }
    }

    /**
     * Returns the stored list itself, not a copy; simulate swaps in a new list instead of changing
     * this one.
     */
    public List<Vector2> getIntersectionPoints() {
        return _intersectionPoints;
    }

    /**
     * Returns the smaller of the two values; it serves as an upper cap on force magnitudes.
     */
    private float b2Min(float curDepth, float timeSquared) {
        return (curDepth < timeSquared) ? curDepth : timeSquared;
    }


    public enum MODE {
        SIMPLE,
        MERGE,
        USE_HULL_FROM_USER_OBJECT
    }
}
