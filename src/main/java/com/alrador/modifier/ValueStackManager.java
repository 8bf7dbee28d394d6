/*
 * HashMap-backed registry in which registering an existing name replaces the earlier stack.
 * Removing by instance deletes a single matching mapping. GetValueStack casts unchecked to the
 * caller's T, so a mismatched type only fails later, where values are read.
 */
package com.alrador.modifier;

import java.util.HashMap;

public class ValueStackManager implements IValueStackManager
{
	private HashMap<String, ValueStack> _valueStacks = null;

	public ValueStackManager()
	{
		_valueStacks = new HashMap<String, ValueStack>();
	}

	public void UnregisterValueStack(String name)
	{
		_valueStacks.remove(name);
	}

	public void UnregisterValueStack(ValueStack target)
	{
		// stacks are keyed by name, so look the stack up among the values
		_valueStacks.values().remove(target);
	}

	public void RegisterValueStack(String name, ValueStack stack)
	{
		_valueStacks.put(name, stack);
	}

	@SuppressWarnings("unchecked")
	public <T>ValueStack<T> GetValueStack(String name)
	{
		ValueStack temp = _valueStacks.get(name);
		if(temp != null)
			return (ValueStack<T>)temp;
		else
			return null;
	}
}
