/*
 * Adds a fixed float to a stack's result: Calculate ignores its input and returns the constant,
 * which the operator then sums in.
 */
package com.alrador.modifier;

public class AddFloatValueModifier extends ValueModifier<Float>
{
	private float _value = 0;

	public AddFloatValueModifier(float value)
	{
		_value = value;

		_operator = new IOperation<Float>() {
			@Override
			public Float Operate(Float left, Float right) {
				return left + right;
			}
		};
	}

	@Override
	public Float Calculate(Float value) {
		return _value;
	}

}
