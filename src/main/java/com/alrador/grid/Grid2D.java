/*
 * Stores a rows-by-columns grid in one flat row-major array, where i is the row, j the column and
 * the flat index is j + i*columns. Cells are read and written by (i,j), by flat index, or by flat
 * index plus a direction vector; reads outside return null and writes outside are dropped. An
 * IBoundaryBehavior can remap indices first, a negative result meaning outside, and the filter
 * methods hand each cell of a square or circle to an IFilterListener.
 */
package com.alrador.grid;

import com.badlogic.gdx.math.Vector2;

public class Grid2D<T> {
	
	/**
	 * Direction vectors hold (row delta, column delta): LEFT and RIGHT change the column, BOTTOM
	 * and TOP change the row, with TOP being +1 row.
	 */
	public static final Vector2 LEFT = new Vector2(0,-1);
	public static final Vector2 BOTTOM = new Vector2(-1,0);
	public static final Vector2 RIGHT = new Vector2(0,1);
	public static final Vector2 TOP =  new Vector2(1,0);
	
	/**
	 * Scratch vector reused by Get(index, di, dj), so that method must not run on two threads at
	 * once.
	 */
	private Vector2 _tmpVec0 = new Vector2();
	
	private int _rows;

	private int _columns;
	
	protected T []_grid;
	
	public Grid2D(int rows, int columns)
	{
		_rows = rows;
		_columns = columns;

		_grid = (T[])new Object[rows*columns];
		
		clear();
	}
	
	
	public Grid2D(T [] grid, int columns)
	{
		_columns = columns;
		// Integer division drops a partial last row: 10 elements with 3 columns give 3 rows,
		// leaving the tenth element outside the grid.
		_rows = grid.length / _columns;

	   // The caller's array is used directly, so writes through either side are seen by both.
	   _grid = grid;
	}
	
	public boolean Has(T node)
	{
		int size = _columns * _rows;
		
		for(int i=0; i<size; i++)
		{
			T sign = _grid[i];
			if(sign == node)
			{
				return true;
			}
		}
		return false;
	}
	
	public Grid2D(T[][] grid)
	{
		// The column count comes from the first row, so every row must be at least that long.
		_columns = grid[0].length;
		_rows = grid.length;

		_grid = (T[])new Object[_rows*_columns];
		
		for(int i=0; i<_rows; i++)
		{
			for(int j=0; j<_columns; j++)
			{
				int index = __toSingleIndex(i,j,_columns);
				
				_grid[index] = grid[i][j];
			}
		}
	}
	
	public void clear()
	{
		int size = _rows * _columns;
		
		for(int i=0; i<size; i++)
		{
			_grid[i] = null;
		}
	}
	
	public int size()
	{
		return _rows * _columns;
	}
	
	
	public int getCountI()
	{
		return _rows;
	}
	
	
	public int getCountJ()
	{
		return _columns;
	}
	
	public int GetGridIndexI(float position)
	{
		return GetGridIndexI(position, 1);
	}
	
	public int GetGridIndexJ(float position)
	{
		return GetGridIndexJ(position, 1);
	}
	
	public int GetGridIndexIByHeight(float position, float height)
	{
	    // Example: height 480 over 12 rows gives cells of 40, so position 100 maps to row 2.
	    float cellSize = 1.0f *  height/(float)_rows;
	    
	    return GetGridIndexI(position, cellSize);
	}
	
	public int GetGridIndexJByWidth(float position, float width)
	{
		float cellSize = 1.0f * width / (float)_columns;

	    return GetGridIndexJ(position, cellSize);
	}
	
	public int GetGridIndexI(float position, float cellSize)
	{	
		return GetGridIndexI(position, cellSize, false);
	}
	
