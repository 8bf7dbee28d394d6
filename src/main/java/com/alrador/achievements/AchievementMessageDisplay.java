/*
 * A group holding one AchievementBar drawn with the achievementpack background, sized to that bar
 * so it can be positioned and animated as a single unit.
 */
package com.alrador.achievements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class AchievementMessageDisplay extends Group
{

    public AchievementMessageDisplay(final TextureAtlas atlas, final BitmapFont font, final Achievement achievement)
    {

        AchievementBar ab = new AchievementBar(atlas, font, "achievementpack", achievement);
        addActor(ab);

        setWidth(ab.getWidth());
        setHeight(ab.getHeight());

    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

}
