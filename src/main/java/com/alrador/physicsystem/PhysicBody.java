/*
 * Wraps a single Box2D body so game code can build it from shape descriptions, move it in pixel
 * units and attach damage, temperature and contact behaviour to it. Shapes are collected first,
 * and `create` or `addShape` turns them into fixtures once a `Level` supplies the Box2D world;
 * until then setters write into the shared `BodyDef`. Positions and pushes given in pixels are
 * scaled by 0.1 into Box2D meters and scaled back by 10 on read. Bounding box, convex hull and
 * Bezier hull are cached and rebuilt only when their dirty flags are set. Contacts, wake/sleep
 * changes and breaking are forwarded to the owning `PhysicalObject`.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.alrador.game.Level;
import com.alrador.utils.ArrayConvert;
import com.alrador.utils.GeoUtil;
import com.alrador.utils.convexhullreader.convexhull.ConvexHull_JarvisMarch;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;
import com.alrador.utils.polygon2D.Box2DParser;
import com.alrador.utils.polygon2D.data.FixtureData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PhysicBody implements Json.Serializable, IContactListener {
    /**
     * Starting value for `_damageTolerance` in the name constructor.
     */
    private static final double DEFAULT_TOLERANCE = 100;
    /**
     * Largest gap to the environment temperature that `simulate` snaps away at once, putting the
     * body to sleep.
     */
    private static final double TEMPERATURE_TOLERANCE = 10;
    /**
     * Extra factor on each temperature step in `simulate`; at 1 the step is delta × s ×
     * `_heatCapacity`.
     */
    private static final double TEMPERATURE_TRANSFER = 1;

    /**
     * Pixel-to-meter factor for positions: (50, 20) pixels becomes (5, 2) meters. `position()`
     * undoes it with a literal 10.
     */
    private static final float METERS_PER_PIXEL = 0.1f;
    /**
     * Degrees-to-radians factor used by `setRotation`: 90 degrees becomes about 1.5708 radians.
     * `RADIANS_TO_DEGREES` is its inverse.
     */
    private static final float DEGREES_TO_RADIANS = 0.017453292f;
    private static final float RADIANS_TO_DEGREES = 57.295776f;


//region Properties
    private double _temperature;

    private String _name = "";
    /**
     * Null until `create` succeeds or `setBody` is called, and set back to null by `destroy`. Most
     * methods that push or steer the body dereference it without a check.
     */
    private Body _pBody = null;               //box2d body
    /**
     * Holds the settings used when the body is next created. Setters write here only while
     * `_pBody` is null, and `flip` copies the live position and angle back here before rebuilding.
     */
    private BodyDef _definition = new BodyDef();
    /**
     * Shapes in the order they were added; `create` turns each one into a fixture.
     */
    private List<PhysicShape> _shapes = new ArrayList<PhysicShape>();

    /**
     * Scratch vector that `position()`, `getWorldPoint` and the force, impulse and velocity
     * helpers reuse. A value returned from it changes on the next such call, so callers copy it as
     * `create` does with `new Vector2(position())`.
     */
    private Vector2 _tmpVec0p = new Vector2();
    /**
     * Second scratch vector, so `applyLinearImpulse(x, y, point_x, point_y, wake)` can hold the
     * point while `_tmpVec0p` holds the impulse.
     */
    private Vector2 _tmpVec1p = new Vector2();

    public boolean _useInitalStateForFlipping = true;

    private List<IContactListener> _contactListener = new ArrayList< IContactListener >();

    /**
     * When true, `flip` returns at once without changing the body.
     */
    public boolean _disconnected = false;

    /**
     * Set when a shape becomes a fixture and cleared by `GetConvexHull` once the hull is rebuilt.
     */
    private boolean _dirty = false;
    /**
     * Same trigger as `_dirty`, but for the bounding box cache in `GetBoundingBox`.
     */
    private boolean _dirty2 = false;

    private Polygon _convexHull = new Polygon();
    private Rectangle _boundingRectangle = new Rectangle();

    public boolean _simulateTemperature = false;

    private List<ISimulationAction> _actions = new ArrayList<ISimulationAction>();

    private Path<Vector2> _bezierHull = null;

    /**
     * Private and cleared only by `GetBezierHull`, so the Bezier hull is built on the first call
     * and then reused.
     */
    private boolean _dirty6 = true;

    /**
     * Category and mask bits stored by `setLayer` and copied into the filter of each shape added
     * later.
     */
    private short _categoryBits;
    private short _maskBits;
    /**
     * Either 1 or -1; each `flip` multiplies it by -1.
     */
    private int _orientation;
    /**
     * Owner that receives contact callbacks, wake/sleep notices and the request in `breakBody`.
     * `wakeUp` and `sleep` do nothing while it is null.
     */
    private PhysicalObject _pParent;
    private DamageManager _pDamageManager;
    private double _damageCapacity;
    private double _damageTolerance;
    private double _damageReceived;
    private double _damageMultiplier;
    /**
     * Last wake state reported to the parent, so each change is reported only once.
     */
    private boolean _awake;
    /**
     * Null until `create` receives a world; `Set` clears it before re-creating.
     */
    private Level _pWorld;
    private double _heatCapacity;
    private double _explosionTemp;
    private double _explosionEnergy;
//endregion