	public int GetGridIndexI(float position, float cellSize, boolean clamp)
	{	
	     // The cast truncates toward zero, so without clamp a position of -0.5 still gives 0 while
	     // -1.5 gives -1.
	     int result = (int)(position/cellSize);
	     
	     if(clamp)
	     {
	    	 if(result < 0)
	         {
	             result = 0;
	         }
	         
	         if(result >= _rows)
	         {
	             result = _rows - 1;
	         }
	     }
	     
	     
	     return result;
	}
	
	
	public int GetGridIndexJ(float position, float cellSize)
	{
		return GetGridIndexJ(position, cellSize, false);
	}
	
	public int GetGridIndexJ(float position, float cellSize, boolean clamp)
	{
		// The result here is always held to 0.._columns-1: with 8 columns and cell size 0.5,
		// position 5 gives 10, returned as 7.
		int index = (int)(position/cellSize);
		
         if(index < 0)
         {
             index = 0;
         }
         
         if(index >= _columns)
         {
             index = _columns - 1;
         }
         
         return index;
	}

	public void Set(int i, int j, T value)
	{
		// Only the flat index is bounds-checked, so a column past the end lands in the next row:
		// with 4 columns Set(0,5,v) writes cell (1,1).
		int singleIndex = __toSingleIndex(i,j);
		
		if(singleIndex >= _grid.length)
		{
			return;
		}
		
		if(singleIndex < 0)
		{
			return;
		}
		
		_grid[singleIndex] = value;
	}
	
	public void Set(int i, int j, T value, IBoundaryBehavior boundaryBehavior)
	{
		i = boundaryBehavior.getI(i,_rows);
		j = boundaryBehavior.getJ(j,_columns);
		
		if((i < 0) || (j < 0))
		{
			return;
		}
		
		Set(i,j,value);
	}
	
	public void Set(int iIndex, T value)
	{
		if(iIndex >= _grid.length)
		{
			return;
		}
		
		if(iIndex < 0)
		{
			return;
		}
		
		_grid[iIndex] = value;
	}
	
	public T Get(int i, int j, IBoundaryBehavior boundaryBehavior)
	{
		int boundI = boundaryBehavior.getI(i,_rows);
		int boundJ = boundaryBehavior.getJ(j,_columns);
		
		if((boundI < 0) || (boundJ < 0))
		{
			return null;
		}
		
		return _grid[__toSingleIndex(boundI,boundJ)];
	}
	
	public T Get(int i, int j)
	{
		// Both coordinates are checked separately, so unlike Set(i,j,v) a column past the end
		// returns null rather than reading the next row.
		if(IsOutOfBounds(i, j))
      {
         return null;
      }
		
		return _grid[__toSingleIndex(i,j)];
	}
	
	public T Get(int iIndex)
	{
		if(IsOutOfBounds(iIndex))
      {
         return null;
      }
		
		return _grid[iIndex];
	}
	
	public T[] GetData()
	{
		return _grid;
	}
	
	
	
	public T Get(int i, int j, Vector2 vDirection)
	{
		// Adds the vector's x to the row and y to the column, truncating both to int, then reads
		// with full bounds checking.
		return Get(i+(int)vDirection.x, j+(int)vDirection.y);
	}
	
	
	public T Get(int index, int deltaIndexI, int deltaIndexJ)
	{
		int i = GetDoubleIndexI(index);
		int j = GetDoubleIndexJ(index);

		_tmpVec0.set(deltaIndexI, deltaIndexJ);
		 
		return Get(i, j, _tmpVec0);
		
	}
	
	public T Get(int iIndex, Vector2 vDirection)
	{		
		return Get(GetDoubleIndexI(iIndex), GetDoubleIndexJ(iIndex), vDirection);
	}
	
	public int __toSingleIndex(int i, int j)
	{
		return __toSingleIndex(i,j,_columns);
	}
	
	public static int __toDoubleIndexI(int iIndexSingle, int iRealColumns)
	{
		return iIndexSingle / iRealColumns;
	}
	
