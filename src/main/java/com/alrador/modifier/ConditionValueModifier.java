/*
 * Modifier that contributes only while its condition accepts. Otherwise _calculate returns null,
 * which ValueStack skips. A null or unset condition also yields null, so SetCondition must be
 * called before the modifier has any effect.
 */
package com.alrador.modifier;

public abstract class ConditionValueModifier<T> extends ValueModifier<T>
{
	private ICondition _condition = null;

	public ConditionValueModifier() {}
	public ConditionValueModifier(IOperation<T> addOperation)
	{
		super(addOperation);
	}
	public ConditionValueModifier(ICondition condition, IOperation<T> addOperation)
	{
		super(addOperation);
		SetCondition(condition);
	}

	@Override
	protected T _calculate(T value)
	{
		if(_condition != null)
		{
			if(_condition.isAccepted())
				return Calculate(value);
			else
				return null;
		}
		else
			return null;
	}
	public void SetCondition(ICondition condition)
	{
		_condition = condition;
	}
}
