/*
 * Lays three stars side by side in a Group with a 5-unit gap and unlocks them by index, clamping
 * out-of-range indexes to the first or last star.
 */
package com.alrador.gui.starspanel;

import com.badlogic.gdx.scenes.scene2d.Group;

public class StarPanel extends Group
{
    private Star[] _stars = new Star[3];
    private float _space = 5;

    public StarPanel()
    {
        for (int i = 0; i < _stars.length; ++i)
        {
            Star star = new Star();
            // Star i sits at i times (width plus gap), so for 20-wide stars x is 0, 25 and 50.
            star.setX(i * (star.getWidth() + _space));
            _stars[i] = star;
            addActor(star);

            // Recomputed on every pass. The last pass wins: 3 * 25 - 5 = 70 for 20-wide stars.
            setWidth(_stars.length * (star.getWidth() + _space) - _space);
            setHeight(star.getHeight());
        }
    }

    public void unlock(int fromIndex, int length)
    {
        // Each index goes through the clamping unlock, so unlock(2, 3) unlocks star 2 three times.
        // A length of 0 or less unlocks nothing.
        for (int i = fromIndex; i < fromIndex + length; ++i)
            unlock(i);
    }

    public void unlockByLength(int length)
    {
        unlock(0, length);
    }

    public Star unlock(int index)
    {
        // Clamps rather than failing: -1 becomes 0 and 7 becomes 2.
        if (index < 0)
            index = 0;

        if (index >= _stars.length)
            index = _stars.length - 1;

        Star star = _stars[index];

        star.unlock();

        return star;
    }

    public Star[] getStars()
    {
        // Returns the panel's own array, not a copy.
        return _stars;
    }

    public Star getStar(int index)
    {
        // Does not clamp, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return _stars[index];
    }
}
