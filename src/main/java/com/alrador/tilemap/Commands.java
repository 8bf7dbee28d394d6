/*
 * Reversible tile-layer edits: ReplaceCommand puts a given cell at a row and column, RemoveCommand
 * clears it, and each saves the displaced cell so execute_reverse restores it through a fresh
 * ReplaceCommand. Both are inner classes, so creating one needs a Commands instance.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class Commands {

	public class ReplaceCommand implements ICommand {
		private TiledMapTileLayer.Cell _temp_cell = null;					
		private int _row;
		private int _column;
		private TiledMapTileLayer.Cell _replace_cell;
		
		public ReplaceCommand(int row, int column, TiledMapTileLayer.Cell replace_cell) {
			_row = row;
			_column = column;
			_replace_cell = replace_cell;
		}
		
		/**
		 * Row is the layer's y and column its x. An existing cell must be a GameCell for the cast
		 * to succeed, and its _timePos is reset to -1 as it is displaced.
		 */
		public Object execute(TiledMapTileLayer layer) {
			_temp_cell = layer.getCell(_column, _row);
			if(_temp_cell != null)
				((GameCell)_temp_cell)._timePos = -1;
			layer.setCell(_column, _row, _replace_cell);
			
			return null;
		}
		
		/**
		 * Needs a prior execute, because before it the saved cell is null and the reverse clears
		 * the spot.
		 */
		public Object execute_reverse(TiledMapTileLayer layer) {
			ReplaceCommand reverse_command = new ReplaceCommand(_row, _column, _temp_cell);
			reverse_command.execute(layer);
			
			return null;
		}
		
		public String toString() {
			return "Replace " + _row + ":" + _column;
		}
	}
	
	public class RemoveCommand implements ICommand {
		private TiledMapTileLayer.Cell _temp_cell = null;
		private int _row;
		private int _column;
		
		public RemoveCommand(int row, int column) {
			_row = row;
			_column = column;
		}
		
		public Object execute(TiledMapTileLayer layer) {
			_temp_cell = layer.getCell(_column, _row);
			if(_temp_cell != null)
				((GameCell)_temp_cell)._timePos = -1;
			layer.setCell(_column, _row, null);
			
			return _temp_cell;
		}	
		
		public Object execute_reverse(TiledMapTileLayer layer) {
			ReplaceCommand reverse_command = new ReplaceCommand(_row, _column, _temp_cell);
			reverse_command.execute(layer);
			
			return null;
		}
		
		public String toString() {
			return "Remove " + _row + ":" + _column;
		}
	}
}
