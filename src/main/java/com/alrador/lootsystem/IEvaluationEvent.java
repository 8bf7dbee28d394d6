/*
 * Callbacks a loot entry gets when drawn and around each evaluation.
 */
package com.alrador.lootsystem;

public interface IEvaluationEvent
{
	public void OnHit();
	public void OnPreResultEvaluation(Object data);
	public void OnPostResultEvaluation(Object data);
}