	public int __toDoubleIndexJ(int iIndexSingle, int iRealColumns)
	{
		// Equals iIndexSingle % iRealColumns for non-negative input: index 7 with 3 columns gives
		// column 1, and __toDoubleIndexI gives row 2.
		return iIndexSingle - (iIndexSingle / iRealColumns) * iRealColumns;
	}
	
	public static int __toSingleIndex(int i, int j, int positionColumns)
	{
		return (j + i * positionColumns);
	}
	
	/*
	 * this method is usefull to define a specific block of data. iRealColumns defines the number of columns 
	 * that the cell array represents. the raw cell array will be devide based on the defined number of 
	 * iRealColumns into iValue.length/iRealColumns rows.
	 */
	public void Add(T[] iValues, int iRealColumns, int iIndexIOffset, int iIndexJOffset, boolean bReverseRows, IBoundaryBehavior pIBoundaryBehavior)
	{
		// Value k goes to row k / iRealColumns and column k % iRealColumns plus the offsets; with
		// bReverseRows the row comes from index length-1-k instead. Example: 6 values, 3 columns,
		// reversed: values 0-2 land in row 1, values 3-5 in row 0. Cells the behaviour rejects are
		// skipped.
		for(int i=0; i<iValues.length; i++)
		{
			if(bReverseRows == true)
			{
				Set(
					__toDoubleIndexI(iValues.length-1-i,iRealColumns)+iIndexIOffset,
					__toDoubleIndexJ(i,iRealColumns)+iIndexJOffset,
					iValues[i],
					pIBoundaryBehavior);
			}
			else
			{
				Set(
					__toDoubleIndexI(i,iRealColumns)+iIndexIOffset,
					__toDoubleIndexJ(i,iRealColumns)+iIndexJOffset,
					iValues[i],
					pIBoundaryBehavior);
			}
		}
		
	}
	
	
	public float GetGridPositionXBySingleIndex(int iIndex, float iCellSize)
	{	
		return GetDoubleIndexJ(iIndex) * iCellSize;
	}
	
	public float GetGridPositionYBySingleIndex(int iIndex, float iCellSize)
	{	
		return GetDoubleIndexI(iIndex) * iCellSize;
	}
	
	public int GetDoubleIndexI(int iIndex)
	{
		return __toDoubleIndexI(iIndex,_columns);
	}
	
	public int GetDoubleIndexJ(int iIndex)
	{
		return __toDoubleIndexJ(iIndex,_columns);
	}
	
	public boolean IsOutOfBounds(int iIndex)
	{
		if(iIndex < 0)
      {
         return true;
      }
      
      if(iIndex >= size())
      {
         return true;
      }
      
      return false;
	}
	
	public boolean IsOutOfBounds(int i, int j)
	{
		if(i < 0)
      {
         return true;
      }
      
		if(j < 0)
      {
         return true;
      }
      
		if(i >= _rows)
      {
         return true;
      }
      
		if(j >= _columns)
      {
         return true;
      }
		
		return false;
	}
	
	public void print()
	{
		for(int i=0; i<_rows; i++)
		{
			for(int j=0; j<_columns; j++)
			{
				int index = __toSingleIndex(i,j,_columns);
				
				Object t = _grid[index];
				// Null cells print as two spaces, and one-character values get a leading space so
				// every cell is at least two characters wide.
				String output = "" + t;
				
				if(t == null)
						output = "  ";
				
				if(output.length() > 1)
					System.out.print("["+ output + "]");
				else
						System.out.print("[ "+ output + "]");
				
			
			}
	
			System.out.println();
		}
	}
	
	public int GetBoundsI(int iIndexI, IBoundaryBehavior pIBoundaryBehavior)
	{
		return pIBoundaryBehavior.getI(iIndexI, _rows);
	}
	
	public int GetBoundsJ(int iIndexJ, IBoundaryBehavior pIBoundaryBehavior)
	{
		return pIBoundaryBehavior.getJ(iIndexJ, _columns);
	}
	
	
	
