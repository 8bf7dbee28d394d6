/*
 * Level task with a description that by default ignores frames and never reports finished.
 */
package com.alrador.modifier;

import com.alrador.game.Level;
import com.alrador.tasksystem.Task;

public abstract class ActionTask extends Task<Level>
{
	public abstract String GetDescription();

	public void OnFrame(Level get, float dt) {}
	public boolean Finished(Level get)
	{
		return false;
	}
}
