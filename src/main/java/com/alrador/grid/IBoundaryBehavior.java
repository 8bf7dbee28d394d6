/*
 * Maps row or column indices against a count; negative means outside.
 */
package com.alrador.grid;

public interface IBoundaryBehavior {
	
	public int getI(int iIndexI, int iCountI);
	
	public int getJ(int iIndexJ, int iCountJ);

}
