/*
 * Applies buoyancy, drag and lift between a sensor fixture of this body and the fixtures of
 * dynamic bodies that touch it. The contact callbacks add and remove exact pairs of sensor fixture
 * and dynamic fixture. On every step, simulate walks the set and clips the sensor polygon against
 * the other fixture's polygon. It pushes that fixture's body with a fixed gravity of (0,-100)
 * scaled by overlap area and sensor density, then adds capped drag and lift on each edge that
 * faces the flow. No force is applied unless both fixtures are polygons, and the last overlap
 * stays readable through getIntersectionPoints.
 */
package com.alrador.water;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.PhysicBody;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Buoyancy_cpy extends PhysicBody {
    public MODE  _mode = MODE.USE_HULL_FROM_USER_OBJECT;
    private final float epsilon=0.001f;
    /**
     * World-space overlap polygon from the latest overlapping pair; it is replaced on each hit and
     * kept when later steps find none.
     */
    List<Vector2> _intersectionPoints = new ArrayList<Vector2>();
    /**
     * Exact pairs of sensor fixture and dynamic fixture; SimpleEntry equality makes a repeated
     * begin add nothing and lets an end remove the pair by value.
     */
    private Set<java.util.Map.Entry<Fixture,Fixture>> m_fixturePairs;

    public Buoyancy_cpy(){
        m_fixturePairs = new HashSet<Map.Entry<Fixture, Fixture>>();
    }

    /**
     * Records a contact only when the first fixture is a sensor and the second belongs to a
     * dynamic body; the second fixture may itself be a sensor.
     */
    @Override protected void _onContactBegin(ContactInfo contactInfo)
    {
        Fixture fixtureA = contactInfo.FirstFixture();
        Fixture fixtureB = contactInfo.SecondFixture();
        if (fixtureA.isSensor() && fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody)
        {
            AbstractMap.SimpleEntry<Fixture,Fixture> pair = new AbstractMap.SimpleEntry<Fixture, Fixture>(fixtureA, fixtureB);
            m_fixturePairs.add(pair);
        }
    }

    /**
     * Removes the pair that equals this one on both fixtures; removing a pair that was never added
     * changes nothing.
     */
    @Override protected void _onContactEnd(ContactInfo contactInfo)
    {
        Fixture fixtureA = contactInfo.FirstFixture();
        Fixture fixtureB = contactInfo.SecondFixture();
        if (fixtureA.isSensor() && fixtureB.getBody().getType() == BodyDef.BodyType.DynamicBody)
        {
            AbstractMap.SimpleEntry<Fixture,Fixture> pair = new AbstractMap.SimpleEntry<Fixture, Fixture>(fixtureA, fixtureB);
            m_fixturePairs.remove(pair);
        }
    }
    /**
     * Z component of the 2D cross product; it is positive when val2 lies counter-clockwise from
     * val1.
     */
    public float b2Cross(Vector2 val1, Vector2 val2){
        return val1.x*val2.y - val1.y* val2.x;
    }
    /**
     * Lets ComputeCentroid return the signed area together with the centroid.
     */
    public class AreaInfo {
        public float area;
    }


    /**
     * Area-weighted centroid built from triangles fanned out from the origin. For the square
     * (0,0),(2,0),(2,2),(0,2) this gives area 4 and centroid (1,1). Fewer than three points return
     * null.
     */
    private Vector2 ComputeCentroid(List<Vector2> points, AreaInfo info){
        int count = points.size();

        if(count <3){
            return null;
        }
        Vector2 c = new Vector2();

        info.area = 0;
        Vector2 pRef = new Vector2();
        float inv3 = (1.0f / 3.0f);
        int i =0;
        while (i<count){
            Vector2 p1 = points.get(i);
            i++;
            Vector2 p2;
            if (i < count)
            {
                p2 = points.get(i);
            }
            else
            {
                p2 = points.get(0);
            }
            Vector2 e1 = new Vector2(p1).sub(pRef);
            Vector2 e2 = new Vector2(p2).sub(pRef);
            float D = b2Cross(e1, e2);

            float triangleArea = 0.5f * D;
            info.area += triangleArea;
            c.add(new Vector2(pRef).add(p1).add(p2).scl( triangleArea * inv3));
        }
        // Clockwise or degenerate polygons give an area at or below epsilon; the area is then
        // stored as 0 and the unscaled sum is returned.
        if(info.area> epsilon) {
            c.scl(1 / info.area);
        } else{
            info.area = 0f;
        }
        return c;

    }
    /**
     * True only when p lies strictly to the left of the directed line from vector2 to vector3.
     */
    boolean inside(Vector2 vector2, Vector2 vector3, Vector2 p){
        return (vector3.x - vector2.x)*(p.y-vector2.y) > (vector3.y - vector2.y)*(p.x-vector2.x);
    }
    /**
     * Crossing point of the infinite lines through vector2-vector3 and cp1-cp2; the lines must not
     * be parallel, or the denominator is zero.
     */
    Vector2 intersection(Vector2 vector2, Vector2 vector3, Vector2 cp1, Vector2 cp2 ){
        Vector2 dc = new Vector2(vector2.x-vector3.x, vector2.y-vector3.y);
        Vector2 dp = new Vector2(cp1.x-cp2.x,cp1.y-cp2.y);
        float n1 = vector2.x * vector3.y - vector2.y * vector3.x;
        float n2 = cp1.x * cp2.y - cp1.y *cp2.x;
        float n3 = 1.0f / (dc.x*dp.y - dc.y*dp.x);
        return new Vector2((n1*dp.x-n2*dc.x)*n3,(n1*dp.y-n2*dc.y)*n3);
    }
    /**
     * Clips the polygon of fixtureA against the polygon of fixtureB, both moved into world
     * coordinates, one clip edge at a time. Box2D stores polygon vertices counter-clockwise, so
     * left of each edge is inside. The overlap is left in output, and the method returns whether
     * it is non-empty.
     */
    boolean findIntersectionOfFixtures(Fixture fixtureA, Fixture fixtureB, List<Vector2> output){
        if(fixtureA.getShape().getType() != Shape.Type.Polygon || fixtureB.getShape().getType() != Shape.Type.Polygon){
            return false;
        }
        PolygonShape polyA  = (PolygonShape) fixtureA.getShape();
        PolygonShape polyB  = (PolygonShape) fixtureB.getShape();

        Vector2 fixVertices = new Vector2();
        for(int i =0; i < polyA.getVertexCount(); i++){

            polyA.getVertex(i,fixVertices);
            output.add(new Vector2(fixtureA.getBody().getWorldPoint(fixVertices)));
        }

        List<Vector2> hVertices = new ArrayList<Vector2>();
        Vector2 hVertex = new Vector2();
        for(int i = 0; i < polyB.getVertexCount(); i++){
            polyB.getVertex(i,hVertex);
            hVertices.add(new Vector2(fixtureB.getBody().getWorldPoint(hVertex)));
        }

        // The first clip edge runs from the last vertex back to the first one, which closes the
        // polygon.
        Vector2 cp1 = hVertices.get(hVertices.size()-1);
        for(int j =0; j< hVertices.size(); j++){
            Vector2 cp2 = new Vector2(hVertices.get(j));
            // If an earlier edge left no points, nothing can remain, so the method ends with no
            // overlap.
            if(output.isEmpty())
                return false;
            List<Vector2> inputList = new ArrayList<Vector2>(output);
            output.clear();
            Vector2 s = new Vector2(inputList.get(inputList.size()-1)); // last on the input list
            // An inside end point is kept, preceded by the crossing point when the edge enters; an
            // edge that leaves adds only its crossing point.
            for(int i=0; i< inputList.size();i++){
                Vector2 e = new Vector2(inputList.get(i));
                if(inside(cp1,cp2,e)){
                    if(!inside(cp1,cp2,s)){
                        output.add(intersection(cp1,cp2,s,e));
                    }
                    output.add((e));
                }else if (inside(cp1,cp2,s)){
                    output.add(intersection(cp1,cp2,s,e));
                }
                s = e;
            }
            cp1 = cp2;
        }
        return !output.isEmpty();
    }
    /**
     * Scalar-vector cross product: it turns a by a quarter turn, counter-clockwise for positive s.
     */
    private Vector2 b2Cross(float s, Vector2 a){
        return new Vector2(-s*a.y,s*a.x);
    }
    /**
     * Scales the vector to unit length in place and returns its old length; below epsilon it
     * leaves the vector alone and returns 0.
     */
    private float Normalize(Vector2 vector){
        float length = vector.len();
        if(length < epsilon){
            return 0.0f;
        }
        float invLength = 1/length;
        vector.x *= invLength;
        vector.y *= invLength;
        return length;
    }
    float b2Dot(Vector2 val1, Vector2 val2){
        return val1.x*val2.x + val1.y*val2.y;
    }
    @Override
    public void simulate(double dt){
        Polygon shape = new Polygon();
        for(Map.Entry<Fixture,Fixture> fixturePair : m_fixturePairs){
            Fixture fixtureA = fixturePair.getKey();
            Fixture fixtureB = fixturePair.getValue();
            float density = fixtureA.getDensity();
            List<Vector2> intersectionPoints = new ArrayList<Vector2>();

            if(findIntersectionOfFixtures(fixtureA, fixtureB,intersectionPoints)){
                _intersectionPoints = new ArrayList<Vector2>(intersectionPoints);
                AreaInfo info = new AreaInfo();
                Vector2 centroid = ComputeCentroid(intersectionPoints, info);
                // Displaced mass is the sensor density times the overlap area; for example,
                // density 1 and area 0.5 give 0.5.
                float displacedMass = fixtureA.getDensity() * info.area;

                // Uses a fixed gravity instead of the world's, so the example above yields the
                // upward force (0,50) at the centroid.
                Vector2 buoyancyForce = new Vector2(0, -100).scl(-displacedMass);
                fixtureB.getBody().applyForce(buoyancyForce, centroid, true);
                int i =0;
                while(i < intersectionPoints.size()) {
                    Vector2 p1 = intersectionPoints.get(i);
                    // Incrementing before the possible continue keeps the loop moving, and the
                    // modulo wraps the last edge back to the first point.
                    i++;
                    Vector2 p2 = intersectionPoints.get(i % intersectionPoints.size());
                    Vector2 midPoint = new Vector2(p1).add(p2).scl(0.5f);

                    //linear drag
                    Vector2 velDir = new Vector2(fixtureB.getBody().getLinearVelocityFromWorldPoint(midPoint)).sub(fixtureA.getBody().getLinearVelocityFromWorldPoint(midPoint));
                    float vel = Normalize(velDir);
                    Vector2 edge = new Vector2(p2).sub(p1);
                    float node_len = Normalize(edge);
                    // The normal (edge.y, -edge.x) lies on the edge's right side; edges whose
                    // normal opposes the relative velocity are skipped.
                    Vector2 normal = b2Cross(-1,edge);
                    float dragDot = b2Dot(normal,velDir);
                    if(dragDot <0){
                        continue;
                    }
                    // Scales with the square of the speed and the edge length. For example,
                    // dragDot 0.5, edge length 2, density 1 and speed 3 give 2.25, capped at 2000.
                    float dragMag = dragDot * 0.25f * node_len * density * vel * vel;
                    dragMag = b2Min(dragMag, 2000);
                    Vector2 dragForce = new Vector2(velDir).scl(-dragMag);
                    fixtureB.getBody().applyForce(dragForce, midPoint, true);

                    //lift
                    float liftMag = dragDot * b2Dot(edge,velDir) * 0.25f * node_len * density * vel * vel;
                    // The cap of 500 limits only large positive lift; negative values pass through
                    // unchanged.
                    liftMag = b2Min(liftMag, 500);
                    Vector2 liftDir = b2Cross(1,velDir);
                    Vector2 liftForce = new Vector2(liftDir).scl(liftMag);
                    fixtureB.getBody().applyForce(liftForce, midPoint, true);
                }
            }
        }
    }
    /**
     * Returns the stored list itself; it is replaced rather than changed whenever a new overlap is
     * found.
     */
    public List<Vector2> getIntersectionPoints(){
        return _intersectionPoints;
    }
    /**
     * Smaller of the two arguments, used as an upper cap on force magnitudes.
     */
    public float b2Min(float curDepth, float timeSquared){
       return (curDepth < timeSquared)? curDepth: timeSquared;
    }

    public enum MODE {
        SIMPLE,
        MERGE,
        USE_HULL_FROM_USER_OBJECT
    }
}