	/*
	 * the filter is testing any element in the area between iIndexI-(iExtend/2) and iIndexI+(iExtend/2).
	 * every element is giben to 'iFilterListener.execute'.
	 */
	public void filter(int iIndexI, int iIndexJ, int iExtend, IBoundaryBehavior pIBoundaryBehavior, IFilterListener<T> pIFilterListener)
	{
	   // Covers an iExtend-by-iExtend square from offset -(iExtend/2); with iExtend 3 around (5,5)
	   // that is rows and columns 4 to 6, while an even iExtend such as 4 covers -2 to +1.
	   int iStartIndexI = 0;
	   int iEndIndexI = iExtend;
	   
		for(int i=iStartIndexI; i<iEndIndexI; i++)
	   {
			for(int j=iStartIndexI; j<iEndIndexI; j++)
		   {
				int ii = iIndexI + i - (iExtend/2);
				int jj = iIndexJ + j - (iExtend/2);
				
				boolean isOutOfBounds = false;
				
				T value = null;
				
				int ib = pIBoundaryBehavior.getI(ii,_rows);
				int jb = pIBoundaryBehavior.getJ(jj,_columns);
				
				if((ib >= 0) && (jb >= 0))
				{	
					 value = _grid[__toSingleIndex(ib,jb)];
				}
				else
				{
					isOutOfBounds = true;
				}
				
				// Out-of-range cells are still reported, with a null value and isOutOfBounds true;
				// the listener also gets the centre, local offsets, raw indices and bounded
				// indices.
				pIFilterListener.execute(iIndexI, iIndexJ, i, j, ii, jj, ib, jb, value, isOutOfBounds);
				
		   }
	   }
	}
	
	
	/*
	 * every cell whose center lies within fRadius of the given position is given to 'iFilterListener.execute'.
	 */
	public void filterCircle(float fIndexX, float fIndexY, float fRadius, float iCellSize, IBoundaryBehavior pIBoundaryBehavior, IFilterListener<T> pIFilterListener)
	{
	   int iIndexStartJ = (int)(fIndexY/iCellSize);
	   
	   int iIndexStartI = (int)(fIndexX/iCellSize);
	   
		// Steps through a 2r-by-2r square in cell-size steps, keeping each step whose centre lies
		// within the radius. Example: radius 1, cell size 1, centre (3,3) keeps all four steps at
		// distance 0.707, rows 2-3 and columns 2-3.
		for(float jf = 0; jf<fRadius*2; jf+=iCellSize)
	   {
			for(float if2 = 0; if2<fRadius*2; if2+=iCellSize)
			{
				float r = (float)Math.sqrt(((if2+iCellSize/2f-fRadius)*(if2+iCellSize/2f-fRadius))+((jf+iCellSize/2f-fRadius)*(jf+iCellSize/2f-fRadius)));
				
				if(r <= fRadius)
				{
					int i = (int)((fIndexY+jf+iCellSize/2-fRadius)/iCellSize);
					int j = (int)((fIndexX+if2+iCellSize/2-fRadius)/iCellSize);
					
					boolean isOutOfBounds = false;
					
					T value = null;
					
					int ib = pIBoundaryBehavior.getI(i,_rows);
					int jb = pIBoundaryBehavior.getJ(j,_columns);
					
					if((ib >= 0) && (jb >= 0))
					{	
						 value = _grid[__toSingleIndex(ib,jb)];
					}
					else
					{
						isOutOfBounds = true;
					}
					
					// The first two arguments are the centre cell, row from fIndexY then column
					// from fIndexX, and the raw-index arguments are always 0.
					pIFilterListener.execute(iIndexStartJ, iIndexStartI, i, j, 0, 0, ib, jb, value, isOutOfBounds);
				}
			}
	   }
		
	}

	public float GetGridPositionX( int iIndex, float iCellSize )
	{
		return iIndex*iCellSize;
	}
	
	public float GetGridPositionY( int iIndex, float iCellSize )
	{
		return iIndex*iCellSize;
	}

}
