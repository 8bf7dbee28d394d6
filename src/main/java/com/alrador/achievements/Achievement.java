/*
 * An achievement with a text label whose completion is decided by an installed
 * IAchievementListener. update polls that listener and latches the result, so the achievement
 * stays accomplished once the listener has reported true.
 */
package com.alrador.achievements;

public class Achievement
{

    public interface IAchievementListener
    {

        boolean IsAccomblished();

        void OnSuccess(final Achievement achievement);

        String GetValue();

    }

    private IAchievementListener _installListener = null;

    private String _info = "";

    private boolean _accomblished = false;

    public Achievement(final String info)
    {
        _info = info;
    }

    public void SetAchievementListener(final IAchievementListener l)
    {

        _installListener = l;

    }

    /**
     * Returns true only on the call where the achievement first becomes accomplished; afterwards,
     * or when no listener is installed, it returns false. A checkTest of false still latches the
     * state but skips OnSuccess.
     */
    public boolean update(final boolean checkTest)
    {

        if (_accomblished)
        {
            return false;
        }

        if (_installListener != null)
        {
            if (_installListener.IsAccomblished())
            {

                _accomblished = true;
                if (checkTest)
                    _installListener.OnSuccess(this);

                return true;

            }
        }

        return false;

    }

    public String GetInfo()
    {
        return _info;
    }

    public boolean IsAccomblished()
    {
        return _accomblished;
    }

    /**
     * Null when no listener is installed; AchievementBar then keeps its previous value text.
     */
    public String GetValue()
    {

        if (_installListener != null)
        {
            return _installListener.GetValue();
        }

        return null;
    }

}