//region Methods
    public PhysicBody(PhysicBody other) {
        // Fields with declared initializers are set first, then `Set` overwrites them. The copy
        // therefore shares the shape list and body definition objects with `other`.
        Set( other );
    }

    public PhysicBody(String name) {
        // Sets defaults: no collision bits, orientation 1, damage tolerance 100, damage multiplier
        // 1, and no world, parent or damage manager.
        this._name = name;
        this._pBody = null;
        this._categoryBits = 0;
        this._maskBits = 0;
        this._orientation = 1;
        this._pParent = null;
        this._pDamageManager = null;
        this._damageCapacity = 0;
        this._damageTolerance = DEFAULT_TOLERANCE;
        this._damageReceived = 0;
        this._damageMultiplier = 1;
        this._awake = false;
        this._pWorld = null;
        this._heatCapacity = 0;
        this._explosionTemp = 0;
        this._explosionEnergy = 0;
    }

    public PhysicBody() {
        this("");
    }

    /**
     * Copies settings and state from `other` but not its parent or damage manager. `_shapes` and
     * `_definition` are assigned by reference, so both bodies use the same list and definition
     * objects. When `other` has a live body, its current position and angle are written into that
     * definition and a new Box2D body is created in the same world. Its linear and angular
     * velocity are then copied, so the copy keeps moving the same way.
     */
    public void Set(PhysicBody other) {
        this._shapes            = other._shapes;
        this._definition        = other._definition;
        this._name              = other._name;
        this._categoryBits      = other._categoryBits;
        this._maskBits          = other._maskBits;
        this._orientation       = other._orientation;
        this._damageCapacity    = other._damageCapacity;
        this._damageTolerance   = other._damageTolerance;
        this._damageReceived    = other._damageReceived;
        this._damageMultiplier  = other._damageMultiplier;
        this._disconnected      = other._disconnected;

        this._pWorld            = null;

        if ( other._pBody != null ) {
            _definition.position.set(other._pBody.getPosition());
            _definition.angle = other._pBody.getAngle();
            this.create(other.world());

            _pBody.setLinearVelocity( other._pBody.getLinearVelocity() );
            _pBody.setAngularVelocity( other._pBody.getAngularVelocity() );
        }

        this._pDamageManager    = null;
        this._pParent           = null;
    }

    /**
     * Clears fixture and body user data before destroying the body, so nothing reading user data
     * finds this wrapper. Unlike `destroy`, it leaves `_pBody` holding the destroyed body.
     */
    public void __destroy() {
        // Clear user data on the fixtures and the body before destroying it
        if ( _pBody != null ) {
            for(Fixture _fixture : _pBody.getFixtureList()) {
                _fixture.setUserData(null);
            }

            _pBody.setUserData(null);
            _pBody.getWorld().destroyBody(_pBody);
        }
    }

    /**
     * Depth-first search over the joint graph. Each body reached through a joint has its user data
     * read as a `PhysicBody`. `done` records visited bodies, so a chain that loops back does not
     * recurse forever. Bodies whose user data is null are skipped. It requires `_pBody` on every
     * body visited.
     */
    private boolean doIsConnectedTo(PhysicBody other, List<PhysicBody> done) {
        done.add(this);
        Iterator<JointEdge> iter = _pBody.getJointList().iterator();

        while(iter.hasNext()) {
            JointEdge joint = iter.next();
            PhysicBody joint_owner = (PhysicBody)joint.other.getUserData();

            if (joint_owner == other)
                return true;

            if (joint_owner != null)
            if (!done.contains(joint_owner))
            if (joint_owner.doIsConnectedTo(other, done))
                return true;
        }
        return false;
    }

    private boolean CheckPolyShape(PolygonShape ps) {
        return true;
    }

    /**
     * Replaces the stored definition with `def` before creating, so later rebuilds such as in
     * `flip` also use `def`.
     */
    public void create(BodyDef def, Level world) {
        _definition = def;
        this.create(world);
    }

    /**
     * Does nothing for a null world. Otherwise the body's user data is set to this wrapper, which
     * `doIsConnectedTo` relies on. Each stored shape is then turned into a fixture, and any
     * success marks the hull and bounding box caches dirty. The starting temperature is read from
     * the environment at the body's pixel position.
     */
    public void create(Level world) {

        if ( world == null )
            return;

        _pBody = world.b2world().createBody(_definition);
        _pBody.setUserData(this);

        for (int i=0; i<_shapes.size(); i++)
            if (_shapes.get(i).create(this)) {
                _dirty = true;
                _dirty2 = true;
            }

        _pWorld = world;
        _temperature = world.environment().temperature(new Vector2( this.position() ) );

    }

    public void destroy() {
        if (_pBody != null) {
            _pBody.getWorld().destroyBody(_pBody);
            _pBody = null;

        }
    }

    public PhysicBody createCopy() {
        return new PhysicBody( this );
    }

    public Body b2body() {
        return _pBody;
    }

    public void setBody( Body body ) {
        _pBody = body;
    }

    public Level world() {
        return _pWorld;
    }

    public BodyDef def() {
        return _definition;
    }

    /**
     * Like the other setters below, this changes the live body when one exists and otherwise only
     * the definition used by `create`.
     */
    public void setType( BodyDef.BodyType type ) {
        if (_pBody!=null)
            _pBody.setType( type );
        else
            _definition.type = type;
    }

    /**
     * Takes pixels and stores meters. The live-body branch keeps the current angle.
     */
    public void setPosition(float x, float y) {
        if (_pBody!=null)
            _pBody.setTransform( x * METERS_PER_PIXEL, y * METERS_PER_PIXEL, _pBody.getAngle() );
        else
            _definition.position.set( x * METERS_PER_PIXEL, y * METERS_PER_PIXEL);
    }

    public void setPosition( Vector2 _position ) {
        setPosition(_position.x, _position.y);
    }

    /**
     * Takes degrees: 180 becomes about 3.1416 radians. The live-body branch keeps the current
     * position.
     */
    public void setRotation( float rotationDegree ) {
        if (_pBody!=null)
            _pBody.setTransform( _pBody.getPosition(), rotationDegree * DEGREES_TO_RADIANS );
        else
            _definition.angle = rotationDegree * DEGREES_TO_RADIANS;
    }


    public float rotation() {
        return rotation(false);
    }
    /**
     * With `positive` the result is folded into [0, 360) by `to_positive_angle`, so -90 gives 270.
     * Otherwise the raw angle converted to degrees may be negative or beyond 360.
     */
    public float rotation(boolean positive) {
        if (positive)
            return _pBody != null ? to_positive_angle( _pBody.getAngle() * RADIANS_TO_DEGREES ) : to_positive_angle( _definition.angle * RADIANS_TO_DEGREES );
        else
            return (_pBody != null ? _pBody.getAngle() : _definition.angle) * RADIANS_TO_DEGREES;
    }

    public Vector2 position() {
        // Returns pixels: a body at (5, 2) meters yields (50, 20). The result is `_tmpVec0p` and
        // is overwritten by later calls.
        return _pBody != null ? _tmpVec0p.set(_pBody.getPosition()).scl(10.0f) : _tmpVec0p.set(_definition.position).scl(10.0f);
    }

    public float angle() {
        return _pBody != null ? _pBody.getAngle() : _definition.angle;
    }

    public Vector2 velocity() {
        // Returns meters per second straight from Box2D, not converted back to pixels. Without a
        // body it returns a fresh zero vector.
        return _pBody != null ? _pBody.getLinearVelocity() : new Vector2(0, 0);
    }

    public double angularVelocity() {
        return _pBody != null ? _pBody.getAngularVelocity() : 0;
    }

    public void setFixedRotation(boolean fixedRotation) {
        if (_pBody!=null)
            _pBody.setFixedRotation(fixedRotation);
        else
            _definition.fixedRotation = fixedRotation;
    }

    public void setLinearDamping(float linearDamping) {
        if (_pBody!=null)
            _pBody.setLinearDamping(linearDamping);
        else
            _definition.linearDamping = linearDamping;
    }
    private boolean isConnected() {
        return true;
    }

    /**
     * Expects radians, unlike `setRotation`, and writes only to the definition, so a live body's
     * angle is unchanged.
     */
    public void setAngle(double angle) {
        _definition.angle = (float) angle;
    }

    /**
     * The shape joins the list and gets this body as parent before its definition is checked. If
     * `def()` is null the method returns null, but the shape stays in the list. The stored layer
     * bits are copied into the definition. With a live body the fixture is made at once and its
     * filter is set to the same bits.
     */
    public PhysicShape addShape(PhysicShape shape, boolean ignoreMassData) {
        _shapes.add( shape );
        shape._pParent = this;

        FixtureDef fixDef = _shapes.get(_shapes.size() - 1).def();

        if ( fixDef == null ) return null;

        fixDef.filter.categoryBits = _categoryBits;
        fixDef.filter.maskBits = _maskBits;

        if ( _pBody != null ) {
            PhysicShape shape2 = _shapes.get(_shapes.size() - 1);

            if (shape2.create(this)) {
                _dirty = true;
                _dirty2 = true;
            }

            Filter f = new Filter();
            f.categoryBits = fixDef.filter.categoryBits;
            f.maskBits = fixDef.filter.maskBits;
            shape2.shape().setFilterData(f);
        }
        return _shapes.get(_shapes.size()-1);
    }

    public PhysicShape addShape(PhysicShape shape) {
        return addShape(shape, false);
    }

    public void setShape(Polygon poly, float friction, float restitution, float density){
        setShape(poly, friction, restitution, density, false);
    }

    /**
     * Defaults to triangulation, so concave outlines are split into pieces before becoming
     * fixtures.
     */
    public void setShape(Polygon poly, float friction, float restitution, float density, boolean sensor) {
        setShape(poly, friction, restitution, density, sensor, true);
    }

    public void addRoundBox(float width, float height, float friction, float restitution, float density, int radius) {
        addRoundBox(width, height, friction, restitution, density, false, radius, 0);
    }
    public void addRoundBox(float width, float height, float friction, float restitution, float density, int radius, int insets) {
        addRoundBox(width, height, friction, restitution, density, false, radius, insets);
    }
    /**
     * The rounded outline is triangulated only when it has more than 8 vertices. Up to 8 it is
     * passed as a single polygon, which matches Box2D's usual limit of 8 vertices per polygon.
     */
    public void addRoundBox(float width, float height, float friction, float restitution, float density, boolean sensor, float radius, int insets) {
        Vector2[] roundBox = GeoUtil.getRoundedBox(width, height, radius, insets, new Vector2(0, 0));
        Polygon roundPoly = new Polygon();
        roundPoly.setVertices(ArrayConvert.convertVertices(roundBox));
        setShape(roundPoly, friction, restitution, density, sensor, roundBox.length > 8);
    }

    public void addBox(float scaleX, float scaleY, float friction, float restitution, float density) {
        addBox(scaleX, scaleY, friction, restitution, density, false);
    }

    /**
     * Corners run from the local origin to (scaleX, scaleY), so the box is not centred: 32 × 16
     * gives (0,0), (0,16), (32,16), (32,0).
     */
    public void addBox(float scaleX, float scaleY, float friction, float restitution, float density, boolean sensor) {
        Polygon poly = new Polygon();
        poly.setVertices(new float[]{0,0, 0,scaleY, scaleX,scaleY, scaleX,0});
        setShape(poly, friction, restitution, density, sensor, false);
    }

    /**
     * Same four corners as `addBox`, but built as a closed chain, so only the outline collides.
     */
    public void addChainBox(float scaleX, float scaleY, float friction, float restitution, float density, boolean sensor) {
        float[] vertices = new float[8];
        vertices[0] = 0; vertices[1] = 0;
        vertices[2] = 0; vertices[3] = scaleY;
        vertices[4] = scaleX; vertices[5] = scaleY;
        vertices[6] = scaleX; vertices[7] = 0;

        addChainLoop(vertices, friction, restitution, density, sensor);
    }

    public void addCircle(float radius, FixtureDef definition) {
        PhysicShape shape = new PhysicShape();
        shape.setCircle( radius, definition );
        addShape( shape );
    }

    public void addCircle(float radius, float friction, float restitution, float density) {
        addCircle(radius, friction, restitution, density, false);
    }

    /**
     * Packs the material values into a fixture definition. The `addChainLoop` and `addChain`
     * overloads below do the same before delegating.
     */
    public void addCircle(float radius, float friction, float restitution, float density, boolean sensor) {
        FixtureDef fd = new FixtureDef();
        fd.density = (density);
        fd.friction = (friction);
        fd.restitution = (restitution);
        fd.isSensor = sensor;
        addCircle(radius, fd);
    }

    public void addChainLoop(float[] vertices, float friction, float restitution, float density, boolean sensor) {
        FixtureDef fd = new FixtureDef();
        fd.density = (density);
        fd.friction = (friction);
        fd.restitution = (restitution);
        fd.isSensor = sensor;
        addChainLoop( vertices, fd );
    }

    public void addChainLoop(Vector2[] vertices, float friction, float restitution, float density, boolean sensor) {
        FixtureDef fd = new FixtureDef();
        fd.density = (density);
        fd.friction = (friction);
        fd.restitution = (restitution);
        fd.isSensor = sensor;
        addChainLoop( vertices, fd );
    }
    public void addChainLoop(Vector2[] vertices, FixtureDef definition) {
        PhysicShape shape = new PhysicShape();
        shape.setChainLoop( vertices, definition );
        addShape( shape );
    }

    public void addChainLoop(float[] vertices, FixtureDef definition) {
        PhysicShape shape = new PhysicShape();
        shape.setChainLoop( vertices, definition );
        addShape( shape );
    }

    public void addChain(Vector2[] vertices, float friction, float restitution, float density, boolean sensor) {
        FixtureDef fd = new FixtureDef();
        fd.density = (density);
        fd.friction = (friction);
        fd.restitution = (restitution);
        fd.isSensor = sensor;
        addChain( vertices, fd );
    }

    public void addChain(Vector2[] vertices, FixtureDef definition) {
        PhysicShape shape = new PhysicShape();
        shape.setChain( vertices, definition );
        addShape( shape );
    }

    public void addChain(float[] vertices, FixtureDef definition) {
        PhysicShape shape = new PhysicShape();
        shape.setChain( vertices, definition );
        addShape( shape );
    }



    /**
     * With `triangulate`, each triangle becomes its own fixture. If triangulation throws, the
     * exception is printed, and pieces already added stay on the body. `getTransformedVertices`
     * applies the polygon's position, so an offset set with `setPosition` moves the fixture. As
     * written, `CheckPolyShape` returns true, so every polygon is accepted.
     */
    public void setShape(Polygon poly, float friction, float restitution, float density, boolean sensor, boolean triangulate) {
        if (triangulate) {
            try {
                List<Polygon> pTriangulatedPolys = Common.triangulatePolygon( poly );

                for (Polygon _polygon : pTriangulatedPolys) {
                    PolygonShape ps = new PolygonShape();
                    ps.set( _polygon.getTransformedVertices() );

                    if (CheckPolyShape(ps)) {
                        FixtureDef def  = new FixtureDef();
                        def.shape       = ps;
                        def.density     = density;
                        def.friction    = friction;
                        def.restitution = restitution;
                        def.isSensor = sensor;
                        addShape(new PhysicShape(def));
                    } else java.lang.System.out.println("PhysicBody::setShape Triangle rejected");
                }
            } catch( Exception ex ) {
                ex.printStackTrace();
            }
        }
        else {
            PolygonShape ps = new PolygonShape();
            ps.set( poly.getTransformedVertices() );

            if (CheckPolyShape(ps)) {
                FixtureDef def  = new FixtureDef();
                def.shape       = ps;
                def.density     = density;
                def.friction    = friction;
                def.restitution = restitution;
                def.isSensor = sensor;
                addShape(new PhysicShape( def ) );
            } else java.lang.System.out.println("PhysicBody::setShape rejected");
        }
    }

    /**
     * Matches by identity, not `equals`, and throws if the shape is not in this body. Only the
     * list entry and the shape's parent link are changed here; a fixture already built from it is
     * not touched.
     */
    public void removeShape(PhysicShape shape) throws Exception {
        int index = -1;
        for( int i = 0; i < _shapes.size(); ++i ) {
            if ( _shapes.get(i) == shape ) {
                index = i;
                break;
            }
        }

        if ( index < 0 ) {
            throw new Exception( "Requstes removing shape form body, to which it doesn't belong" );
        }

        shape = _shapes.remove( index );

        if ( shape != null )
            shape._pParent = null;
    }

    public List<PhysicShape> shapes() {
        return _shapes;
    }

    /**
     * `Objects.equals` lets a null name match a shape whose name is null. The first match in list
     * order wins.
     */
    public PhysicShape shapeByName(String name) throws Exception {
        for( PhysicShape shape : _shapes ) {
            if ( Objects.equals(shape.name(), name) )
                return shape;
        }
        throw new Exception("ShapeBody::shapeByName: shape '%1' not found " + name);
     }

    /**
     * Mirrors the body across the line through `point1` and `point2`. Those points are mixed
     * directly with the Box2D position, so they are in meters, and they must differ or `l2` is
     * zero. Shapes are flipped first, so the rebuilt body gets mirrored fixtures. The old Box2D
     * body is destroyed and recreated from the definition, and its velocities are put back.
     */
    public void flip(Vector2 point1, Vector2 point2) {
  		if (_disconnected ) return;
        if (isConnected()) {
            _orientation *= -1;
            for (int i=0; i< _shapes.size(); i++)
                _shapes.get(i).flip();

            if (_pBody != null) {
                Level world = world();
                Vector2 position = _pBody.getPosition();
                float angle = _pBody.getAngle();
                float angle2 = (float) Math.atan2(point2.y - point1.y, point2.x - point1.x);

                float l2 = (point2.y - point1.y) * (point2.y - point1.y) + (point2.x - point1.x) * (point2.x - point1.x);
                // `u` places the projection of the position on the line. With the points at (0,0)
                // and (1,0) and the position at (3,2): `l2` = 1, `u` = 3, and the foot point is
                // (3,0).
                float u = ((position.x - point1.x) * (point2.x - point1.x) + (position.y - point1.y) * (point2.y - point1.y)) / l2;
                float px = point1.x + u * (point2.x - point1.x);
                float py = point1.y + u * (point2.y - point1.y);

                // Reflects through the foot point: position − 2 × (position − foot). In the
                // example, (3,2) becomes (3,−2).
                Vector2 pos2 = new Vector2(position.x - (position.x - px) * 2, position.y - (position.y - py) * 2);

                Vector2 l = this.velocity();
                double av = this.angularVelocity();
                boolean initialFlip = _useInitalStateForFlipping;

                _definition.position.set(pos2);
                // Mirrors the angle about the line's direction, giving 2 × angle2 − angle. With a
                // horizontal line, 0.5 radians becomes −0.5.
                _definition.angle = angle - (angle - angle2) * 2;

                // The body's position, angle and velocities were read above because the body is
                // gone after this call.
                world.b2world().destroyBody(_pBody);
                _pBody = null;
                this.create(_definition, world);

                _pBody.setLinearVelocity(l);
                _pBody.setAngularVelocity((float) av);
            }
        }
    }

    public double orientation() {
        return _orientation;
    }

    public boolean isConnectedTo(PhysicBody other) {
        if (other == null)
            return false;

        if ( _pBody == null) return false;

        if (other == this) return true;

        List<PhysicBody> done = new ArrayList<PhysicBody>();

        return doIsConnectedTo(other, done);
    }

    public String name() {
        return _name;
    }

    public void setName(String s) {
        _name = s;
    }

    public void setLayer( short bits ) {
        setLayer(bits, bits);
    }

    /**
     * Updates three places: the stored fixture definitions, the live fixtures if any, and the bits
     * kept for shapes added later. The single-argument overload uses the same value for category
     * and mask.
     */
    public void setLayer( short categoryBits, short maskBits ) {
        for (int i=0; i< _shapes.size(); i++) {
            _shapes.get(i).def().filter.categoryBits = categoryBits;
            _shapes.get(i).def().filter.maskBits = maskBits;
        }

        if (_pBody != null) {
            Filter f = new Filter();
            f.categoryBits = categoryBits;
            f.maskBits = maskBits;

            Iterator<Fixture> iter = _pBody.getFixtureList().iterator();
            while(iter.hasNext()) {
                iter.next().setFilterData(f);
            }

        }

        _categoryBits = categoryBits;
        _maskBits = maskBits;
    }

    public int layer() {
        // Combines both masks: category 0x0002 with mask 0x0005 gives 0x0007. The shorts are
        // sign-extended, so a set top bit makes the result negative.
        return _categoryBits | _maskBits;
    }

    public int categoryBits() {
        return _categoryBits;
    }

    public int maskBits() {
        return _maskBits;
    }

    public PhysicalObject parent() {
        return _pParent;
    }

    public void setParent(PhysicalObject obj) {
        _pParent = obj;
    }


    /**
     * Java's `%` keeps the sign, so negative results are shifted up by 360: −450 gives −90, then
     * 270.
     */
    private float to_positive_angle(float angle) {
      float n = angle % 360;
      return n < 0 ? n + 360 : n;
    }

    protected void _onContactBegin(ContactInfo info ) {
    }

    protected void _onContactEnd(ContactInfo info ) { }
    /**
     * Callbacks run in this order: the body's own hook, then the parent, then each listener in the
     * order it was added. `endContact` follows the same order.
     */
    public void beginContact(ContactInfo info) { _onContactBegin(info);
        if (_pParent != null) _pParent.__onContactBegin(info);

        for(IContactListener contactListener: _contactListener) {
            contactListener.beginContact(info);
        }

    }
    public void endContact(ContactInfo info) { _onContactEnd(info);
        if (_pParent != null) _pParent.__onContactEnd(info);

        for(IContactListener contactListener: _contactListener) {
            contactListener.endContact(info);
        }
    }


    /**
     * Reports to the parent only on a change from asleep to awake. Without a parent, even the
     * `_awake` flag is left unchanged.
     */
    public void wakeUp() {
        if (_pParent == null) return;
        if (!_awake) {
            _pParent.bodyWakesUp(this);
            _awake = true;
        }
    }

    public void sleep() {
        if (_pParent == null) return;
        if (_awake) {
            _pParent.bodySleeps(this);
            _awake = false;
        }
    }

    /**
     * `s` scales the step. Example: temperature 100, environment 20, `s` 0.5, heat capacity 0.1.
     * Delta is 80, so the temperature drops by 80 × 0.5 × 0.1 = 4, to 96. Once the gap falls under
     * 10 the body snaps to the environment temperature and sleeps. This path needs a world.
     */
    public void simulate(double s) {
        if ( _simulateTemperature) {
            double delta = this._temperature - world().environment().temperature(new Vector2(this.position()));

            if (Math.abs(delta) < TEMPERATURE_TOLERANCE) {
                _temperature -= delta;
                this.sleep();
            } else {
                _temperature -= delta * s * TEMPERATURE_TRANSFER * _heatCapacity;
            }
        }
        // Runs actions from last to first, so an action can remove itself from the list during its
        // own step without causing another to be skipped.
        for(int i=_actions.size()-1; i>=0; i--)
            _actions.get(i).simulate((float)s);
    }

    public void setDamageManager(DamageManager pDamageManager) {
        _pDamageManager = pDamageManager;
    }

    public DamageManager damageManager() {
        return _pDamageManager;
    }

    public void setDamageCapacity(double damageCapacity) {
        _damageCapacity = damageCapacity;
    }

    public double damageCapacity() {
        return _damageCapacity;
    }

    public void setDamageTolerance(double damageTolerance) {
        this._damageTolerance = damageTolerance;
    }

    public double damageTolerance() {
        return _damageTolerance;
    }

    public void setDamageMultiplier(double damageMultiplier) {
        _damageMultiplier = damageMultiplier;
    }

    public double damageMultiplier() {
        return _damageMultiplier;
    }

    public void setHeatCapacity(double heatCapacity) {
        _heatCapacity = heatCapacity;
    }

    public double heatCapacity() {
        return _heatCapacity;
    }

    public void setExplosionTemp(double explosionTemp) {
        _explosionTemp = explosionTemp;
    }

    public double explosionTemp() {
        return _explosionTemp;
    }

    public void setExplosionEnergy(double explosionEnergy) {
        _explosionEnergy = explosionEnergy;
    }

    public double explosionEnergy() {
        return _explosionEnergy;
    }

    /**
     * Raises the temperature by heat capacity × s ÷ mass: capacity 2, s 5 and mass 10 add 1.
     * Crossing the explosion temperature resets both explosion fields to zero, so that check
     * passes only once until they are set again.
     */
    public void heat(double s) {
        if (_heatCapacity > 0 && _pBody != null) {
            _temperature += _heatCapacity * s / _pBody.getMass();
            this.wakeUp();
            if (_explosionEnergy > 0 && _explosionTemp > 0)
                if (_temperature > _explosionTemp)
                {
                    _explosionEnergy = 0;
                    _explosionTemp = 0;
                }
        }
    }

    /**
     * Requires a parent. The damage manager, if any, is destroyed before the parent breaks this
     * body with the fragmentation effect.
     */
    public void breakBody() {
        if ( _pDamageManager != null )
            _pDamageManager.destroy();
        _pParent.breakBody( this, PhysicalObject.CrashEffect.FragmentationEffect );
    }

    /**
     * Writes nothing; `read` below likewise restores nothing.
     */
    public void write(Json json) {

    }

    public void read(Json json, JsonValue jsonData) {

    }

    /**
     * Duplicates are allowed and each copy is notified. `RemoveContactListener` removes only the
     * first match.
     */
    public void AddContactListener(IContactListener contactListener) {
        _contactListener.add( contactListener );
    }

    public void RemoveContactListener(IContactListener contactListener) {
        _contactListener.remove( contactListener );
    }

    public boolean isDisconnected() {
        return _disconnected;
    }

    public void fromFile(String box2d_file, TextureAtlas textures, HullAtlas hull, HullAtlas polygon) {
        fromFile(box2d_file, textures, hull, polygon, true);
    }

    /**
     * Parse and build errors, including an unknown body type name, are caught and printed, leaving
     * any shapes already added.
     */
    public void fromFile(String box2d_file, TextureAtlas textures, HullAtlas hull, HullAtlas polygon, boolean triangulate) {
        Box2DData physics_data;
        try {
            physics_data = Box2DParser.Load(box2d_file);
            fromBox2DData(physics_data, textures, hull, polygon, triangulate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fromBox2DData(Box2DData physics_data, TextureAtlas textures, HullAtlas hull, HullAtlas polygon) {
        fromBox2DData(physics_data, textures, hull, polygon, true);
    }

    /**
     * Handles each fixture by its type string; unknown types are skipped. The `Bounds` variants
     * size themselves from the atlas region named after the body, and the hull variants read
     * outlines from the hull atlases under that name. A missing hull atlas prints a warning and
     * returns, so the fixtures after it are not processed.
     */
    public void fromBox2DData(Box2DData physics_data, TextureAtlas textures, HullAtlas hull, HullAtlas polygon, boolean triangulate) {
        this.setName(physics_data.name);
        // `valueOf` needs the exact enum name, such as `DynamicBody`, and throws otherwise.
        this.def().type = BodyDef.BodyType.valueOf(physics_data.type);

        for(FixtureData fixtureData : physics_data.fixtureData) {
            if (fixtureData.type.equals("Polygon")) {
                this.setShape( fixtureData.polygon, fixtureData.friction, fixtureData.restitution, fixtureData.density,
                        fixtureData.isSensor, triangulate);
            }
            else if (fixtureData.type.equals("Circle")) {
                this.addCircle(fixtureData.radius, fixtureData.friction, fixtureData.restitution, fixtureData.density,
                        fixtureData.isSensor);
            }
            else if (fixtureData.type.equals("Bounds")) {
                TextureAtlas.AtlasRegion region = textures.findRegion(physics_data.name);
                this.addBox(region.getRegionWidth(), region.getRegionHeight(), fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            }
            else if (fixtureData.type.equals("RoundBounds")) {
                TextureAtlas.AtlasRegion region = textures.findRegion(physics_data.name);
                this.addRoundBox(region.getRegionWidth(), region.getRegionHeight(), fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor,
                        fixtureData.radius, 0);
            }
            else if (fixtureData.type.equals("EdgeBounds")) {
                TextureAtlas.AtlasRegion region = textures.findRegion(physics_data.name);
                this.addChainBox(region.getRegionWidth(), region.getRegionHeight(), fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            }
            else if (fixtureData.type.equals("CircleBounds")) {
                TextureAtlas.AtlasRegion region = textures.findRegion(physics_data.name);
                // Integer division rounds down: a 33 × 20 region gives radius 10.
                int radius = Math.min(region.getRegionWidth(), region.getRegionHeight()) / 2;
                this.addCircle(radius, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor);
            }
            else if (fixtureData.type.equals("ConvexHullAtlas")) {
                if ( hull == null ) {
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
                    return;
                }
                HullAtlas.HullData hullData = hull.findRegion( physics_data.name );
                if ( hullData != null )
                for(HullAtlas.PointData pointData : hullData.hulls) {
                    List<Vector2> points = pointData.points;
                    float[] vertices = new float[points.size() * 2];
                    // Packs points into x, y pairs. Odd index `i` writes point `i/2`: for i = 1,
                    // point 0 fills slots 0 and 1; for i = 3, point 1 fills slots 2 and 3.
                    for (int i = 1; i < vertices.length; i += 2) {
                        vertices[i-1] = points.get(i / 2).x;
                        vertices[i  ] = points.get(i / 2).y;
                    }
                    Polygon poly = new Polygon( vertices );
                    // Shifts the outline by the fixture polygon's position; `setShape` applies it
                    // through the transformed vertices.
                    poly.setPosition( fixtureData.polygon.getX(), fixtureData.polygon.getY() );
                    this.setShape(poly, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor, triangulate);
                }
            }
            else if (fixtureData.type.equals("ConcaveHullAtlas")) {
                if ( polygon == null ) {
                    java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
                    return;
                }
                HullAtlas.HullData hullData = polygon.findRegion( physics_data.name );
                if ( hullData != null )
                for(HullAtlas.PointData pointData : hullData.hulls) {
                    List<Vector2> points = pointData.points;
                    float[] vertices = new float[points.size() * 2];
                    for (int i = 1; i < vertices.length; i += 2) {
                        vertices[i-1] = points.get(i / 2).x;
                        vertices[i  ] = points.get(i / 2).y;
                    }
                    Polygon poly = new Polygon( vertices );
                    poly.setPosition( fixtureData.polygon.getX(), fixtureData.polygon.getY() );
                    this.setShape(poly, fixtureData.friction, fixtureData.restitution, fixtureData.density, fixtureData.isSensor, triangulate);
                }
            }
        }
    }

    /**
     * Returning bounding box
     */
    public Rectangle GetBoundingBox() {
        // Uses only polygon fixtures and their local vertices, so the box is in body-local
        // coordinates. For vertices from (0,0) to (32,16) the result is (0, 0, 32, 16). With no
        // polygon fixture it returns null and stays dirty, so the next call tries again. It
        // requires the Box2D body while dirty.
        if (_dirty2) {
            Vector2 vertice = new Vector2();
            Array<Fixture> fixtures = b2body().getFixtureList();

            float min_x = Float.MAX_VALUE;
            float min_y = Float.MAX_VALUE;

            float max_x = -Float.MAX_VALUE;
            float max_y = -Float.MAX_VALUE;

            for (int i = 0; i < fixtures.size; ++i) {
                Fixture fixture = fixtures.get(i);
                if (fixture.getType() == Shape.Type.Polygon) {
                    PolygonShape poly = (PolygonShape) fixture.getShape();
                    for (int j = 0; j < poly.getVertexCount(); ++j) {
                        poly.getVertex(j, vertice);
                        if (vertice.x < min_x) min_x = vertice.x;
                        if (vertice.y < min_y) min_y = vertice.y;
                        if (vertice.x > max_x) max_x = vertice.x;
                        if (vertice.y > max_y) max_y = vertice.y;
                    }
                }
            }

            if (min_x == Float.MAX_VALUE || min_y == Float.MAX_VALUE || max_x == -Float.MAX_VALUE || max_y == -Float.MAX_VALUE)
                return null;

            _boundingRectangle.set(min_x, min_y, max_x - min_x, max_y - min_y);

            _dirty2 = false;
        }
        return _boundingRectangle;
    }

    /**
     * Return bezier hull path
     */
    public Path<Vector2> GetBezierHull() {
        // The hull comes from `GetConvexHull`, so building it may also refresh the convex hull and
        // bounding box caches.
        if (_dirty6) {
            Polygon polygon = GetConvexHull();

            if (polygon != null) {
                _bezierHull = GeoUtil.GetBezierHull(polygon);
            } else java.lang.System.out.println("ERROR: ShipTileGroup has no convex hull fpor bezier hull");

            _dirty6 = false;
        }
        return _bezierHull;
    }

    /**
     * Returning convex hull
     */
    public Polygon GetConvexHull() {
        // Gathers every polygon vertex, plus 8 points for each circle fixture taken around the
        // local origin. Each point is shifted by half the bounding box size: for a 32 × 16 box,
        // vertex (32,16) becomes (16,8). A Jarvis march then computes the hull. Fewer than 3 hull
        // points (6 floats) leave the previous hull in place.
        if (_dirty) {
            Vector2 vertice = new Vector2();
            FloatArray convex_points = new FloatArray();

            Rectangle bounding_box = GetBoundingBox();

            Array<Fixture> fixtures = b2body().getFixtureList();

            //fill chaotic array with coordinates
            for (int i = 0; i < fixtures.size; ++i) {
                Fixture fixture = fixtures.get(i);
                if (fixture.getType() == Shape.Type.Polygon) {
                    PolygonShape poly = (PolygonShape) fixture.getShape();

                    for (int j = 0; j < poly.getVertexCount(); ++j) {
                        poly.getVertex(j, vertice);

                        float x = 0, y = 0;

                        if (bounding_box != null) {
                            x = bounding_box.width / 2;
                            y = bounding_box.height / 2;
                        }

                        convex_points.add(vertice.x - x);
                        convex_points.add(vertice.y - y);
                    }
                } else if (fixture.getType() == Shape.Type.Circle) {
                    Vector2[] points = GeoUtil.getCircle(8, ((CircleShape) fixture.getShape()).getRadius(), new Vector2(0, 0));

                    for (int j = 0; j < points.length; ++j) {
                        vertice.set(points[j]);

                        float x = 0, y = 0;

                        if (bounding_box != null) {
                            x = bounding_box.width / 2;
                            y = bounding_box.height / 2;
                        }

                        convex_points.add(vertice.x - x);
                        convex_points.add(vertice.y - y);
                    }
                }
            }

            ConvexHull_JarvisMarch convex_hull = new ConvexHull_JarvisMarch();
            float[] convex = convex_hull.computeHull(convex_points.toArray());

            if (convex.length >= 6) {
                _convexHull.setVertices(convex);
            }

            // center adjustment
            if (bounding_box != null) {
                // Adds the half width to each x and the half height to each y of `convex`, pairing
                // the floats as in the packing loops above.
                for (int i = 1; i < convex.length; i += 2) {
                    convex[i - 1] += bounding_box.width / 2;
                    convex[i]     += bounding_box.height / 2;
                }
            }
            _dirty = false;
        }
        return _convexHull;
    }

    public void addSimulationAction(ISimulationAction action) {
        _actions.add( action );
    }

    public void removeSimulationAction(ISimulationAction action) {
        _actions.remove( action );
    }

    /**
     * The default push point is the body's world centre and the push always wakes the body. The
     * other single-argument helpers below use the same defaults.
     */
    public void applyForceX(float force) {
        applyForce(_tmpVec0p.set(force,0), _pBody.getWorldCenter(), true );
    }

    public void applyForceX(float force, Vector2 point, boolean wake) {
        applyForce(_tmpVec0p.set(force,0), point, wake);
    }

    public void applyForceY(float force) {
        applyForce(_tmpVec0p.set(0,force), _pBody.getWorldCenter(), true );
    }
    public void applyForceY(float force, Vector2 point, boolean wake) {
        applyForce(_tmpVec0p.set(0,force), point, wake);
    }

    public void applyForce(Vector2 force) {
        applyForce(_tmpVec0p.set(force), _pBody.getWorldCenter(), true);
    }
    public void applyForce(Vector2 force, Vector2 point, boolean wake) {
         // Scales force by 0.1 to match the pixel-to-meter factor. `point` is passed unchanged, so
         // it must already be in Box2D world coordinates, as `getWorldCenter()` is.
         _pBody.applyForce(_tmpVec0p.set(force).scl(0.1f), point, wake);
    }

    public void setLinearVelocityX(float x) {
        Vector2 v = _pBody.getLinearVelocity();
        // Scales only the new x by 0.1 and keeps the current y, which is already in meters: x = 50
        // with v.y = 3 gives (5, 3).
        _pBody.setLinearVelocity( _tmpVec0p.set(x, v.y).scl(0.1f, 1) );
    }

    public void setLinearVelocityY(float y) {
        Vector2 v = _pBody.getLinearVelocity();
        _pBody.setLinearVelocity( _tmpVec0p.set(v.x, y).scl(1, 0.1f) );
    }

    public void setLinearVelocity(Vector2 vec) {
        _pBody.setLinearVelocity( _tmpVec0p.set(vec).scl(0.1f) );
    }

    public void setLinearVelocity(float x, float y) {
        setLinearVelocity( _tmpVec0p.set(x, y) );
    }

    public void applyTorque(float torque, boolean wake) {
        // Torque is scaled by 0.1, the same as forces.
        _pBody.applyTorque(torque * 0.1f, wake);
    }

    public void applyLinearImpulseX(float x, Vector2 point, boolean wake) {
        applyLinearImpulse( _tmpVec0p.set(x, 0), point, wake );
    }
    public void applyLinearImpulseY(float y, Vector2 point, boolean wake) {
        applyLinearImpulse( _tmpVec0p.set(0, y), point, wake );
    }
    public void applyLinearImpulse(Vector2 vec, Vector2 point, boolean wake) {
        // The impulse is scaled by 0.1; as with forces, the point is used as given in world
        // meters.
        _pBody.applyLinearImpulse(_tmpVec0p.set(vec).scl(0.1f), point, wake);
    }
    public void applyLinearImpulse(Vector2 vec, Vector2 point) {
        applyLinearImpulse(_tmpVec0p.set(vec), point, true);
    }
    public void applyLinearImpulseX(float x) {
        applyLinearImpulse( _tmpVec0p.set(x, 0), _pBody.getWorldCenter(), true );
    }
    public void applyLinearImpulseY(float y) {
        applyLinearImpulse( _tmpVec0p.set(0, y), _pBody.getWorldCenter(), true );
    }
    public void applyLinearImpulse(Vector2 vec) {
        applyLinearImpulse(_tmpVec0p.set(vec), _pBody.getWorldCenter(), true);
    }
    public void applyLinearImpulse( float x, float y, float point_x, float point_y, boolean wake ) {
        // The point goes into `_tmpVec1p`, so it survives when the impulse is copied into
        // `_tmpVec0p` and scaled.
        applyLinearImpulse( _tmpVec0p.set(x, y), _tmpVec1p.set(point_x, point_y), wake );
    }
    public void setAngularVelocity(float value) {
        // The value is passed as is in radians per second, unlike the linear setters, which scale
        // by 0.1.
        _pBody.setAngularVelocity( value );
    }

    public void applyAngularImpulse(float value) {
        applyAngularImpulse(value, true);
    }

    public void applyAngularImpulse(float value, boolean wake) {
        _pBody.applyAngularImpulse(value * 0.1f, wake);
    }

    public Vector2 getWorldPoint(Vector2 value) {
        // Converts a local point from pixels to meters before transforming it. The result is in
        // world meters and is not scaled back.
        return _pBody.getWorldPoint(_tmpVec0p.set(value).scl(METERS_PER_PIXEL));
    }

    public Vector2 getLinearVelocity() {
        // Returns the Box2D value in meters per second; requires a live body.
        return _pBody.getLinearVelocity();
    }

    public void setGravityScale(float value) {
        _pBody.setGravityScale(value );
    }

    //endregion
}
