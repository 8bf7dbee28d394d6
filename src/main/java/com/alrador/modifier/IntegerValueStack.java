/*
 * Integer value stack whose no-argument form starts at zero.
 */
package com.alrador.modifier;

public class IntegerValueStack extends ValueStack<Integer>
{
	public IntegerValueStack(Integer value)
	{
		super(value);
	}
	public IntegerValueStack()
	{
		super(0);
	}
}
