/*
 * An animated medal actor that shows an empty medal for NONE, and a six-frame swing for bronze,
 * silver or gold, built from texture-atlas regions looked up by name. SetMedalType builds and
 * installs the animation for the chosen type. swingMedal replays it once the previous play has
 * ended, and RemoveCoin goes back to the empty medal.
 */
package com.alrador.achievements;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.alrador.entities.AnimatedActor;

public class AwardMedal extends AnimatedActor
{

    public enum MedalType
    {

        NONE, BRONCE, SILVER, GOLD;
    }

    private Animation _default_anim = null;
    private Animation _anim = null;
    private TextureAtlas _textureAtlas = null;

    /**
     * Starts null so that the constructor's SetMedalType(NONE) call gets past the same-type check
     * and installs the default animation.
     */
    private MedalType _currentMedalType = null;

    public AwardMedal(final TextureAtlas atlas)
    {
        _textureAtlas = atlas;

        Array<TextureRegion> regions = new Array<TextureRegion>();
        regions.add(_textureAtlas.findRegion("medalempty"));
        // A one-frame animation that just shows the empty medal.
        _default_anim = new Animation<TextureRegion>(0.1f, regions);
        _default_anim.setPlayMode(PlayMode.NORMAL);
        regions.clear();

        SetMedalType(MedalType.NONE);

    }

    public MedalType GetMedalType()
    {
        return _currentMedalType;
    }

    public void SetMedalType(final MedalType type)
    {

        // Setting the current type again returns early, so the running animation is not rebuilt or
        // restarted.
        if (_currentMedalType == type)
            return;

        _currentMedalType = type;

        switch (type)
        {

            case NONE:
                SetAnimation(_default_anim);
                break;

            case BRONCE:
            {
                Array<TextureRegion> regions = new Array<TextureRegion>();
                regions.add(_textureAtlas.findRegion("medal1bronce"));
                regions.add(_textureAtlas.findRegion("medal2bronce"));
                regions.add(_textureAtlas.findRegion("medal3bronce"));
                regions.add(_textureAtlas.findRegion("medal4bronce"));
                regions.add(_textureAtlas.findRegion("medal5bronce"));
                // The first frame is repeated at the end, as in the silver and gold cases, so a
                // play of six 0.1-second frames lasts 0.6 seconds and comes to rest on the frame
                // it started from.
                regions.add(_textureAtlas.findRegion("medal1bronce"));

                _anim = new Animation<TextureRegion>(0.1f, regions);
                // NORMAL plays the frames once and holds the last one instead of looping.
                _anim.setPlayMode(PlayMode.NORMAL);
                SetAnimation(_anim);
            }
            break;

            case SILVER:
            {
                Array<TextureRegion> regions = new Array<TextureRegion>();
                regions.add(_textureAtlas.findRegion("medal1silver"));
                regions.add(_textureAtlas.findRegion("medal2silver"));
                regions.add(_textureAtlas.findRegion("medal3silver"));
                regions.add(_textureAtlas.findRegion("medal4silver"));
                regions.add(_textureAtlas.findRegion("medal5silver"));
                regions.add(_textureAtlas.findRegion("medal1silver"));

                _anim = new Animation<TextureRegion>(0.1f, regions);
                _anim.setPlayMode(PlayMode.NORMAL);
                SetAnimation(_anim);
            }
            break;

            case GOLD:
            {
                Array<TextureRegion> regions = new Array<TextureRegion>();
                regions.add(_textureAtlas.findRegion("medal1gold"));
                regions.add(_textureAtlas.findRegion("medal2gold"));
                regions.add(_textureAtlas.findRegion("medal3gold"));
                regions.add(_textureAtlas.findRegion("medal4gold"));
                regions.add(_textureAtlas.findRegion("medal5gold"));
                regions.add(_textureAtlas.findRegion("medal1gold"));

                _anim = new Animation<TextureRegion>(0.1f, regions);
                _anim.setPlayMode(PlayMode.NORMAL);
                SetAnimation(_anim);
            }
            break;

        }
    }

    public void swingMedal()
    {

        // Calls made while a swing is still playing are ignored, so repeated calls do not restart
        // it midway.
        if (IsAnimationFinished())
            ResetStateTime();

    }

    public void RemoveCoin()
    {
        SetMedalType(MedalType.NONE);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }
}
