/*
 * Loot entry that wraps one value of type T, which CreateObject returns unchanged. Omitted flags
 * default to not unique, not always and enabled, and an omitted value is null.
 */
package com.alrador.lootsystem;

public class LootObjectValue<T> extends LootObject
{
	
	public T	_value = null;

	/**
	 * Leaves the weight at 0 and the value null.
	 */
	public LootObjectValue() {}
	public LootObjectValue(T			obj,
						   double		probability,
						   boolean		unique,
						   boolean		always,
						   boolean		enabled)
	{
		super(probability, unique, always, enabled);
		
		_value = obj;
	}
	public LootObjectValue(double		probability,
						   boolean		unique,
						   boolean		always,
						   boolean		enabled)
	{
		this(null, probability, unique, always, enabled);
	}
	public LootObjectValue(T obj, double probability)
	{
		this(obj, probability, false, false, true);
	}
	public LootObjectValue(double probability)
	{
		this(null, probability, false, false, true);
	}
	@Override
	public Object CreateObject() {
		return _value;
	}
}
