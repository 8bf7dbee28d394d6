package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.alrador.Globals;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;
import com.alrador.utils.polygon2D.Box2DParser;
import com.alrador.utils.polygon2D.data.FixtureData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base shape class that contains all fixture data
 */
public class PhysicShape implements IContactListener {
    // save shape definition data
    private FixtureDef _pDef = null;

    // name of shape
    private String _name = "";

    // Fixture = shape in box2d speak ;)
    private Fixture _pShape = null;

    // parent physicBody
    PhysicBody _pParent = null;

    // Contact listener for shape
    private List<IContactListener> _contactListener = new ArrayList<IContactListener>();

    /**
     * Default constructor
     */
    public PhysicShape() {
        _pDef = null;
        _pShape = null;
    }

    /**
     * Constructor with box2d fixture definition
     * @param def box2d fixture definition
     */
    public PhysicShape(FixtureDef def) {
        _pDef = null;
        _pShape = null;

        // create a copy of the passed definition
        if (def != null) {
            // createDefCopy shrinks def.shape in place, so the passed definition's shape object is
            // changed as well.
            _pDef = createDefCopy(def);
        }
    }

    /**
     * Copy constructor
     * @param shape other physic shape
     */
    public PhysicShape(PhysicShape shape) {
        // Listeners, parent body and Box2D fixture are not carried over. The new shape has to be
        // created on a body again before it takes part in contacts.
        _pDef = (shape._pDef != null) ? copy(shape._pDef) : null;
        _name = shape._name;

        // reset box2d fixture
        _pShape = null;
    }

    /**
     * Scales the shape of the definition to physic world scale and returns a copy
     * @param def fixture definition
     * @return copy of def or null if def is null
     */
    private FixtureDef createDefCopy(FixtureDef def) {
        // The shape is scaled in place, not cloned: the caller's def.shape shrinks too, and the
        // returned definition shares that same object. Each call divides the size by ten again, so
        // a 20-unit polygon edge becomes 2 after one call and 0.2 after a second.
        if (def == null)
            return null;

        // scale all shape values by 0.1 to physic world scale
        if (def.shape.getType() == Shape.Type.Polygon) {
            // Only polygon vertices and circle radius are scaled here. A circle's position, chain
            // shapes and edge shapes pass through unchanged, so the chain setters scale their own
            // vertices before calling this.
            PolygonShape myShape = (PolygonShape) def.shape;
            Vector2[] _points = new Vector2[myShape.getVertexCount()];
            for (int i = 0; i < _points.length; i++) {
                _points[i] = new Vector2();
                myShape.getVertex(i, _points[i]);
                _points[i].scl(Globals.PHYSIC_SCALE);
            }
            myShape.set(_points);
        } else if (def.shape.getType() == Shape.Type.Circle) {
            CircleShape myShape = (CircleShape) def.shape;
            myShape.setRadius(myShape.getRadius() * Globals.PHYSIC_SCALE);
        }

        // return copy
        return copy(def);
    }

    /**
     * Creates a copy of the passed fixture definition
     * @param def fixture definition to copy
     * @return copy of def
     */
    private FixtureDef copy(FixtureDef def) {
        // we copy the fixture definition if not we pass def directly to the physic world ;)
        FixtureDef myNewDef = new FixtureDef();

        // copy stuff
        myNewDef.density = def.density;
        // Only density, friction, sensor flag, restitution and the three filter fields are carried
        // over. Any other FixtureDef field keeps its default.
        myNewDef.friction = def.friction;
        myNewDef.isSensor = def.isSensor;
        myNewDef.restitution = def.restitution;
        myNewDef.filter.categoryBits = def.filter.categoryBits;
        myNewDef.filter.groupIndex = def.filter.groupIndex;
        myNewDef.filter.maskBits = def.filter.maskBits;

        // share shape
        myNewDef.shape = def.shape;
        // The shape is shared, not cloned, so a later change made through either definition, such
        // as flip, reaches both. Setting the radius to its own value leaves it unchanged.
        myNewDef.shape.setRadius(def.shape.getRadius());

        // return filled definition
        return myNewDef;
    }

