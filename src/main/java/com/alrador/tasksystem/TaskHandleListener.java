/*
 * Abstract base, so concrete subclasses must still implement all four callbacks.
 */
package com.alrador.tasksystem;

public abstract class TaskHandleListener<T> implements ITaskHandleListener<T>
{
}
