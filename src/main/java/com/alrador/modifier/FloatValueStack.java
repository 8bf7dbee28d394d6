/*
 * Float value stack whose no-argument form starts at 0.0.
 */
package com.alrador.modifier;

public class FloatValueStack extends ValueStack<Float>
{
	public FloatValueStack(Float value)
	{
		super(value);
	}
	public FloatValueStack()
	{
		super(0.0f);
	}
}
