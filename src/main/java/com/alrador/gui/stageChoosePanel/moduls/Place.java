/*
 * A numbered place button whose image follows its type: LOCKED shows "lock_btn", UNLOCKED shows
 * "pilot_btn" and PAYWALL shows "store_btn". The index is fixed at construction and read back with
 * getIndex. OnUnlock promotes the place unless it is behind the paywall, and the selection hooks
 * do nothing.
 */
package com.alrador.gui.stageChoosePanel.moduls;

import com.alrador.assets.Assets;

public class Place extends ImageModul
{
    public enum Type
    {
        LOCKED,
        UNLOCKED,
        PAYWALL
    }

    public Type _type = null;

    /**
     * Stays -1 only until the constructor stores the caller's index.
     */
    private int _index = -1;

    public Place(int index)
    {
        this(index, Type.LOCKED);
    }

    public Place(int index, Type type)
    {
        super("lock_btn", Assets.GetInstance().GetImageTextureAtlas());

        _index = index;
        // _type is still null here, so any non-null type passes the unchanged check and sets its
        // region.
        SetType(type);
    }

    public boolean SetType(Type type)
    {
        return SetType(type, false);
    }

    private boolean SetType(Type type, boolean force)
    {
        if (type == null)
            return false;

        // Repeating the current type returns false without touching the image.
        if (!force && type == _type)
            return false;

        _type = type;

        switch (type)
        {
            case LOCKED:
            {
                setImage("lock_btn", Assets.GetInstance().GetImageTextureAtlas());
                return true;
            }
            case UNLOCKED:
            {
                setImage("pilot_btn", Assets.GetInstance().GetImageTextureAtlas());
                return true;
            }
            case PAYWALL:
            {
                setImage("store_btn", Assets.GetInstance().GetImageTextureAtlas());
                return true;
            }
        }

        return false;
    }



    public Type GetType()
    {
        return _type;
    }

    @Override
    public void OnUnlock() {
        // A PAYWALL place keeps its store image.
        if (_type != Type.PAYWALL)
            SetType(Type.UNLOCKED);
    }

    @Override
    public void OnSelected() {

    }

    @Override
    public void OnDeselected() {

    }

    public int getIndex()
    {
        return _index;
    }

}
