/*
 * Subtracts the base times the factor: Calculate returns the negated product and the operator adds
 * it, so base 10 with factor 0.2 gives 8.
 */
package com.alrador.modifier;

public class DividerValueModifier extends ValueModifier<Float>
{
	private float _multiplier = 5;

	public DividerValueModifier(float multiplier)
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
		return -(value * _multiplier);
	}

}
