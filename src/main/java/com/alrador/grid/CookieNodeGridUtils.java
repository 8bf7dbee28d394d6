/*
 * Static helpers that read the four orthogonal neighbours of a CookieNode cell, either by row and
 * column or by flat index plus a direction vector. Rows grow upward: top is row i+1 and bottom row
 * i-1, while right is column j+1. A neighbour counts only when its cell lies inside the grid and
 * holds a cookie, and the level and type variants add a filter on that cookie.
 */
package com.alrador.grid;

import com.badlogic.gdx.math.Vector2;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieNode;
import com.alrador.cookiesystem.CookieType;

import java.util.ArrayList;
import java.util.List;

public class CookieNodeGridUtils {


	
	/*
	 * bit mask of occupied neighbours: right = 1, bottom = 2, left = 4, top = 8
	 */
	public static int getNeighbours(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ) {
		
		// Example: a cookie with occupied cells to its right and above yields 1|8 = 9; a cell
		// without a cookie yields 0 whatever surrounds it.
		int iResult = 0;
		
		// The start cell must be inside the grid, since the node returned by Get is used without a
		// null check.
		Cookie pCookie = pCookieNodeGrid.Get(iIndexI, iIndexJ)._cookie;
		
		if(pCookie != null)  {
		
			if(hasRightNeighbour(pCookieNodeGrid, iIndexI, iIndexJ)) {
				iResult = iResult | 1;
			}
			
			if(hasBottomNeighbour(pCookieNodeGrid, iIndexI, iIndexJ)) {
				iResult = iResult | 2;
			}
			
			if(hasLeftNeighbour(pCookieNodeGrid, iIndexI, iIndexJ)) {
				iResult = iResult | 4;
			}
			
			if(hasTopNeighbour(pCookieNodeGrid, iIndexI, iIndexJ)) {
				iResult = iResult | 8;
			}
		}
		
		return iResult;
	}
	
