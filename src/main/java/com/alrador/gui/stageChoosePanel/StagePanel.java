/*
 * A SlotGroup that builds a path of stages. Each added modul gets a new slot and a connecting
 * Line, and these are laid out in a grid with a fixed column count whose rows alternate direction.
 * Alongside the inherited id map the panel keeps an ordered slot list, because layout, progress
 * and touch ranges all work by index. updatePositions recomputes the panel size and every slot and
 * line position. It runs on each AddModul and invertY call, and on each act when auto-update is
 * on. setProgress unlocks slots and lines up to an index, and listeners hear of each added slot.
 */
package com.alrador.gui.stageChoosePanel;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.gui.stageChoosePanel.lines.Line;

import java.util.ArrayList;
import java.util.List;

public class StagePanel extends SlotGroup
{
	public interface IStageChoosePanelListener
	{
		public void OnSlotAdded(Slot slot);
	}
	
	private float _distanceX = 24;
	private float _distanceY = 16;

	private float _slotSize = 21;

	private boolean _invertY = false;

	/**
	 * Rows whose index is not a multiple of this value run right to left, so 2 gives a snake path.
	 */
	private int _flipEveryLine = 2;

	private List<Slot> _slots = new ArrayList<Slot>();
	private List<Line> _lines = new ArrayList<Line>();
	
	private int _columns = 0;
	
	private boolean _autoUpdatePositions = false;
	
	public int GetMaxSlotsInX()
	{
		// Counts whole slots across the current width, ignoring gaps, e.g. width 100 with size 21
		// gives 4.
		return (int) (getWidth() / (_slotSize));
	}
	
	public float GetTotalWidth()
	{
		return _slotSize * GetMaxSlotsInX();
	}
	
	public StagePanel(int columns)
	{
		super();

		_columns = columns;
	}
	
	public int getColumns()
	{
		return _columns;
	}
	
	public int getRows()
	{
		// Rounds slot count over columns up, e.g. 7 slots in 3 columns give 6/3+1 = 3 rows; with
		// no slots, -1/3 truncates to 0 and gives 1; _columns must not be zero.
		return ((_slots.size() - 1) / _columns) + 1;
	}
	
	public void AddStageChoosePanelListener(IStageChoosePanelListener stageChoosePanelListener)
	{
		_listener.add(stageChoosePanelListener);
	}
	
	public void RemoveStageChoosePanelListener(IStageChoosePanelListener stageChoosePanelListener)
	{
		_listener.remove(stageChoosePanelListener);
	}
	
	public int GetSlotCount()
	{
		return _slots.size();
	}
	
	@Override
	public boolean AddSlot(Slot slot, boolean generateId)
	{
		// List position, not the id assigned by the base class, decides the slot's grid cell.
		_slots.add(slot);
		
		return super.AddSlot(slot, generateId);
	}
	
	public Modul GetModul(int index)
	{
		return _slots.get(index).GetModul();
	}

	public List<Slot> GetSlots()
	{
		return _slots;
	}

	public List<Line> GetLines()
	{
		return _lines;
	}
	
	public void AddModul(Modul modul)
	{
		Slot slot = new Slot();
		
		// The slot takes the modul's size, and SetModul then gives that same size back to the
		// modul.
		slot.setWidth(modul.getWidth());
		slot.setHeight(modul.getHeight());
		
		// The one-argument AddSlot reaches the override above by dynamic dispatch, so the slot is
		// also appended to _slots.
		AddSlot(slot);
		// The slot is added before the modul is set, so it already has its parent when the group
		// notifications run.
		slot.SetModul(modul);
		
		// One line per slot; updatePositions hides the last one because no slot follows it.
		Line line = new Line();
		_lines.add(line);
		addActor(line);
		
		updatePositions();
		
		for(IStageChoosePanelListener l : _listener)
		{
			l.OnSlotAdded(slot);
		}
	}

	@Override	
	public void act(float delta)
	{
		if(_autoUpdatePositions == true)
		{
			updatePositions();
		}
	
		super.act(delta);
	}
	
