package com.alrador.lootsystem;

import com.alrador.lootsystem.proxies.IBoolProxy;
import com.alrador.lootsystem.proxies.IDoubleProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Weighted table. GetResult returns the always-drops plus count minus their number of weighted
 * draws.
 */
public class LootTable extends LootObject
{
	private List<LootObject>	_contents = null;
	private List<LootObject>	_uniquedrops = null;

	public boolean _forceMaxCount = true;
    private Random _random = new Random();

	/**
	 * Total picks per GetResult call, with always-drops included.
	 */
	public int _count;

	public LootTable(List<LootObject> contents, int count, double probability, boolean unique, boolean always, boolean enabled)
	{
		super(probability, unique, always, enabled);

	    this._count = count;
	    this._contents = contents;

		if(_contents == null)
			_contents = new ArrayList<LootObject>();
		_uniquedrops = new ArrayList<LootObject>();
	}

	public LootTable(List<LootObject> contents, int count, double probability)
	{
		this(contents, count, probability, false, false, true);
	}
	
	public LootTable()
	{
		this(null, 1, 1);
	}

	/**
	 * Overwrites the entry's own flags with these values and makes this table its owner.
	 */
	public void AddEntry(LootObject		object,
						 double			probability,
						 boolean		unique,
						 boolean		always,
						 boolean		enabled)
	{
		_contents.add(object);
		object.SetProbability(probability);
		object.SetUnique(unique);
		object.SetAlways(always);
		object.SetEnabled(enabled);
		object._lootTable = this;
	}

	public void AddEntry(LootObject 	object,
						 IDoubleProxy 	probability,
						 IBoolProxy		unique,
						 IBoolProxy		always,
						 IBoolProxy		enabled)
	{
		_contents.add(object);
		object.SetProbabilityProxy(probability);
		object.SetUniqueProxy(unique);
		object.SetAlwaysProxy(always);
		object.SetEnabledProxy(enabled);
		object._lootTable = this;
	}

	public void AddEntry(LootObject 	object,
						 IDoubleProxy 	probability,
						 boolean		unique,
						 boolean		always,
						 boolean		enabled)
	{
		_contents.add(object);
		object.SetProbabilityProxy(probability);
		object.SetUnique(unique);
		object.SetAlways(always);
		object.SetEnabled(enabled);
		object._lootTable = this;
	}

	/**
	 * Sums all entries, including disabled and always ones, unlike the draw weight used in
	 * GetResult.
	 */
	public double GetTotalProbability()
	{
		double result = 0.0;

		for(LootObject obj : _contents) {
			result += obj.GetProbability();
		}

		return result;
	}
	
	public void AddEntry(LootObject object, double probability)
	{
		AddEntry(object, probability, false, false, true);
	}
	
	public void AddEntry(LootObject object)
	{
		// With weight 0 the entry is never picked by a weighted draw.
		AddEntry(object, 0);
	}
	
	public void RemoveEntry(LootObject object)
	{
		_contents.remove(object);
		object._lootTable = null;
	}
	
	public void RemoveEntry(int index)
	{
		_contents.remove(index)._lootTable = null;
	}
	
	public void RemoveAll()
	{
		_contents.clear();
		_uniquedrops.clear();
	}
	
	public Iterable<LootObject> GetContents()
	{
		return _contents;
	}

