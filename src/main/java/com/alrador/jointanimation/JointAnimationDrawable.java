package com.alrador.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

/**
 * JointAnimationDrawable is a class that can contain a JointAnimation
 *   and maintains a series of scene2d Group objects, each representing a joint,
 *   notifying a listener when groups are added, updated or removed.
 */
public class JointAnimationDrawable extends Action
{
    /**
     * Seconds into the animation, divided by frameDuration to pick the key frame. The flip flags
     * are written by AnimatedJoint in the same package.
     */
    protected float _stateTime = 0f;
    protected boolean _flipX = false;
    protected boolean _flipY = false;
    private JointAnimation _jointAnimation = null;

    /**
     * One Group per joint key, reused across frames. Groups are dropped only when the animation is
     * replaced.
     */
    HashMap<String, Group> _activeJoints = null;

    public interface IGroupListener
    {
        void OnGroupAdded(Group group);
        void OnGroupUpdated(Group group);
        void OnGroupRemoved(Group group);
    }

    /**
     * Only one listener is held; SetGroupListener replaces the previous one.
     */
    IGroupListener  _groupListener = null;


    //--------------------------------------------------------------------------
    //  Constructor
    //--------------------------------------------------------------------------
    public JointAnimationDrawable()
    {
        _activeJoints = new HashMap<String, Group>();
    }


    public JointAnimationDrawable(JointAnimation jointAnimation)
    {
        _activeJoints = new HashMap<String, Group>();
        SetJointAnimation(jointAnimation);
    }


    //--------------------------------------------------------------------------
    /**
     * Sets the currently active subject <JointAnimation> and resets the
     *   drawable.
     */
    public void SetJointAnimation(JointAnimation jointAnimation)
    {
        // remove the previous joint groups from the view and notify the listener.
        for (Group group : _activeJoints.values())
        {
            // Each group is detached from its parent before the listener hears of the removal.
            group.remove();
            _onGroupRemoved(group);
        }
        // Cleared after the loop, since removing entries while iterating values() would throw
        // ConcurrentModificationException.
        _activeJoints.clear();

        // null is accepted: the groups are cleared and act then does nothing.
        _jointAnimation = jointAnimation;
    }


    // --------------------------------------------------------------------------
    // Action
    // --------------------------------------------------------------------------


    @Override
    public boolean act(float delta)
    {
        if (_jointAnimation != null)
        {
            _stateTime += delta;
            // Uses the animation's stored play mode, not the looping override of
            // getKeyFrame(float, boolean).
            JointAtlas.ImageData imageData = _jointAnimation.getKeyFrame(_stateTime);
            if (imageData != null)
            {
                // Joints missing from this frame keep their existing group and its last transform.
                for (JointAtlas.JointData joint : imageData.joints)
                {
                    _onJointActivated(joint);
                }
            }
        }
        return false;
    }


    //--------------------------------------------------------------------------
    private void _onJointActivated(JointAtlas.JointData jointData)
    {
        Group group = _activeJoints.get(jointData.key);

        // A new joint gets its transform before OnGroupAdded, and OnGroupUpdated follows in the
        // same call. Listeners therefore always see added before updated.
        if (!_activeJoints.containsKey(jointData.key))
        {
            group = new Group();
            group.setName(jointData.key);
            group.setX(jointData.x);
            group.setY(jointData.y);
            group.setRotation(jointData.rot);

            _activeJoints.put(jointData.key, group);
            _onGroupAdded(group);
        }

        _onGroupUpdate(group, jointData);
    }


    //--------------------------------------------------------------------------
    private void _onGroupUpdate(Group group, JointAtlas.JointData jointData)
    {
        // The name is kept equal to the map key, which AnimatedJoint uses to look up listeners.
        group.setName(jointData.key);
        group.setX(jointData.x);
        group.setY(jointData.y);
        group.setRotation(jointData.rot);

        if (_groupListener != null)
            _groupListener.OnGroupUpdated(group);
    }


    //--------------------------------------------------------------------------
    private void _onGroupAdded(Group group)
    {
        if (_groupListener != null)
            _groupListener.OnGroupAdded(group);
    }


    //--------------------------------------------------------------------------
    private void _onGroupRemoved(Group group)
    {
        if (_groupListener != null)
            _groupListener.OnGroupRemoved(group);
    }


    //--------------------------------------------------------------------------
    /**
     * Returns the current key frame index, based on the current state time and
    * the animation's associated play mode.
     */

    public int getImageDataKeyFrameIndex()
    {
        // Requires an animation to be set; unlike getImageDataKeyFrame there is no null guard
        // here.
        return _jointAnimation.getKeyFrameIndex(_stateTime);
    }


    //--------------------------------------------------------------------------
    /**
     * Returns the current frame associated with stateTime and PlayMode.
     */
    public JointAtlas.ImageData getImageDataKeyFrame()
    {
        if (_jointAnimation != null)
        {
            return _jointAnimation.getKeyFrame(_stateTime);
        }
        return null;
    }


    //--------------------------------------------------------------------------
    /**
     * Returns joint data from the current active JointAnimation, based on the current
     *   _stateTime, with the specified key (name) of the joint.  Returns null
     *   if none found.
     */
    public JointAtlas.JointData getJointDataKeyFrame(String key)
    {
        JointAtlas.ImageData imageData = getImageDataKeyFrame();
        if (imageData != null)
        {
            for (JointAtlas.JointData joint : imageData.joints)
            {
                // The first joint with a matching key wins.
                if (joint.key.equals(key))
                    return joint;
            }
        }
        return null;
    }


    //--------------------------------------------------------------------------
    /**
     * Sets the group listener to receive group updates (joint movement
     *   updates from the animation).
     */
    public void SetGroupListener(IGroupListener listener)
    {
        _groupListener = listener;
    }
}
