/*
 * Supplies a boolean that is read afresh on each flag query.
 */
package com.alrador.lootsystem.proxies;

public interface IBoolProxy
{
	boolean GetValue();
}
