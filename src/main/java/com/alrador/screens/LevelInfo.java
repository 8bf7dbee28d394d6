/*
 * Tracks whether one mission's level is locked, drawing or removing a chain image on a shared
 * group and persisting the unlocked flag in the mission's save game. Lock only changes the
 * display, Unlock also shows the number field and, with save=true, writes the flag, and isLocked
 * reads it back.
 */
package com.alrador.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;
import com.alrador.game.Mission;
import com.alrador.render.ImageActor;
import com.alrador.savegame.SaveGame;

public class LevelInfo
{
    public Mission _mission = null;
    public Actor _chain_imageActor = null;
    private Group _base = null;
    protected SaveGame _saveGame = null;
    public Group _numberfieldGroup = null;

    public LevelInfo(Mission mission, Group base)
    {
        _mission = mission;
        _saveGame = _mission.CreateSaveGame();
        _base = base;
    }

    public void Unlock(boolean save)
    {
        if (_chain_imageActor != null)
        {
            _chain_imageActor.remove();
            _chain_imageActor = null;
        }

        showNumberField(true);

        // Writing only when the flag is still false skips a needless Flush on levels that were
        // already saved as unlocked.
        if (save && !_saveGame.GetSavedBooleanValue("unlocked"))
        {
            _saveGame.SaveBooleanValue("unlocked", true);
            _saveGame.Flush();
        }
    }

    public void Lock()
    {
        if (_chain_imageActor == null)
        {
            ImageActor actor = new ImageActor("world_silverchains", Assets.GetInstance().GetImageTextureAtlas());
            _base.addActor(actor);
            _chain_imageActor = actor;
        }
    }

    public boolean isLocked()
    {
        // A mission that reports itself unlocked wins over the save flag, so Lock on it adds
        // chains but isLocked still returns false.
        if (_mission.IsUnlocked())
            return false;

        return !_saveGame.GetSavedBooleanValue("unlocked");
    }

    public boolean isUnlocked()
    {
        return !isLocked();
    }

    public void showNumberField(boolean onOff)
    {
        _numberfieldGroup.setVisible(onOff);
    }

    public int getCurrentStage()
    {
        return _saveGame.GetSavedIntegerValue("stage");
    }

    public boolean isComplete()
    {
        int currentStage = getCurrentStage();

        return currentStage >= 9;
    }
}