	// Lays slots out in a grid whose rows alternate direction, with a connecting line after each slot.
	private void updatePositions()
	{
		// The size leaves out the trailing gap, e.g. 3 columns give 3*(21+24)-24 = 111 wide and 2
		// rows give 2*(21+16)-16 = 58 high.
		float width = getColumns() * (_slotSize + _distanceX) - _distanceX;
		float height = getRows() * (_slotSize + _distanceY) - _distanceY;
		
		setWidth(width);
		setHeight(height);

		for (int i = 0; i < _slots.size(); i++)
		{
			Slot slot = _slots.get(i);

			// i2 is the row and j2 the column, from the slot's list index.
			int i2 = __toDoubleIndexI(i);
			int j2 = __toDoubleIndexJ(i);

			float x = j2 * (_slotSize + _distanceX);
			float y = i2 * (_slotSize + _distanceY);

			if(_invertY == true)
			{
				// Inverting puts row 0 at the top: with height 58, row 0 moves from y 0 to 58-0-21
				// = 37.
				y = height - y - _slotSize;
			}

			// On flipped rows the column is mirrored, e.g. with width 111 column 0 moves to
			// 111-0-21 = 90, under the previous row's last column at 2*45 = 90, so the path
			// continues.
			if(i2 % _flipEveryLine != 0)
			{
				x = width - x - _slotSize;
			}

			slot.setX(x);
			slot.setY(y);
		}	

		for (int i = 0; i < _lines.size(); i++)
		{
			Line line = _lines.get(i);
			
			line.setVisible(true);

			int i2 = __toDoubleIndexI(i);
			int j2 = __toDoubleIndexJ(i);

			float x = 0, y = 0;
			
			// The line after a row's last column joins down to the next row vertically; any other
			// line runs horizontally from the slot's right edge.
			if(j2 == (getColumns() - 1))
			{
				line.SetAlignment(Line.Alignment.VERTICAL);
				
				if(i2 % _flipEveryLine != 0)
				{
					x = j2 * (_slotSize + _distanceX) - (_slotSize / 2.0f);
					y = i2 * (_slotSize + _distanceY) + _slotSize;
				}
				else
				{
					x = j2 * (_slotSize + _distanceX) + (_slotSize / 2.0f) - (line.getWidth() / 2.0f);
					y = i2 * (_slotSize + _distanceY) + _slotSize;
				}
			}
			else
			{
				line.SetAlignment(Line.Alignment.HORIZONTAL);
				
				x = j2 * (_slotSize + _distanceX) + _slotSize;
				// The horizontal line is centred on the slot's vertical middle.
				y = i2 * (_slotSize + _distanceY) + (_slotSize / 2.0f) - (line.getHeight() / 2.0f);
			}

			if(_invertY == true)
			{
				// The vertical gap is subtracted here instead of the slot size, because a vertical
				// line spans the gap, e.g. row 0 line at y 21 maps to 58-21-16 = 21, between
				// inverted row 1 (0 to 21) and row 0 (37 to 58).
				y = height - y - _distanceY;
			}

			if(i2 % _flipEveryLine != 0)
			{
				// The gap is subtracted because a horizontal line spans it, e.g. row 1 column 0
				// line at x 21 maps to 111-21-24 = 66, between the mirrored slots ending at 66 and
				// starting at 90.
				x = width - x - _distanceX;
			}

			line.setX(x);
			line.setY(y);
		}
		
		// Needs at least one line, so invertY must not be called before the first AddModul.
		_lines.get(_lines.size() - 1).setVisible(false);
	}
	
	public void invertY(boolean invert)
	{
		_invertY = invert;
		updatePositions();
	}

	private int __toDoubleIndexI(int index)
	{
		return index / _columns;
	}

	private int __toDoubleIndexJ(int index)
	{
		// Same as index % _columns for a non-negative index, e.g. 7 in 3 columns gives 7-2*3 = 1.
		return index - (index / _columns) * _columns;
	}

	/**
	 * AddModul notifies these listeners only after the layout has been updated.
	 */
	public List<IStageChoosePanelListener> _listener = new ArrayList<IStageChoosePanelListener>();
	
	public void setProgress(int progress)
	{
		for(int i = 0; i <= progress && i < _slots.size(); i++)
		{
			_slots.get(i)._onUnlock();
		}

		for(int i = 0; i <= (progress - 1) && i < _lines.size(); i++)
		{
			_lines.get(i)._onUnlock();
		}
	}

	public int getNumSlots()
	{
		return _slots.size();
	}
	
	public void setTouchable(int startIndex, int numSlots, Touchable touchable)
	{
		// Indices past the last slot are skipped.
		for(int i = startIndex; i < startIndex + numSlots && i < _slots.size(); i++)
		{
			_slots.get(i).setTouchable(touchable);
		}
	}
}
