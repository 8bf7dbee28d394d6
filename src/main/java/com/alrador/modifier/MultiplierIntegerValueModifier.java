/*
 * Adds the base times the multiplier, cast to int so it is truncated toward zero, on top of the
 * result. For example, base 10 with multiplier 0.25 contributes 2, giving 12.
 */
package com.alrador.modifier;

// Multiplies integer value stack with factor
public class MultiplierIntegerValueModifier extends ValueModifier<Integer>
{
	private float _multiplier = 1;

	public MultiplierIntegerValueModifier(float multiplier)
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
