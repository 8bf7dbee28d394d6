/*
 * A scene2d Action that polls every registered Achievement each frame and tells each
 * IAchievementSystemListener about those that become accomplished. act always returns false, so
 * the polling keeps running for as long as the action is attached.
 */
package com.alrador.achievements;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

public class AchievementSystem extends Action
{

    private List<Achievement> _achievements = null;

    public interface IAchievementSystemListener
    {
        void OnAchieved(final Achievement achievement);
    }

    private List<IAchievementSystemListener> _listeners = null;

    public AchievementSystem()
    {

        _achievements = new ArrayList<Achievement>();
        _listeners = new ArrayList<IAchievementSystemListener>();

    }

    public void AddAchievement(final Achievement achievement)
    {
        _achievements.add(achievement);
    }

    public boolean act(float delta)
    {

        update(true);

        return false;

    }

    /**
     * With checkTest false, achievements whose condition already holds are latched silently:
     * neither Achievement.OnSuccess nor OnAchieved is called, and later updates will not report
     * them again.
     */
    public void update(final boolean checkTest)
    {

        for (Achievement a : _achievements)
        {
            if (a.update(checkTest))
            {

                for (IAchievementSystemListener l : _listeners)
                {
                    if (checkTest)
                        l.OnAchieved(a);
                }

            }
        }

    }

    public List<Achievement> GetAchievements()
    {
        return _achievements;
    }

    public void AddAchievementSystemListener(final IAchievementSystemListener l)
    {
        _listeners.add(l);
    }

    /**
     * Counts latched achievements only; one whose condition holds but has not yet been through
     * update is not counted.
     */
    public int GetSolvedCount()
    {
        int count = 0;

        for (Achievement a : _achievements)
        {

            if (a.IsAccomblished())
            {
               count++;
            }

        }

        return count;

    }

    public int GetCount()
    {
        return _achievements.size();
    }

}
