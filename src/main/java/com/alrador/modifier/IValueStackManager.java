/*
 * Name-keyed registry of value stacks, with removal either by name or by stack instance.
 */
package com.alrador.modifier;

public interface IValueStackManager
{
	void UnregisterValueStack(String name);
	void UnregisterValueStack(ValueStack target);
	void RegisterValueStack(String name, ValueStack stack);
	<T> ValueStack<T> GetValueStack(String name);
}