    /**
     * Get definition
     * @return box2d fixture definition
     */
    public FixtureDef def() { return _pDef; }

    /**
     * Create box2d fixture
     * @param body java parent body
     * @return flag for success
     */
    boolean create(PhysicBody body) {
        // Returns false without touching _pShape when there is no body or it has no Box2D body
        // yet. _pDef must already be set by one of the setters or loaders.
        if (body == null)
            return false;

        // is box2d body available?
        if (body.b2body() == null)
            return false;

        // create fixture
        _pShape = body.b2body().createFixture(_pDef);
        // The user data points back to this object, so code that holds only the Box2D fixture can
        // get back to this shape.
        _pShape.setUserData(this);

        return true;
    }

    /**
     * Get Shape (fixture in box2d speak)
     * @return Shape (fixture in box2d speak)
     */
    public Fixture shape() { return _pShape; }

    /**
     * Flips all shapes of definition
     */
    public void flip() {
        // Mirrors across the x axis. Only the stored definition changes, and Box2D copies the
        // shape when a fixture is created, so a fixture made earlier keeps its old geometry. Chain
        // shapes are left as they are. _pDef must not be null.
        if (_pDef.shape.getType() == Shape.Type.Polygon) {
            // get vertices of definition
            PolygonShape myShape = (PolygonShape) _pDef.shape;
            Vector2[] points = new Vector2[myShape.getVertexCount()];

            for (int i = 0; i < points.length; i++) {
                points[i] = new Vector2();
                // Vertices are read in reverse because negating y turns counter-clockwise winding
                // into clockwise, and reversing restores the order Box2D expects. For example
                // (0,0),(1,0),(1,1) becomes (1,-1),(1,0),(0,0).
                myShape.getVertex(points.length - 1 - i, points[i]);

                // flip y
                points[i].y = -points[i].y;
            }
            myShape.set(points);
        }
        else if (_pDef.shape.getType() == Shape.Type.Circle) {
            CircleShape myShape = (CircleShape) _pDef.shape;
            // Only the centre moves, since a mirror does not change the radius.
            myShape.setPosition(new Vector2(myShape.getPosition().x, -myShape.getPosition().y));
        }
    }

    /**
     * Get shape name
     * @return name of shape
     */
    public String name() { return _name; }

    /**
     * Set name of shape (shape names are not automatically checked for uniqueness!)
     * @param name name for shape
     */
    public void setName(String name) { _name = name; }

    /**
     * Default contact begin handler
     * @param myInfo contact information
     */
    @Override
    public void beginContact(ContactInfo myInfo) {
        // handle begin contact in shape
        _onContactBegin(myInfo);

        // forward contact to parent
        if (_pParent != null) {
            // The order is fixed: this shape's own hook runs first, then the parent body, then the
            // listeners added here. While _pParent is null the parent step is skipped.
            _pParent.beginContact(myInfo);
        }

        // send to other local handlers
        for (IContactListener listener : _contactListener) {
            // Listeners are walked with an iterator, so adding or removing a listener from inside
            // a callback can throw ConcurrentModificationException.
            listener.beginContact(myInfo);
        }
    }

    /**
     * Default contact end handler
     * @param myInfo contact information
     */
    @Override
    public void endContact(ContactInfo myInfo) {
        // handle end contact in shape
        _onContactEnd(myInfo);

        // forward to parent
        if (_pParent != null) {
            _pParent.endContact(myInfo);
        }

        // send to other local handlers
        for (IContactListener listener : _contactListener) {
            listener.endContact(myInfo);
        }
    }

    /**
     * Add contact listener for shape
     * @param listener add local contact listener for shape
     */
    public void AddContactListener(IContactListener listener) {
        // Duplicates are allowed, and each entry is then called once per contact. Null is stored
        // too and fails at the next contact.
        _contactListener.add(listener);
    }

    /**
     * Remove contact listener for shape
     * @param listener contact listener to remove
     */
    public void RemoveContactListener(IContactListener listener) {
        // Removes only the first entry equal to the listener. A listener that is not in the list
        // is ignored.
        _contactListener.remove(listener);
    }

