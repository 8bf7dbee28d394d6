/*
 * Collision filter values: category bit, all-bits mask and group index defaults.
 */
package com.alrador.ModulSystem;

public class Filter {
	public short categoryBits = 0x0001;
	public short maskBits = -1;
	public short groupIndex = 0;
}
