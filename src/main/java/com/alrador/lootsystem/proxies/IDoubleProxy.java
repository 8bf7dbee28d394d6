/*
 * Supplies a probability weight that is read afresh on each query.
 */
package com.alrador.lootsystem.proxies;

public interface IDoubleProxy
{
	double GetValue();
}