    /**
     * Get parent PhysicBody or NULL if shape is not yet added to PhysicBody
     * @return parent or NULL if shape is not yet added to PhysicBody
     */
    public PhysicBody parentPhysicBody() { return _pParent; }

    /**
     * Creates the fixture definition from object atlas
     * @param fixtureID fixture index to use
     * @param myProp property from object atlas
     * @param textureAtlas atlas to search for texture if bounds shapes are used
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     */
    public void fromBox2DData(int fixtureID, Box2DData myProp, TextureAtlas textureAtlas, HullAtlas atlasData, HullAtlas concaveHulls) {
        // check fixture index
        if (fixtureID < 0)
            return;
        else if (fixtureID>=myProp.fixtureData.length)
            return;

        // An out-of-range index returns before anything changes. From here on the name is set even
        // if the type string matches no branch below, in which case _pDef keeps its previous
        // value.
        setName(myProp.name);

        // get fixture
        FixtureData data = myProp.fixtureData[fixtureID];
        if (data.type.equals("Polygon")) {
            // shape type polygon, load shape def and assign polygon
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            PolygonShape myShape = new PolygonShape();
            myShape.set(data.polygon.getVertices());
            myDef.shape = myShape;

            // make def local copy
            _pDef = createDefCopy(myDef);
        } else if (data.type.equals("Circle")) {
            // shape type circle, load shape def and assign circle properties
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            setCircle(data.radius, myDef);
        } else if (data.type.equals("Bounds")) {
            // shape will be created on the fly from texture region
            TextureRegion region = textureAtlas.findRegion(myProp.name);

            // create box shape
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            // Region sizes are in pixels and come out a tenth as large after createDefCopy. A
            // 64x32 region gives a 6.4x3.2 box with its lower-left corner at the body origin. The
            // region must exist under myProp.name, because findRegion gives null for an unknown
            // name.
            setBox(region.getRegionWidth(), region.getRegionHeight(), myDef);
        } else if (data.type.equals("EdgeBounds")) {
            // shape will be created on the fly from texture region
            TextureRegion region = textureAtlas.findRegion(myProp.name);

            // create chain shape
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            // The loop is scaled once inside setChainLoop, and createDefCopy leaves chains alone.
            // A 64x32 region therefore also gives a 6.4x3.2 outline.
            setChainBox(region.getRegionWidth(), region.getRegionHeight(), myDef);
        }
        else if (data.type.equals("CircleBounds")) {
            // shape will be created on the fly from texture region
            TextureRegion region = textureAtlas.findRegion(myProp.name);

            // create circle shape (radius is half the min of width/height)
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            // This is integer division on pixel sizes: a 33x40 region gives radius 16, then 1.6
            // after scaling. The circle is centred at the body origin, not at the region centre.
            setCircle(Math.min(region.getRegionWidth(), region.getRegionHeight())/2, myDef);
        }
        else if (data.type.equals("RoundBounds")) {
            // shape will be created on the fly from texture region
            TextureRegion region = textureAtlas.findRegion(myProp.name);

            // create round box
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            // This builds the same plain box as Bounds; no corners are rounded.
            setRoundBox(region.getRegionWidth(), region.getRegionHeight(), myDef);
        }
        else if (data.type.equals("ConvexHullAtlas")) {
            // check if convex hull atlas is set
            if (atlasData==null) {
                // Without the atlas the method returns with _pDef unchanged, although the name has
                // already been set.
                java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
                return;
            }
            // shape type convex-hull
            // split shape collection into single convex parts
            HullAtlas.HullData hull = atlasData.findRegion(myProp.name);

            // is hull data available?
            if (hull!=null) {
                // A region missing from the atlas leaves _pDef unchanged. Each hull part goes into
                // a PolygonShape, so it must have between 3 and 8 points, the Box2D polygon limit.
                for (HullAtlas.PointData datas : hull.hulls) {
                    List<Vector2> dataPoints = datas.points;

                    // copy all points to float array
                    float[] shapevertex = new float[dataPoints.size()*2];
                    // indx walks the odd slots, so each pass fills one x,y pair. Three points give
                    // length 6, and indx 1, 3, 5 reads points 0, 1, 2.
                    for (int indx = 1; indx < shapevertex.length; indx+=2) {
                        shapevertex[indx-1] = dataPoints.get(indx/2).x;
                        shapevertex[indx]   = dataPoints.get(indx/2).y;
                    }
                    // create polygon from points, set position and copy vertices to shape
                    Polygon poly = new Polygon(shapevertex);
                    // The fixture polygon's position offsets every hull part, and
                    // getTransformedVertices below applies it.
                    poly.setPosition(data.polygon.getX(), data.polygon.getY());

                    FixtureDef myDef = new FixtureDef();
                    myDef.density = data.density;
                    myDef.friction = data.friction;
                    myDef.restitution = data.restitution;
                    myDef.isSensor = data.isSensor;

                    PolygonShape myShape = new PolygonShape();
                    myShape.set(poly.getTransformedVertices());
                    myDef.shape = myShape;

                    // make def local copy
                    _pDef = createDefCopy(myDef);
                }
            }
        }
        else if (data.type.equals("ConcaveHullAtlas")) {
            // check if concave hull atlas is set
            if (concaveHulls==null) {
                java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
                return;
            }

            // shape type concave-hull
            // shape stored directly as shapes and not convex hulls
            HullAtlas.HullData hull = concaveHulls.findRegion(myProp.name);

            // is hull data available?
            if (hull!=null) {
                for (HullAtlas.PointData datas : hull.hulls) {
                    List<Vector2> dataPoints = datas.points;

                    // copy all points to float array
                    float[] shapevertex = new float[dataPoints.size()*2];
                    for (int indx = 1; indx < shapevertex.length; indx+=2) {
                        shapevertex[indx-1] = dataPoints.get(indx/2).x;
                        shapevertex[indx]   = dataPoints.get(indx/2).y;
                    }
                    // create polygon from points, set position and copy vertices to shape
                    Polygon poly = new Polygon(shapevertex);
                    poly.setPosition(data.polygon.getX(), data.polygon.getY());

                    FixtureDef myDef = new FixtureDef();
                    myDef.density = data.density;
                    myDef.friction = data.friction;
                    myDef.restitution = data.restitution;
                    myDef.isSensor = data.isSensor;

                    PolygonShape myShape = new PolygonShape();
                    myShape.set(poly.getTransformedVertices());
                    myDef.shape = myShape;

                    // make def local copy
                    _pDef = createDefCopy(myDef);
                }
            }
        }
    }

