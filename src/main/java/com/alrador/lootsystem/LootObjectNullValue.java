/*
 * Empty entry: a draw fires OnHit but adds nothing to results.
 */
package com.alrador.lootsystem;

public class LootObjectNullValue extends LootObjectValue<Object>
{
	public LootObjectNullValue() {}
	public LootObjectNullValue(double prob)
	{
		super(null, prob, false, false, true);
	}
}
