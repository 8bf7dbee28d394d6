/*
 * Undo history that groups commands by time position, with one HistoryEntry per position, kept in
 * a deque in ascending time order. AddCommand first drops tail entries later than the new
 * position, then finds or appends the entry for it, then trims the oldest entry at the head.
 */
package com.alrador.tilemap;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class MapHistory {
	private int _maxHistoryEntryGroups = 50;	
	private Deque<HistoryEntry> _historyEntries = null;
	
	public MapHistory(int maxHistoryEntryGroups) {
		_maxHistoryEntryGroups = maxHistoryEntryGroups;	
		_historyEntries = new LinkedList<HistoryEntry>();
	}
	
	/**
	 * Example: with entries at 1, 3 and 5, AddCommand(2, c) removes 5 and 3, appends a new entry 2
	 * and adds c to it. Because the trim tests size >= max, at most max - 1 entries remain after
	 * each call.
	 */
	public void AddCommand(int timePos, ICommand command) {
		HandleOvertimeHistoryEntries(timePos);
		HistoryEntry historyEntry = GetCreateHistoryEntry(timePos);
		historyEntry.AddCommand(command);
		HandleMaxHistoryEntries();
	}
	
	private void HandleOvertimeHistoryEntries(int timePos) {
		if(HasHistoryEntries() == false)
			return;
				
		HistoryEntry myLastHistoryEntry = GetLastHistoryEntry();		
		int myEntryTimePos = myLastHistoryEntry.GetTimePos();
		while(HasHistoryEntries() == true && timePos < myEntryTimePos) {
			RemoveLastHistoryEntry();
			myLastHistoryEntry = GetLastHistoryEntry();
			if(myLastHistoryEntry != null)
				myEntryTimePos = myLastHistoryEntry.GetTimePos(); 
		}			
	}
	
	private void HandleMaxHistoryEntries() {
		if(_historyEntries.size() >= _maxHistoryEntryGroups)
			_historyEntries.remove();
		
	}
	
	/**
	 * Linear search from the oldest entry. A new entry goes at the tail, which keeps the order
	 * ascending because later entries were just dropped.
	 */
	private HistoryEntry GetCreateHistoryEntry(int timePos) {
		HistoryEntry historyEntry = null;
		for (HistoryEntry entry : _historyEntries)
			if(entry.GetTimePos() == timePos)
				return entry;
		
		historyEntry = new HistoryEntry(timePos);
		_historyEntries.add(historyEntry);
		return historyEntry;
	}
	
	public String toString() {
		Iterator<HistoryEntry> it = _historyEntries.iterator();
		String history_string = "";
		while (it.hasNext())
			history_string += it.next() + "\n";
		
		return history_string;
	}
	
	public HistoryEntry GetLastHistoryEntry() {
		if(HasHistoryEntries() == false)
			return null;
		
		return _historyEntries.getLast();
	}
	
	/**
	 * Throws NoSuchElementException when empty, unlike GetLastHistoryEntry, which returns null.
	 */
	public HistoryEntry RemoveLastHistoryEntry() {				
		return _historyEntries.removeLast();
	}
	
	public boolean HasHistoryEntries() {
		return !(_historyEntries.size() == 0);
	}
	
	public class HistoryEntry {
		private CommandGroup _commandGroup = null;
		private int _timePos;
		
		public HistoryEntry(int timePos) {
			_timePos = timePos;
			_commandGroup = new CommandGroup();
		}
		
		public int GetTimePos() {
			return _timePos;
		}
		
		public String toString() {
			return _commandGroup + "";
		}
		
		public void AddCommand(ICommand command) {
			_commandGroup.AddCommand(command);
		}

		public ICommand GetCommandGroup() {
			return _commandGroup;
		}
	}

}