    /**
     * Creates the fixture definition from line data
     * @param data line data
     * @param offsetX offset in X direction
     * @param offsetY offset in Y direction
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     * @param name name of fixture
     */
    public void fromBox2DData(FixtureData data, float offsetX, float offsetY, HullAtlas atlasData, HullAtlas concaveHulls, String name) {
        if (data.type.equals("Polygon")) {
            // shape type polygon

            // load shape def and assign polygon
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            PolygonShape myShape = new PolygonShape();
            // add offset to polygon data
            if ((offsetX!=0)||(offsetY!=0)) {
                // The offset is written into data.polygon itself, so the FixtureData keeps this
                // position for later calls. With a zero offset, any position already stored on
                // data.polygon still applies.
                data.polygon.setPosition(offsetX, offsetY);
            }
            // Transformed vertices include the position: offset (5,0) moves vertex (1,1) to (6,1),
            // which becomes (0.6,0.1) after scaling.
            myShape.set(data.polygon.getTransformedVertices());
            myDef.shape = myShape;

            // make def local copy
            _pDef = createDefCopy(myDef);
        } else if (data.type.equals("Circle")) {
            // shape type circle
            // load shape def and assign circle properties
            FixtureDef myDef = new FixtureDef();
            myDef.density = data.density;
            myDef.friction = data.friction;
            myDef.restitution = data.restitution;
            myDef.isSensor = data.isSensor;

            setCircle(data.radius, myDef);
        } else if (data.type.equals("ConvexHullAtlas")) {
            // check if convex hull atlas is set
            if (atlasData==null) {
                java.lang.System.out.println("WARNING: PhysicBody::fromFile convex hull atlas == null");
                return;
            }
            // shape type convex-hull
            // split shape collection into single convex parts
            HullAtlas.HullData hull = atlasData.findRegion(name);

            // is hull data available?
            if (hull!=null) {
                for (HullAtlas.PointData datas : hull.hulls) {
                    List<Vector2> dataPoints = datas.points;

                    // copy all points to float array
                    float[] shapevertex = new float[dataPoints.size()*2];
                    for (int indx = 1; indx < shapevertex.length; indx+=2) {
                        shapevertex[indx-1] = dataPoints.get(indx/2).x;
                        shapevertex[indx]   = dataPoints.get(indx/2).y;
                    }
                    // create polygon from points, set position and copy vertices to shape
                    Polygon poly = new Polygon(shapevertex);
                    poly.setPosition(data.polygon.getX(), data.polygon.getY());

                    FixtureDef myDef = new FixtureDef();
                    myDef.density = data.density;
                    myDef.friction = data.friction;
                    myDef.restitution = data.restitution;
                    myDef.isSensor = data.isSensor;

                    PolygonShape myShape = new PolygonShape();
                    myShape.set(poly.getTransformedVertices());
                    myDef.shape = myShape;

                    // make def local copy
                    _pDef = createDefCopy(myDef);
                }
            }
        }
        else if (data.type.equals("ConcaveHullAtlas")) {
            // check if concave hull atlas is set
            if (concaveHulls==null) {
                java.lang.System.out.println("WARNING: PhysicBody::fromFile concave hull atlas == null");
                return;
            }

            // shape type concave-hull
            // shape stored directly as shapes and not convex hulls
            HullAtlas.HullData hull = concaveHulls.findRegion(name);

            // is hull data available?
            if (hull!=null) {
                for (HullAtlas.PointData datas : hull.hulls) {
                    List<Vector2> dataPoints = datas.points;

                    // copy all points to float array
                    float[] shapevertex = new float[dataPoints.size()*2];
                    for (int indx = 1; indx < shapevertex.length; indx+=2) {
                        shapevertex[indx-1] = dataPoints.get(indx/2).x;
                        shapevertex[indx]   = dataPoints.get(indx/2).y;
                    }
                    // create polygon from points, set position and copy vertices to shape
                    Polygon poly = new Polygon(shapevertex);
                    poly.setPosition(data.polygon.getX(), data.polygon.getY());

                    FixtureDef myDef = new FixtureDef();
                    myDef.density = data.density;
                    myDef.friction = data.friction;
                    myDef.restitution = data.restitution;
                    myDef.isSensor = data.isSensor;

                    PolygonShape myShape = new PolygonShape();
                    myShape.set(poly.getTransformedVertices());
                    myDef.shape = myShape;

                    // make def local copy
                    _pDef = createDefCopy(myDef);
                }
            }
        }
    }

