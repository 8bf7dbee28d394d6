/*
 * Holds a base value and derives a result by applying each modifier in insertion order and then an
 * optional limiter. Each modifier combines its contribution with the running result through its
 * own operator, and null contributions are skipped. Adding or removing a modifier notifies
 * listeners, and adding also sets the modifier's parent so it can remove itself.
 */
package com.alrador.modifier;

import java.util.ArrayList;
import java.util.List;

public class ValueStack<T>
{
	public interface IValueStackListener<T>
	{
		void OnAddValueModifier(ValueModifier<T> newValueModifier);
		void OnRemoveValueModifier(ValueModifier<T> newValueModifier);
	}
	public interface ILimiter<T>
	{
		T Limiting(T result);
	}

	private List<IValueStackListener<T>>	_listeners = null;
	private ILimiter<T>						_limiter = null;
	private T								_value = null;
	private List<ValueModifier<T>>			_modifiers = null;

	public ValueStack(T startValue)
	{
		_value = startValue;
		_modifiers = new ArrayList<ValueModifier<T>>();
		_listeners = new ArrayList<IValueStackListener<T>>();
	}

	public T Get()
	{
		return _value;
	}
	public void Set(T value)
	{
		this._value = value;
	}

	public T GetResult()
	{
		T result = this._value;

		for(ValueModifier<T> modifier : _modifiers) {
			// Every modifier reads the unchanged base, not the running result, so effects do not
			// compound: base 10 with two 0.5 multipliers gives 10 + 5 + 5 = 20.
			T temp = modifier._calculate(_value);
			if(temp != null)
				// combine each modifier's contribution into the result
				result = modifier.GetOperator().Operate(result, temp);
		}

		// The limiter sees the fully combined result, so any clamp applies after all modifiers.
		if(_limiter != null)
		{
			result = _limiter.Limiting(result);
		}

		return result;
	}

	public void RemoveValueModifier(ValueModifier<T> modifier)
	{
		_modifiers.remove(modifier);
		for(IValueStackListener<T> listener : _listeners) {
			listener.OnRemoveValueModifier(modifier);
		}
	}
	public void AddValueModifier(ValueModifier<T> modifier)
	{
		_modifiers.add(modifier);
		modifier._parent = this;

		for(IValueStackListener<T> listener : _listeners) {
			listener.OnAddValueModifier(modifier);
		}
	}
	public void AddValueStackListener(IValueStackListener<T> listener)
	{
		_listeners.add(listener);
	}
	public void RemoveValueStackListener(IValueStackListener<T> listener)
	{
		_listeners.remove(listener);
	}
	public void SetLimiter(ILimiter<T> limiter)
	{
		_limiter = limiter;
	}
}
