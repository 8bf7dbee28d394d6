/*
 * Base for steps run by a task group: the group marks a task active and calls OnEnter once, then
 * OnFrame and Finished each tick, and OnExit on finishing or removal.
 */
package com.alrador.tasksystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class Task<T>
{
	public boolean _isActive = false;
	public boolean _abortable = true;
	public TaskGroup<T> _parent = null;

	public abstract void OnEnter(T ctx);
	public abstract void OnFrame(T ctx, float delta);
	public abstract void OnExit(T ctx);
	public abstract boolean Finished(T ctx);

	public boolean IsActive()
	{
		return _isActive;
	}

	public boolean IsAbortable()
	{
		return _abortable;
	}

	public void SetAbortable(boolean val)
	{
		_abortable = val;
	}

	/**
	 * Does nothing if the task has no group, since AddTask sets _parent and RemoveTask clears it.
	 */
	public void RemoveFromParent(T ctx)
	{
		if (_parent != null)
			_parent.RemoveTask(this, ctx);
	}

	public void drawDebug(ShapeRenderer sdRend, BitmapFont sdFont, SpriteBatch debugBatch) {}
}
