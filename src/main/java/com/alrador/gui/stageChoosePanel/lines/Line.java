/*
 * Shows a connector line between stage places and picks its atlas region from the pair of type and
 * alignment: lock, unlock or store art, each in a right-pointing or down-pointing variant.
 * Changing either property redraws the image through the private SetType. Unlocking promotes any
 * line that is not behind the paywall.
 */
package com.alrador.gui.stageChoosePanel.lines;

import com.alrador.assets.Assets;
import com.alrador.render.ImageActor;

public class Line extends ImageActor
{
    public enum Alignment
    {
        HORIZONTAL,
        VERTICAL
    }

    public enum Type
    {
        LOCKED,
        UNLOCKED,
        PAYWALL
    }

    /**
     * Both stay null only until the constructor runs. They are public, so writing them directly
     * skips the image update that the setters do.
     */
    public Alignment _alignment = null;
    public Type _type = null;

    public Line()
    {
        this(Type.LOCKED);
    }

    public Line(Type type)
    {
        this(type, Alignment.HORIZONTAL);
    }

    public Line(Type type, Alignment alignment)
    {
        // The "empty" region is a placeholder that SetType replaces once both type and alignment
        // are known.
        super("empty", Assets.GetInstance().GetImageTextureAtlas());

        // Alignment has to come first. At this point _type is still null, so SetAlignment only
        // stores the alignment and returns false. SetType then picks the region with the alignment
        // already set.
        SetAlignment(alignment);
        SetType(type);
    }

    public boolean SetAlignment(Alignment alignment)
    {
        if (alignment == null)
            return false;

        if (alignment == _alignment)
            return false;

        _alignment = alignment;

        // Forcing re-applies the unchanged type so the image switches between its "_right" and
        // "_down" region.
        return SetType(_type, true);
    }

    public boolean SetType(Type type)
    {
        return SetType(type, false);
    }

    private boolean SetType(Type type, boolean force)
    {
        if (type == null)
            return false;

        // Returns false and leaves the image alone when the type is unchanged, unless the call is
        // forced.
        if (!force && type == _type)
            return false;

        _type = type;

        switch (_type)
        {
            case LOCKED:
            {
                if (_alignment == Alignment.HORIZONTAL)
                    setImage("lockline_right", Assets.GetInstance().GetImageTextureAtlas());
                else
                if (_alignment == Alignment.VERTICAL)
                    setImage("lockline_down", Assets.GetInstance().GetImageTextureAtlas());

                return true;
            }
            case UNLOCKED:
            {
                if (_alignment == Alignment.HORIZONTAL)
                    setImage("unlockline_right", Assets.GetInstance().GetImageTextureAtlas());
                else
                if (_alignment == Alignment.VERTICAL)
                    setImage("unlockline_down", Assets.GetInstance().GetImageTextureAtlas());

                return true;
            }
            case PAYWALL:
            {
                if (_alignment == Alignment.HORIZONTAL)
                    setImage("storeline_right", Assets.GetInstance().GetImageTextureAtlas());
                else
                if (_alignment == Alignment.VERTICAL)
                    setImage("storeline_down", Assets.GetInstance().GetImageTextureAtlas());

                return true;
            }
        }

        return false;
    }

    public void _onUnlock()
    {
        // A PAYWALL line keeps its store image, a LOCKED line becomes UNLOCKED, and an already
        // UNLOCKED line is left as it is.
        if (_type != Type.PAYWALL)
            SetType(Type.UNLOCKED);
    }
}
