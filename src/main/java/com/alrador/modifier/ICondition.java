/*
 * Gate that ConditionValueModifier queries on each evaluation.
 */
package com.alrador.modifier;

public interface ICondition
{
	public boolean isAccepted();
}