    /**
     * Creates the fixture definition from line data without offset
     * @param data line data
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     * @param name name of fixture
     */
    public void fromBox2DData(FixtureData data, HullAtlas atlasData, HullAtlas concaveHulls, String name) {
        fromBox2DData(data, 0, 0, atlasData, concaveHulls, name);
    }

    /**
     * Creates the fixture definition from object atlas
     * @param fixtureID fixture index to use
     * @param myProp property from object atlas
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     */
    public void fromBox2DData(int fixtureID, Box2DData myProp, HullAtlas atlasData, HullAtlas concaveHulls) {
        // check fixture index
        if (fixtureID < 0)
            return;
        else if (fixtureID>=myProp.fixtureData.length)
            return;

        setName(myProp.name);

        // get fixture
        FixtureData data = myProp.fixtureData[fixtureID];
        // The object's name is passed on, so hull lookups use it as the atlas key.
        fromBox2DData(data, atlasData, concaveHulls, myProp.name);
    }

    /**
     * Creates the fixture definition from object atlas by filename
     * @param fixtureID fixture index to use
     * @param fileName file name for object atlas
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     */
    public void fromFile(int fixtureID, String fileName, HullAtlas atlasData, HullAtlas concaveHulls) {
        // A negative index returns before the file is read. The upper bound is checked only after
        // loading.
        if (fixtureID<0)
            return;

        try {
            // Any exception while loading or building, including a missing file or texture region,
            // is printed and swallowed. _pDef then keeps whatever it held before, though the name
            // may already have changed.
            Box2DData myTmp = Box2DParser.Load(fileName);
            fromBox2DData(fixtureID, myTmp, atlasData, concaveHulls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the fixture definition from object atlas by filename
     * @param fixtureID fixture index to use
     * @param fileName file name for object atlas
     * @param textureAtlas texture atlas for bounding shapes
     * @param atlasData convex hull atlas
     * @param concaveHulls concave hull atlas
     */
    public void fromFile(int fixtureID, String fileName, TextureAtlas textureAtlas, HullAtlas atlasData, HullAtlas concaveHulls) {
        if (fixtureID<0)
            return;

        try {
            Box2DData myTmp = Box2DParser.Load(fileName);
            fromBox2DData(fixtureID, myTmp, textureAtlas, atlasData, concaveHulls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets polygon shape from polygon
     * @param poly polygon to create the shape from
     * @param myDef definition to fill
     * @param flip unused
     */
    public void setPolygon(Polygon poly, FixtureDef myDef, boolean flip) {
        PolygonShape myShape = new PolygonShape();
        // Transformed vertices include the polygon's position, rotation and scale. The flip flag
        // has no effect.
        myShape.set(poly.getTransformedVertices());

        // check poly shape
        if (CheckPolyShape(myShape)) {
            myDef.shape = myShape;
            myDef.density*=Globals.PHYSIC_DENSITY_SCALE;
            myDef.friction*=Globals.PHYSIC_FRICTION_SCALE;
            myDef.restitution*=Globals.PHYSIC_RESTITUTION_SCALE;

            // make def local copy
            _pDef = createDefCopy(myDef);
        } else
            java.lang.System.out.println("PhysicBody::setShape rejected");
    }

    /**
     * Sets circle shape
     * @param radius circle radius
     * @param myDef definition to fill
     */
    public void setCircle(float radius, FixtureDef myDef) {
        CircleShape myShape = new CircleShape();
        // The radius is in source units and shrinks to a tenth in createDefCopy. The centre stays
        // at the body origin.
        myShape.setRadius(radius);
        myDef.shape = myShape;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets chain box shape with leftBottom (0,0) origin
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setChainBox(float width, float height, FixtureDef myDef) {
        setChainBox(0,0, width, height, myDef);
    }

    /**
     * Sets chain box shape
     * @param originX box abs x pos
     * @param originY box abs y pos
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setChainBox(float originX, float originY, float width, float height, FixtureDef myDef) {
        float[] points = new float[8];

        // Corners run lower-left, upper-left, upper-right, lower-right. The chain loop keeps this
        // order as its edge order.
        points[0] = originX;
        points[1] = originY;
        points[2] = originX;
        points[3] = originY+    height;
        points[4] = originX+    width;
        points[5] = originY+    height;
        points[6] = originX+    width;
        points[7] = originY;

        setChainLoop(points, myDef);
    }

    /**
     * Sets round box shape with leftBottom (0,0) origin
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setRoundBox(float width, float height, FixtureDef myDef) {
        setRoundBox(0,0, width, height, myDef);
    }

    /**
     * Sets round box shape (created as a plain box polygon)
     * @param originX box abs x pos
     * @param originY box abs y pos
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setRoundBox(float originX, float originY, float width, float height, FixtureDef myDef) {
        Polygon myShape = new Polygon();
        float[] points = new float[8];

        points[0] = originX;
        points[1] = originY;
        points[2] = originX;
        points[3] = originY+    height;
        points[4] = originX+    width;
        points[5] = originY+    height;
        points[6] = originX+    width;
        points[7] = originY;

        myShape.setVertices(points);

        PolygonShape poly = new PolygonShape();
        poly.set(myShape.getTransformedVertices());
        myDef.shape = poly;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets box shape with leftBottom (0,0) origin
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setBox(float width, float height, FixtureDef myDef) {
        setBox(0,0, width, height, myDef);
    }

    /**
     * Sets box shape
     * @param originX box abs x pos
     * @param originY box abs y pos
     * @param width box width
     * @param height box height
     * @param myDef definition to fill
     */
    public void setBox(float originX, float originY, float width, float height, FixtureDef myDef) {
        Polygon myShape = new Polygon();
        float[] points = new float[8];

        // setBox(10,20,64,32) gives (10,20),(10,52),(74,52),(74,20), which are stored as
        // (1,2),(1,5.2),(7.4,5.2),(7.4,2) after scaling.
        points[0] = originX;
        points[1] = originY;
        points[2] = originX;
        points[3] = originY+    height;
        points[4] = originX+    width;
        points[5] = originY+    height;
        points[6] = originX+    width;
        points[7] = originY;

        myShape.setVertices(points);

        PolygonShape poly = new PolygonShape();
        // Corner order does not matter here, because the PolygonShape builds the convex hull and
        // winding from the points itself.
        poly.set(myShape.getTransformedVertices());
        myDef.shape = poly;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets the chain loop shape for the shape
     * @param vertices vertices in loop chain
     * @param myDef definition to fill
     */
    public void setChainLoop(float[] vertices, FixtureDef myDef) {
        // adjust shape to physic world scale
        for (int indx = 0; indx < vertices.length; indx++) {
            // The caller's array is scaled in place, so passing the same array twice shrinks it
            // twice. createDefCopy does not rescale chains, so this is the only scaling step.
            vertices[indx]*=Globals.PHYSIC_SCALE;
        }

        ChainShape myShape = new ChainShape();
        // createLoop joins the last vertex back to the first, so the first point is not repeated
        // at the end.
        myShape.createLoop(vertices);
        myDef.shape = myShape;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets the chain loop shape for the shape
     * @param vertices vertices in loop chain (must be in dm)
     * @param myDef definition to fill
     */
    public void setChainLoop(Vector2[] vertices, FixtureDef myDef) {
        // adjust shape to physic world scale
        for (Vector2 vertice : vertices) {
            // This scales the caller's Vector2 objects themselves, so they stay changed after the
            // call, and sharing one vector between entries scales it more than once.
            vertice.scl(Globals.PHYSIC_SCALE);
        }

        ChainShape myShape = new ChainShape();
        myShape.createLoop(vertices);
        myDef.shape = myShape;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets the chain shape for the shape
     * @param vertices vertices in chain
     * @param myDef definition to fill
     */
    public void setChain(float[] vertices, FixtureDef myDef) {
        // adjust shape to physic world scale
        for (int indx = 0; indx < vertices.length; indx++) {
            // The caller's array is scaled in place, as with setChainLoop.
            vertices[indx]*=Globals.PHYSIC_SCALE;
        }

        ChainShape myShape = new ChainShape();
        // This is an open chain: no edge joins the last point back to the first.
        myShape.createChain(vertices);
        myDef.shape = myShape;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Sets the chain shape for the shape
     * @param vertices vertices in chain (must be in dm)
     * @param myDef definition to fill
     */
    public void setChain(Vector2[] vertices, FixtureDef myDef) {
        // adjust shape to physic world scale
        for (Vector2 vertice : vertices) {
            vertice.scl(Globals.PHYSIC_SCALE);
        }

        ChainShape myShape = new ChainShape();
        myShape.createChain(vertices);
        myDef.shape = myShape;

        // make def local copy
        _pDef = createDefCopy(myDef);
    }

    /**
     * Checks poly shape for errors (currently accepts every shape)
     * @param shape shape to check
     * @return flag for success
     */
    private boolean CheckPolyShape(PolygonShape shape) {
        boolean closed = true;

        return closed;
    }

    /**
     * Custom contact begin handler
     * @param info contact information
     */
    protected void _onContactBegin(ContactInfo info) {}

    /**
     * Custom contact end handler
     * @param info contact information
     */
    protected void _onContactEnd(ContactInfo info) {}

    /**
     * Get physic class identifier for save/load from file
     * @return physic class identifier for save/load from file
     */
    protected String classId() { return "Shape"; }

    /**
     * Get outline polygon
     * @return outline polygon (null by default)
     */
    public Polygon outline() { return null; }
}
