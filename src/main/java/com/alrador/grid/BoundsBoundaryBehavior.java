/*
 * Keeps an index in 0..count-1 unchanged and turns any other into -1, which Grid2D reads as
 * outside and skips; count 5 maps both 5 and -2 to -1.
 */
package com.alrador.grid;

public class BoundsBoundaryBehavior implements IBoundaryBehavior
	{
		@Override
		public int getI(int iIndex, int iCountI)
		{
			 if(iIndex < 0)
		      {
			     iIndex = -1;
		      }
		      
		      if(iIndex >= iCountI )
		      {
		    	  iIndex = -1;
		      }
		      return iIndex;
		}

		@Override
		public int getJ(int iIndex, int iCountJ)
		{
			 if(iIndex < 0)
		      {
			     iIndex = -1;
		      }
		      
		      if(iIndex >= iCountJ )
		      {
		    	  iIndex = -1;
		      }
		      return iIndex;
		}
	};
