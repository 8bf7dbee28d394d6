/*
 * Adds a fixed int to a stack's result: Calculate returns the constant, so a base of 10 with value
 * 3 gives 13.
 */
package com.alrador.modifier;

public class AddIntegerValueModifier extends ValueModifier<Integer>
{
	private int _value = 0;

	public AddIntegerValueModifier(int value)
	{
		_value = value;

		_operator = new IOperation<Integer>() {
			@Override
			public Integer Operate(Integer left, Integer right) {
				return left + right;
			}
		};
	}

	@Override
	public Integer Calculate(Integer value) {
		return _value;
	}

}
