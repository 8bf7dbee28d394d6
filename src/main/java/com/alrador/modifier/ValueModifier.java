/*
 * Base of stack modifiers: Calculate derives a contribution from the stack's base value, and
 * _operator merges it into the running result. The default operator returns its right side, so the
 * contribution replaces the result. Remove detaches the modifier from its parent and does nothing
 * if it was never added.
 */
package com.alrador.modifier;

public abstract class ValueModifier<T>
{
	interface IOperation<T>
	{
		T	Operate(T left, T right);
	}

	ValueStack<T> _parent = null;
	protected IOperation<T> _operator = null;

	public ValueModifier()
	{
		_operator = new IOperation<T>() {
			@Override
			public T Operate(T left, T right) {
				return right;
			}
		};
	}
	public ValueModifier(IOperation<T> addOperation)
	{
		_operator = addOperation;
	}

	public IOperation<T> GetOperator()
	{
		return _operator;
	}

	// A null result means the modifier is skipped by the value stack
	protected T _calculate(T value)
	{
		T temp = Calculate(value);
		return temp;
	}
	protected abstract T Calculate(T value);

	public void Remove()
	{
		if(_parent != null)
		{
			_parent.RemoveValueModifier(this);
		}
	}
}
