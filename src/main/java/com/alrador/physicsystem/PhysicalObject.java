/*
 * A world object built from several PhysicBody parts and PhysicJoint links, one of which is the
 * main body whose position, angle and velocity stand for the whole object. Bodies are kept in one
 * flat list and in lists per render-layer bit, and the object's collision category and mask bits
 * are pushed to each body when it is added and whenever setLayer runs. Deferred joint and body
 * breaks are queued and carried out in simulate, after the superclass step and before awake bodies
 * are simulated. Detaching a body destroys it and then, recursively, each neighbour that is no
 * longer connected to the main body. Contact begin and end events go first to an overridable hook
 * and then to registered listeners.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.alrador.game.Level;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhysicalObject extends WorldObject {
    /**
     * Single-bit render-layer flags; addBody only looks at the low eight bits of its layers
     * argument.
     */
    public static final int BodyRendered1 = 1 << 0;
    public static final int BodyRendered2 = 1 << 1;
    public static final int BodyRendered3 = 1 << 2;

    /*///////////////////////////////////////////////////////////////////////////////**
     * Methods for all objects
     ***/

    public PhysicalObject(Level world) {
        super(world);
        // Starts at 1 and flip negates it, so it alternates between 1 and -1; the field
        // initializer of 0 is overwritten here.
        _orientation = 1;

        // Move this default setting out of this class
        _categoryBits = 0;
        _maskBits = 0;

        // Half the side of the square that boundingRect returns.
        _size = 10.0;

        _pMainBody = null;
    }

    @Override
    public void sleep() {
    }

    @Override
    public void wakeUp() {
    }

    @Override
    public void __destroy() {
        super.__destroy();

        // Walking from the end keeps the index valid even if a body's own teardown removes it from
        // _allBodies.
        for (int i = _allBodies.size() - 1; i >= 0; --i) {
            _allBodies.get(i).__destroy();
        }

        _allBodies.clear();
    }

    private void doBreakJoint(PhysicJoint pJoint) {
        pJoint.__destroy();

        if (_autoNoFlipBodiesOnJointBreak) {
            PhysicBody pBody1 = pJoint.body1();
            PhysicBody pBody2 = pJoint.body2();

            // Only the first of the two bodies found cut off from the main body is handled; body1
            // is checked before body2.
            if (pBody1 != null && !pBody1.isConnectedTo(mainBody())) {
                pBody1._disconnected = true;
            } else if (pBody2 != null && !pBody2.isConnectedTo(mainBody())) {
                pBody2._disconnected = true;
            } else {

                java.lang.System.out.println("Machine bodies not connected to main body");
            }
        }

        /// Err.. this has to be replaced by a total destruction of the object!
        if (_autoDestroyBodiesOnJointBreak) {
            PhysicBody pBody1 = pJoint.body1();
            PhysicBody pBody2 = pJoint.body2();

            // Same test as above, but the cut-off body is detached instead of marked; this branch
            // is off by default.
            if (pBody1 != null && !pBody1.isConnectedTo(mainBody())) {
                detachBody(pBody1);
            } else if (pBody2 != null && !pBody2.isConnectedTo(mainBody())) {
                detachBody(pBody2);
            } else {
                java.lang.System.out.println("Machine bodies not connected to main body");
            }
        }
    }

    private void doBreakBody(PhysicBody pBody, CrashEffect crash) {
        detachBody(pBody, crash);

        // Identity check, made after the body has already been detached; losing the main body
        // removes the whole object from the level.
        if (pBody == mainBody()) {
            world().removeObject(this, true);
        }
    }

    private void detachBody(PhysicBody pBody) {
        detachBody(pBody, CrashEffect.NoEffect);
    }

    private void detachBody(PhysicBody pBody, CrashEffect crash) {
        // Nothing happens for a body that has no Box2D body.
        if (pBody.b2body() == null) {
            return;
        }

        // Use crash to choose type of shrapnel
        switch (crash) {
            case NoEffect:
                createShrapnel(pBody);
                break;

            case FragmentationEffect:
                createShrapnels(pBody);
                break;
        }

        {
            // Neighbours are gathered before pBody.destroy() because they are read from its Box2D
            // joint list.
            List<PhysicBody> children = new ArrayList<PhysicBody>();
            for (JointEdge ep : pBody.b2body().getJointList()) {
                // The other end's user data is cast to PhysicBody; ends with no user data are
                // skipped.
                PhysicBody pOther = (PhysicBody) ep.other.getUserData();

                if (pOther != null) {
                    children.add(pOther);
                }
            }


            pBody.destroy();


            // bodies that lost their connection to the main body are detached as well
            for (PhysicBody otherBody : children) {
                // Each detached neighbour repeats this check for its own neighbours. For a chain
                // main–A–B, breaking A detaches B as well, since B can no longer reach the main
                // body.
                if (!otherBody.isConnectedTo(mainBody())) {
                    detachBody(otherBody, CrashEffect.NoEffect);
                }
            }
        }
    }

    private void createShrapnel(PhysicBody pBody) {
    }

    private void createShrapnels(PhysicBody pBody) {
    }

    private void updateSize() {
        for (PhysicBody pBody : _allBodies) {
        }
    }

    public void simulate(double dTimeDelta)

    {
        // Order matters: superclass step, then queued joint breaks, then queued body breaks, then
        // the awake bodies.
        super.simulate(dTimeDelta);

        // Queues drain first-in first-out; each entry is removed before it is handled.
        while (!_jointsToBreak.isEmpty()) {
            PhysicJoint pJoint = _jointsToBreak.removeFirst();
            doBreakJoint(pJoint);
        }

        while (!_bodiesToBreak.isEmpty()) {
            Map.Entry<PhysicBody, CrashEffect> data = _bodiesToBreak.removeFirst();
            doBreakBody(data.getKey(), data.getValue());
        }

        // Reverse order lets a body's simulate call bodySleeps, which removes it from this list,
        // without skipping the next body.
        for (int i = _simulatedBodies.size() - 1; i >= 0; --i) {
            _simulatedBodies.get(i).simulate(dTimeDelta);
        }
    }

    /*////////////////////////////////////////////////////////////////////////////////
     * Methods for drawable objects
     ***/

    public Rectangle boundingRect() {
        Vector2 pos = position();
        // Square centred on position(); with position (5, 3) and size 10 it is x = -5, y = -7,
        // width = height = 20. With no main body it is centred on the origin.
        return new Rectangle(
                (float) (pos.x - _size),
                (float) (pos.y - _size),
                (float) (2.0 * _size),
                (float) (2.0 * _size));
    }

    /*////////////////////////////////////////////////////////////////////////////////
     * Methods for joints
     ***/

    public void flip(Vector2 p1, Vector2 p2) {
        // Negates orientation and passes p1 and p2 to every body and every joint.
        _orientation *= -1;

        for (PhysicBody pBody : _allBodies) {
            pBody.flip(p1, p2);
        }

        for (PhysicJoint pJoint : _allJoints) {
            pJoint.flip(p1, p2);
        }

    }

    public int orientation() {
        return _orientation;
    }

    public void setOrientation(int orientation) {
        _orientation = orientation;
    }

    public Vector2 linearVelocity() {
        // Same guard as every kinetic accessor: with no main body or no Box2D body, a neutral
        // value is returned, here a zero vector.
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return new Vector2(0, 0);
        } else {
            return _pMainBody.getLinearVelocity();
        }
    }

    public void setLayer(short bits) {
        // Uses the same bits for both category and mask.
        setLayer(bits, bits);
    }

    public void setLayer(short categoryBits, short collisionBits) {
        // Stored so that bodies added later get the same bits in addBody.
        _categoryBits = categoryBits;
        _maskBits = collisionBits;

        for (PhysicBody pBody : _allBodies) {
            pBody.setLayer(_categoryBits, _maskBits);
        }
    }

    public int layer() {
        // OR of both masks; category 0x2 with mask 0x5 gives 0x7.
        return _categoryBits | _maskBits;
    }

    public void breakJoint(PhysicJoint pJoint, boolean bImmediate) {
        // Immediate breaks run now; otherwise the joint waits for the next simulate call.
        if (bImmediate) {
            doBreakJoint(pJoint);
        } else {
            _jointsToBreak.add(pJoint);
        }
    }

    public void breakJoint(PhysicJoint pJoint) {
        breakJoint(pJoint, false);
    }

    public void breakBody(PhysicBody pBody, CrashEffect crash) {
        // Body breaks are always deferred to the next simulate call.
        _bodiesToBreak.add(new AbstractMap.SimpleEntry<PhysicBody, CrashEffect>(pBody, crash));

        wakeUp();
    }

    public void addBody(PhysicBody pBody, int layers) {
        // The body is appended to the list of each set bit, and lists are created on first use.
        // For layers = BodyRendered1 | BodyRendered3 = 5, it goes under keys 1 and 4.
        for (int i = 0; i < 8; ++i) {
            int layer = 1 << i;
            if ((layers & layer) != 0) {
                List<PhysicBody> bodies;

                if (!_bodies.containsKey(layer)) {
                    bodies = new ArrayList<PhysicBody>();
                    _bodies.put(layer, bodies);
                } else {
                    bodies = _bodies.get(layer);
                }

                bodies.add(pBody);
            }
        }

        // Added to the flat list once, even when layers is 0; adding the same body twice lists it
        // twice.
        _allBodies.add(pBody);

        // The new body takes the object's current collision bits and this object as its parent.
        pBody.setLayer(_categoryBits, _maskBits);
        pBody.setParent(this);

        updateSize();
    }

    public void removeBody(PhysicBody pBody) {
        for (int i = 0; i < 8; ++i) {
            List<PhysicBody> bodies = _bodies.get(1 << i);
            if (bodies != null) {
                // List.remove drops only the first occurrence in each layer list.
                bodies.remove(pBody);
            }
        }

        _allBodies.remove(pBody);

        updateSize();
        pBody.setParent(null);
    }

    public void setMainBody(PhysicBody pBody) {
        // All position, angle and velocity accessors read this body.
        _pMainBody = pBody;
    }

    public PhysicBody mainBody() {
        return _pMainBody;
    }

    public void bodyWakesUp(PhysicBody pPhysicalObject) {
        // The contains check keeps each body at most once in the simulated list.
        if (!_simulatedBodies.contains(pPhysicalObject)) {
            _simulatedBodies.add(pPhysicalObject);
        }
        wakeUp();
    }

    public void bodySleeps(PhysicBody pPhysicalObject) {
        _simulatedBodies.remove(pPhysicalObject);
        // The object sleeps once its last awake body sleeps.
        if (_simulatedBodies.isEmpty()) {
            sleep();
        }
    }

    protected void _onContactBegin(ContactInfo contactInfo) {
    }

    protected void _onContactEnd(ContactInfo contactInfo) {
    }

    public void addJoint(PhysicJoint pJoint) {
        _allJoints.add(pJoint);
    }

    public void removeJoint(PhysicJoint pJoint) {
        _allJoints.remove(pJoint);
    }

    protected void __onContactBegin(ContactInfo contactInfo) {
        // The subclass hook runs before the listeners, which are called in registration order.
        _onContactBegin(contactInfo);

        for (IContactListener pListener : _contactListener) {
            pListener.beginContact(contactInfo);
        }
    }

    ;

    protected void __onContactEnd(ContactInfo contactInfo) {
        _onContactEnd(contactInfo);

        for (IContactListener pListener : _contactListener) {
            pListener.endContact(contactInfo);
        }
    }

    ;

    public void AddContactListener(IContactListener pListener) {
        // Duplicates are allowed, so a listener added twice is called twice per event.
        _contactListener.add(pListener);
    }

    public void RemoveContactListener(IContactListener pListener) {
        _contactListener.remove(pListener);
    }

    /*///////////////////////////////////////////////////////////////////////////////**
     * Methods for kinetic objects
     ***/

    public void setRotation(float angle) {
        // Silently ignored when there is no main body or it has no Box2D body.
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return;
        } else {
            _pMainBody.setRotation(angle);
        }
    }

    public float getRotation() {
        // Converts angle() from radians to degrees, so π/2 gives 90.
        return angle() * MathUtils.radiansToDegrees;
    }

    public void setPosition(float x, float y) {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return;
        } else {
            _pMainBody.setPosition(x, y);
        }
    }

    @Override
    public void setPosition(Vector2 position) {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return;
        } else {
            _pMainBody.setPosition(position);
        }
    }

    public Vector2 position() {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return new Vector2();
        } else {
            // Returns a copy, so callers can change it without moving the body.
            return new Vector2(_pMainBody.position());
        }
    }

    @Override
    public void setX(float x) {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return;
        } else {
            // Keeps the current y; setY below keeps the current x.
            _pMainBody.setPosition(x, _pMainBody.position().y);
        }
    }

    @Override
    public void setY(float y) {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return;
        } else {
            _pMainBody.setPosition(_pMainBody.position().x, y);
        }
    }

    @Override
    public float getX() {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return 0;
        } else {
            return _pMainBody.position().x;
        }
    }

    @Override
    public float getY() {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return 0;
        } else {
            return _pMainBody.position().y;
        }
    }

    public float angle() {
        if (_pMainBody == null || _pMainBody.b2body() == null) {
            return 0;
        } else {
            return _pMainBody.angle();
        }
    }

    public float getScaleX() {
        // Scale is fixed at 1, and the scale setters have no effect.
        return 1.0f;
    }

    public float getScaleY() {
        return 1.0f;
    }

    public void setScaleX(float scaleX) {

    }

    public void setScaleY(float scaleY) {

    }

    /**
     * Chooses which shrapnel routine detachBody calls.
     */
    enum CrashEffect {
        NoEffect,
        FragmentationEffect
    }

    // Collision Masks
    private short _categoryBits;
    private short _maskBits;

    /**
     * Keyed by single-bit render-layer values 1 to 128.
     */
    private Map<Integer, List<PhysicBody>> _bodies = new HashMap<Integer, List<PhysicBody>>();
    private List<PhysicBody> _allBodies = new ArrayList<PhysicBody>();

    /**
     * Bodies that are awake and simulated on each tick; managed by bodyWakesUp and bodySleeps.
     */
    private List<PhysicBody> _simulatedBodies = new ArrayList<PhysicBody>();
    /**
     * Pairs queued by breakBody and processed first-in first-out in simulate.
     */
    private LinkedList<Map.Entry<PhysicBody, CrashEffect>> _bodiesToBreak = new LinkedList<Map.Entry<PhysicBody, CrashEffect>>();

    private PhysicBody _pMainBody = null;

    // for control over the physical joints and all associated actions
    private List<PhysicJoint> _allJoints = new ArrayList<PhysicJoint>();
    private LinkedList<PhysicJoint> _jointsToBreak = new LinkedList<PhysicJoint>();

    /**
     * Overwritten to 1 by the constructor.
     */
    private int _orientation = 0;

    private double _size = 0.0;

    private List<IContactListener> _contactListener = new ArrayList<IContactListener>();

    // Physics callback flags!
    private boolean _autoDestroyBodiesOnJointBreak = false;
    /**
     * By default, a joint break marks the cut-off body instead of detaching it.
     */
    private boolean _autoNoFlipBodiesOnJointBreak = true;
}
