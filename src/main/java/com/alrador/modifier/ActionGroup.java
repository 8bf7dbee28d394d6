/*
 * Parallel task handler over a Level that also carries an item and an affected item, exposed
 * through plain getters.
 */
package com.alrador.modifier;

import com.alrador.game.Level;
import com.alrador.inventorysystem.Item;
import com.alrador.tasksystem.ParallelTaskHandler;

public class ActionGroup extends ParallelTaskHandler<Level>
{
	public Item _item = null;
	public Item _affectItem = null;

	public Item GetItem()
	{
		return _item;
	}
	public Item GetAffectItem()
	{
		return _affectItem;
	}
}
