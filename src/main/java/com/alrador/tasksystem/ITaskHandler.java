/*
 * Contract for adding, removing, inspecting and ticking queued tasks with a shared context.
 */
package com.alrador.tasksystem;

import java.util.Deque;

public interface ITaskHandler<T>
{
	public void AddTask(Task<T> task);
	public void RemoveTasks(T ctx);
	public Deque<Task<T>> GetTasks();
	public Task<T> GetFirstTask();
	public boolean HasTasks();
	public void act(float delta, T ctx);
}
