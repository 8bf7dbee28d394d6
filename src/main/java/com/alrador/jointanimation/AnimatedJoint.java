package com.alrador.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AnimatedJoint is an action that can be given a JointAnimation and drives
 *   a JointAnimationDrawable, which produces a series of scene2d Group objects,
 *   each representing a joint. Group events are forwarded to the listeners
 *   registered for the group's name.
 */
public class AnimatedJoint extends Action
{
    /**
     * The drawable is fixed for the lifetime of this action; every group event reaches the
     * per-name listeners through it.
     */
    protected final JointAnimationDrawable _drawable;
    public boolean _autoSizeAdjust = true;

    /**
     * Keyed by group name, which the drawable sets to the joint key. Groups whose name has no
     * entry here are ignored.
     */
    private HashMap<String, List<JointAnimationDrawable.IGroupListener>> _groupListeners = null;


    //--------------------------------------------------------------------------
    //  Constructor
    //--------------------------------------------------------------------------
    public AnimatedJoint()
    {
        _drawable = new JointAnimationDrawable();
        _groupListeners = new HashMap<String, List<JointAnimationDrawable.IGroupListener>>();

        // Installs the single fan-out listener on the new drawable.
        RegisterGroupListener();
    }


    public AnimatedJoint(JointAnimationDrawable drawable)
    {
        _drawable = drawable;
        _groupListeners = new HashMap<String, List<JointAnimationDrawable.IGroupListener>>();

        // This replaces any listener already set on the passed-in drawable.
        RegisterGroupListener();
    }


    //--------------------------------------------------------------------------
    private void RegisterGroupListener()
    {
        _drawable.SetGroupListener(new JointAnimationDrawable.IGroupListener() {
            @Override
            public void OnGroupAdded(Group group) {
                // A missing entry is not an error; only listeners registered before the event
                // fires receive it.
                List<JointAnimationDrawable.IGroupListener>    listeners = _groupListeners.get(group.getName());
                if (listeners != null)
                {
                    for (JointAnimationDrawable.IGroupListener listener : listeners)
                        listener.OnGroupAdded(group);
                }
            }

            @Override
            public void OnGroupUpdated(Group group) {
                List<JointAnimationDrawable.IGroupListener>    listeners = _groupListeners.get(group.getName());
                if (listeners != null)
                {
                    for (JointAnimationDrawable.IGroupListener listener : listeners)
                        listener.OnGroupUpdated(group);
                }
            }

            @Override
            public void OnGroupRemoved(Group group) {
                List<JointAnimationDrawable.IGroupListener>    listeners = _groupListeners.get(group.getName());
                if (listeners != null)
                {
                    for (JointAnimationDrawable.IGroupListener listener : listeners)
                        listener.OnGroupRemoved(group);
                }
            }
        });
    }

    public void AddGroupListener(String groupName, JointAnimationDrawable.IGroupListener listener)
    {
        List<JointAnimationDrawable.IGroupListener>    listeners = _groupListeners.get(groupName);

        // The list for a name is created when its first listener is added.
        if (!_groupListeners.containsKey(groupName))
        {
            listeners = new ArrayList<JointAnimationDrawable.IGroupListener>();
            _groupListeners.put(groupName, listeners);
        }

        // Duplicates are not filtered: a listener added twice for one name receives each event
        // twice.
        listeners.add(listener);
    }



    //--------------------------------------------------------------------------
    /**
     * Returns the current active joint animation drawable.
     */
    public JointAnimationDrawable GetAnimationDrawable()
    {
        return _drawable;
    }


    //--------------------------------------------------------------------------
    /**
     * Sets the currently active subject <JointAnimation>
     */
    public void SetAnimation(JointAnimation animation)
    {
        _drawable.SetJointAnimation(animation);
    }


    //--------------------------------------------------------------------------
    /**
     * Sets the flip flag in the X direction.
     *
     * @param flipX  true for flipped, false for not flipped.
     */
    public void FlipX(boolean flipX)
    {
        _drawable._flipX = flipX;
    }


    //--------------------------------------------------------------------------
    /**
     * Sets the flip flag in the Y direction.
     *
     * @param flipY  true for flipped, false for not flipped.
     */
    public void FlipY(boolean flipY)
    {
        _drawable._flipY = flipY;
    }


    // --------------------------------------------------------------------------
    // Action
    // --------------------------------------------------------------------------


    @Override
    public boolean act(float delta)
    {
        // Returning false keeps this action attached to its actor every frame, since scene2d
        // removes an action only when act returns true.
        _drawable.act(delta);
        return false;
    }
}