	/**
	 * Unique entries drop at most once per GetResult call, and nested tables expand into their own
	 * results.
	 */
	private void AddToResult(List<LootObject> result, LootObject obj, Object data)
	{
		// do nothing (don't add) if
		// - it is a unique object and it has been drop before
		if(obj.GetUnique()  &&
				_uniquedrops.contains(obj))
		{
			return;	// do nothing, not allowed
		}

		// memorize unique drop list
		if(obj.GetUnique())
		{
			_uniquedrops.add(obj);
		}

		if(!(obj instanceof LootObjectNullValue))
		{
			if(obj instanceof LootTable)
			{
				// Drop loot table directly
				result.addAll(((LootTable)obj).GetResult(data));
			}
			else
			{
				if(obj instanceof ILootObjectCreator)	// Only create a new instance if possible
					result.add(((ILootObjectCreator)obj).CreateInstance());
				else									// Add object directly to hit list if it'S not from ILootObjectCreator
					result.add(obj);

				// OnHit fires only for non-table entries. A nested table's hits come from its own
				// entries.
				obj.OnHit();
			}
		}
		else	// Handle NULL object
		{
			obj.OnHit();
		}
	}

	public List<LootObject> GetResult()
	{
		return GetResult(null);
	}

	/**
	 * Runs in order: pre-evaluation on all entries, then always-drops, then weighted draws, then
	 * post-evaluation on the results.
	 */
	public List<LootObject> GetResult(Object data)
	{
		List<LootObject> result = new ArrayList<LootObject>();
		// Reset here so uniqueness is tracked per call, not across calls.
		_uniquedrops = new ArrayList<LootObject>();

		// run preresult evaluation
        for(LootObject obj : _contents)
        {
        	obj.OnPreResultEvaluation(data);
        }

		// first: determine loot items which will occur always
        for(LootObject obj : _contents)
        {
        	if(obj.GetAlways() &&
        	   obj.GetEnabled())
        	{
        		AddToResult(result, obj, data);
        	}
        }

        // then: determine the remaining ones
        int amountAlways = 0;
        // Always-drops use up draws. A count of 3 with one always entry leaves 2 weighted draws.
        for(LootObject obj : _contents)
        {
        	if(obj.GetAlways() &&
        	   obj.GetEnabled())
        		amountAlways++;
        }
        // remaining draws after the always drops
        int drawsleft = _count - amountAlways;

        // if there are draws left, roll them
        if(drawsleft > 0)
        {
        	// If the always-drops meet or exceed count, no weighted draw runs.
        	for(int draw = 0; draw < drawsleft; draw++)
        	{
        		// build the list of remaining drop entities
        		List<LootObject> entries = new ArrayList<LootObject>();
                // Rebuilt on each draw because proxies may return different values between draws.
                for(LootObject obj : _contents)
                {
                	if(obj.GetEnabled() &&
                	   !obj.GetAlways())
                	{
                		entries.add(obj);
                	}
                }

        		// roll the remaining
            	double randomMax = 0;
            	for(LootObject e : entries)
            	{
            		randomMax += e.GetProbability();
            	}

	        	double cumulative = 0;
	        	// With weights 1 and 3 the total is 4. A roll of 0.5 scales to 2.0, passes the
	        	// first entry (cumulative 1) and picks the second (cumulative 4).
	        	double rndValue = _random.nextDouble();
	        	rndValue *= randomMax; // scale the random value to the total weight

        		// Go through each entry
	        	for (LootObject obj : entries) {
	        		// Gather the cumulative probability for the entries
	        		cumulative += obj.GetProbability();

	        		// Choose the first entry where the cumulative is above the random.
	        		if (rndValue < cumulative) {
	        			// A total weight of 0 picks nothing, and a repeated unique still uses up
	        			// the draw without adding.
	        			AddToResult(result, obj, data);
	        			break;
	        		}
	        	}
        	}
        }

        // run postresult evaluation
        for(LootObject obj : result)
    	{
        	// Runs on the result items, not the table's entries, so created instances get it
        	// instead of their entry.
        	obj.OnPostResultEvaluation(data);
    	}

        return result;
	}

	public void ClearContents()
	{
	    _contents = new ArrayList<LootObject>();
	}

	/**
	 * A table yields its loot through GetResult, not as an object.
	 */
	@Override
	public Object CreateObject()
	{
		return null;
	}

	public String toString(int indent)
	{
	    return "";
	}
}