	public static boolean hasRightNeighbour(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ) {
			
		boolean bResult = false;
		
		// Get returns null outside the grid, so a cell in the last column has no right neighbour.
		CookieNode pCookieNode = pCookieNodeGrid.Get(iIndexI, iIndexJ + 1);
		
		if(pCookieNode != null) {
			if(pCookieNode._cookie != null) {
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public static boolean hasBottomNeighbour(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ) {
			
		boolean bResult = false;
		
		// Bottom is one row down (i-1), so row 0 never has a bottom neighbour.
		CookieNode pCookieNode = pCookieNodeGrid.Get(iIndexI - 1, iIndexJ);
		
		if(pCookieNode != null) {
			if(pCookieNode._cookie != null) {
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public static boolean hasLeftNeighbour(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ) {
			
		boolean bResult = false;
		
		CookieNode pCookieNode = pCookieNodeGrid.Get(iIndexI, iIndexJ - 1);
		
		if(pCookieNode != null) {
			if(pCookieNode._cookie != null) {
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	public static boolean hasTopNeighbour(Grid2D<CookieNode> pCookieNodeGrid, int iIndexI, int iIndexJ) {
		
		boolean bResult = false;
		
		// Top is one row up (i+1), so the last row never has a top neighbour.
		CookieNode pCookieNode = pCookieNodeGrid.Get(iIndexI + 1, iIndexJ);
		
		if(pCookieNode != null) {
			if(pCookieNode._cookie != null) {
				bResult = true;
			}
		}
		
		return bResult;
	}

	
	
	public static CookieNode getEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl, int iOffsetIndexI, int iOffsetIndexJ) {
		
		CookieNode pResult = null;

		// The flat index is split into row and column before the offsets are added, so a step
		// right from the last column yields null instead of wrapping onto the next row.
		CookieNode pCookieNode = pCookieNodeGrid.Get(iIndex, iOffsetIndexI, iOffsetIndexJ);
		
		if(pCookieNode != null) {
			
			if(pCookieNode._cookie != null) {
				
				// Only an exact level match counts; an empty or out-of-range cell also gives null.
				if(pCookieNode._cookie.lvl() == iLvl) {
					pResult = pCookieNode;
				}
			}
		}
		
		return pResult;	
	}
	
	public static CookieNode getEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl, Vector2 vRelativeVectorIndex){
		// The vector's x is the row offset and y the column offset, both truncated to int,
		// matching Grid2D's direction constants.
		return getEdgeByLvl(pCookieNodeGrid, iIndex, iLvl, (int)vRelativeVectorIndex.x, (int)vRelativeVectorIndex.y);
	}

	public static CookieNode getTopEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl) {
		return getEdgeByLvl(pCookieNodeGrid, iIndex, iLvl, Grid2D.TOP);		
	}
	
	public static CookieNode getBottomEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl) {
		return getEdgeByLvl(pCookieNodeGrid, iIndex, iLvl, Grid2D.BOTTOM);		
	}
	
	public static CookieNode getLeftEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl) {
		return getEdgeByLvl(pCookieNodeGrid, iIndex, iLvl, Grid2D.LEFT);		
	}

	public static CookieNode getRightEdgeByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl) {
		
		return getEdgeByLvl(pCookieNodeGrid, iIndex, iLvl, Grid2D.RIGHT);		
	}

	
	/*
	 * get a list of the 4 direct edges with a given type
	 */
	public static List<CookieNode> getEdgesByType(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, CookieType pCookieTypeFilter) {
		
		List<CookieNode> iResult = new ArrayList<CookieNode>();
		
		// The four neighbours are looked up first and checked in the fixed order left, bottom,
		// right, top, which is also the order of the returned list; it holds 0 to 4 nodes and is a
		// new list on each call.
		CookieNode pCookieNodeDirectLeft = pCookieNodeGrid.Get(iIndex, Grid2D.LEFT );
		CookieNode pCookieNodeDirectBottom = pCookieNodeGrid.Get(iIndex, Grid2D.BOTTOM);
		CookieNode pCookieNodeDirectRight = pCookieNodeGrid.Get(iIndex, Grid2D.RIGHT);
		CookieNode pCookieNodeDirectTop = pCookieNodeGrid.Get(iIndex, Grid2D.TOP);

		
		if(pCookieNodeDirectLeft != null) {
			if(pCookieNodeDirectLeft._cookie != null) {
				if(pCookieNodeDirectLeft._cookie.cookieType() == pCookieTypeFilter) {
					iResult.add(pCookieNodeDirectLeft);
				}
			}
		}
		
		if(pCookieNodeDirectBottom != null) {
			if(pCookieNodeDirectBottom._cookie != null) {
				if(pCookieNodeDirectBottom._cookie.cookieType() == pCookieTypeFilter) {
					iResult.add(pCookieNodeDirectBottom);
				}
			}
		}
		
		if(pCookieNodeDirectRight != null) {
			if(pCookieNodeDirectRight._cookie != null) {
				if(pCookieNodeDirectRight._cookie.cookieType() == pCookieTypeFilter) {
					iResult.add(pCookieNodeDirectRight);
				}
			}
		}
		
		if(pCookieNodeDirectTop != null) {
			if(pCookieNodeDirectTop._cookie != null) {
				if(pCookieNodeDirectTop._cookie.cookieType() == pCookieTypeFilter) {
					iResult.add(pCookieNodeDirectTop);
				}
			}
		}

		
		return iResult;
	}	

	/*
	 * get a list of the 4 direct edges with a given level
	 */
	public static List<CookieNode> getEdgesByLvl(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLevelFilter) {
		
		// Same scan and order as getEdgesByType, but matching the cookie's level instead of its
		// type.
		List<CookieNode> iResult = new ArrayList<CookieNode>();
		
		CookieNode pCookieNodeDirectLeft = pCookieNodeGrid.Get(iIndex, Grid2D.LEFT );
		CookieNode pCookieNodeDirectBottom = pCookieNodeGrid.Get(iIndex, Grid2D.BOTTOM);
		CookieNode pCookieNodeDirectRight = pCookieNodeGrid.Get(iIndex, Grid2D.RIGHT);
		CookieNode pCookieNodeDirectTop = pCookieNodeGrid.Get(iIndex, Grid2D.TOP);

		
		if(pCookieNodeDirectLeft != null) {
			if(pCookieNodeDirectLeft._cookie != null) {
				if(pCookieNodeDirectLeft._cookie.lvl() == iLevelFilter) {
					iResult.add(pCookieNodeDirectLeft);
				}
			}
		}
		
		if(pCookieNodeDirectBottom != null) {
			if(pCookieNodeDirectBottom._cookie != null) {
				if(pCookieNodeDirectBottom._cookie.lvl() == iLevelFilter) {
					iResult.add(pCookieNodeDirectBottom);
				}
			}
		}
		
		if(pCookieNodeDirectRight != null) {
			if(pCookieNodeDirectRight._cookie != null) {
				if(pCookieNodeDirectRight._cookie.lvl() == iLevelFilter) {
					iResult.add(pCookieNodeDirectRight);
				}
			}
		}
		
		if(pCookieNodeDirectTop != null) {
			if(pCookieNodeDirectTop._cookie != null) {
				if(pCookieNodeDirectTop._cookie.lvl() == iLevelFilter) {
					iResult.add(pCookieNodeDirectTop);
				}
			}
		}

		
		return iResult;
	}	



	public static CookieNode getEdgeByLvlOnDirection(Grid2D<CookieNode> pCookieNodeGrid, int iIndex, int iLvl, int iRelativeIndexIDirection, int iRelativeIndexJDirection) {

		// Each delta is reduced to its sign, so (3,-2) becomes (1,-1): one row up and one column
		// left, the top-left diagonal.
		if(iRelativeIndexIDirection < 0) {
			iRelativeIndexIDirection = -1;
		} else if(iRelativeIndexIDirection > 0) {
			iRelativeIndexIDirection = 1;
		}
		
		
		if(iRelativeIndexJDirection < 0) {
			iRelativeIndexJDirection = -1;
		} else if(iRelativeIndexJDirection > 0) {
			iRelativeIndexJDirection = 1;
		}

		
		// Returns the node in that cell whether or not it holds a cookie, and null only outside
		// the grid.
		return pCookieNodeGrid.Get(iIndex, iRelativeIndexIDirection, iRelativeIndexJDirection);
	}	
}
