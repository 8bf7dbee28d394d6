/*
 * Callbacks a group fires as tasks begin, tick, end, and when it empties.
 */
package com.alrador.tasksystem;

public interface ITaskHandleListener<T>
{
	public void OnBegin(Task<T> task);
	public void OnFrame(Task<T> task);
	public void OnEnd(Task<T> task);
	public void OnFinished(Task<T> task);
}
