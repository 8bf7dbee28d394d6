/*
 * Group that draws brick walls by asking the Level which BrickWall objects are inside the view
 * rectangle, instead of drawing its own child list.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.game.Level;
import com.alrador.objects.BrickWall;

import java.util.List;

public class Box2DCullingGroup extends Group
{
    //-------------------------------------------------------------------------------------------------------------------
    public Box2DCullingGroup(Level level_)
    {
        this._level = level_;
    }
    //-------------------------------------------------------------------------------------------------------------------
    private Level               _level          = null;

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------
    // Draws only the brick walls that lie inside the current view rectangle
    @Override
    protected void drawChildren (Batch batch, float parentAlpha) 
    {
        // Queried again on every draw, so the drawn set follows the view as it moves.
        List list = _level.FindGenericPhysicalObjectsInsideViewRectangle(BrickWall.class);
        for(int i=0;i<list.size();i++)
        {
            BrickWall obj = (BrickWall)list.get(i);
            // Each BrickWall's user object has to be its BrickWallObject, or the cast fails.
            BrickWallObject bwo = (BrickWallObject)obj.getUserObject();
            // The group's own children are not drawn by this override; only the walls returned by
            // the query are.
            bwo.draw(batch, parentAlpha);
        }
    }
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------

}
