/*
 * When its condition accepts, it adds the base times the multiplier, truncated toward zero, to the
 * result. For example, base 10 with multiplier 0.5 gives 10 + 5 = 15. Until SetCondition is
 * called, it contributes nothing.
 */
package com.alrador.modifier;

// Multiplies integer value stack with factor
public class ConditionMultiplierIntegerValueModifier extends ConditionValueModifier<Integer>
{
	private float _multiplier = 1;

	public ConditionMultiplierIntegerValueModifier(float multiplier)
	{
		_multiplier = multiplier;

		_operator = new IOperation<Integer>() {
			@Override
			public Integer Operate(Integer left, Integer right) {
				return left + right;
			}
		};
	}

	@Override
	public Integer Calculate(Integer value) {
		return (int)(value * _multiplier);
	}

}
