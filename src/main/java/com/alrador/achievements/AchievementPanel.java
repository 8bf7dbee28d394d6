/*
 * A BarPanel of actors set up with the achievebackground region, and with achievementbutton for
 * both remaining region names.
 */
package com.alrador.achievements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AchievementPanel extends BarPanel<Actor> {

    public AchievementPanel(final TextureAtlas atlas, final BitmapFont font) {
        super(atlas, font, "achievebackground", "achievementbutton","achievementbutton");
    }
}
