/*
 * Adds the base times the factor to the float result, so base 4 with factor 0.5 gives 4 + 2 = 6.
 */
package com.alrador.modifier;

public class MultiplierValueModifier extends ValueModifier<Float>
{
	private float _multiplier = 5;

	public MultiplierValueModifier(float multiplier)
	{
		_multiplier = multiplier;

		_operator = new IOperation<Float>() {
			@Override
			public Float Operate(Float left, Float right) {
				return left + right;
			}
		};
	}

	@Override
	public Float Calculate(Float value) {
		return value * _multiplier;
	}

}
