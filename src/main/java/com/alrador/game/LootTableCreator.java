/*
 * Builds coin loot tables keyed by an integer stage. Each of the two static methods makes a new
 * LootTable, sets its _count to 1 and adds one CoinLootObject for each of the five coin types. The
 * coins are always added in the order BRONCE, SILVER, GOLD, GOLD_SPECIAL, PLATIN, each with a
 * stage-specific number passed to AddEntry. The methods share no state, so every call returns a
 * fresh, independent table.
 */
package com.alrador.game;

import com.alrador.lootsystem.LootTable;
import com.alrador.objects.Coin;

public class LootTableCreator
{
	/**
	 * Stages 0 to 8 each have their own branch, and any other value takes the final else branch,
	 * including negatives and anything above 8. As stage rises the GOLD number falls from 100 to
	 * 76, GOLD_SPECIAL rises from 0 to 22 and PLATIN rises from 0 to 2. BRONCE and SILVER are
	 * added with 0 in every branch.
	 */
	public static LootTable createLootTable(int stage)
	{
		// A new table is made per call, so a caller can change the result without affecting tables
		// built for other stages.
		LootTable d = new LootTable();
		// Set before any entry is added, and both methods use the same value.
		d._count = 1;
		// At stage 0 GOLD is the only coin entry given a non-zero number.
		if (stage == 0)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 100);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 0);
		}
		else if (stage == 1)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 98);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 2);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 0);
		}
		else if (stage == 2)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 95);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 5);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 0);
		}
		else if (stage == 3)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 92);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 8);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 0);
		}
		else if (stage == 4)
		{
			// PLATIN first gets a non-zero number at stage 4. It stays at 1 through stage 6 and is
			// 2 from stage 7 on.
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 90);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 10);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 1);
		}
		else if (stage == 5)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 87);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 12);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 1);
		}
		else if (stage == 6)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 84);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 15);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 1);
		}
		else if (stage == 7)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 80);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 18);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 2);
		}
		else if (stage == 8)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 78);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 20);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 2);
		}
		else{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 76);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 22);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 2);
		}
		
		return d;
	}
	
	/**
	 * Same structure as createLootTable but starting from higher values: stage 0 here (89, 10, 1)
	 * is close to stage 4 of the first method. From stage 4 upward every stage, including
	 * out-of-range ones, gets GOLD 70, GOLD_SPECIAL 25 and PLATIN 5. In each branch the three
	 * non-zero numbers add up to 100; for example, stage 2 gives 77 + 20 + 3.
	 */
	public static LootTable createLootTable2(int stage)
	{
		LootTable d = new LootTable();
		d._count = 1;
		if (stage == 0)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 89);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 10);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 1);
		}
		else if (stage == 1)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 83);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 15);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 2);
		}
		else if (stage == 2)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 77);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 20);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 3);
		}
		else if (stage == 3)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 71);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 4);
		}
		else if (stage == 4)
		{
			// Branches 4 through 8 and the else branch are identical, so a change to the values
			// for stages 4 and above must be made in all six places.
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		else if (stage == 5)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		else if (stage == 6)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		else if (stage == 7)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		else if (stage == 8)
		{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		else{
			d.AddEntry(new CoinLootObject(Coin.CoinType.BRONCE), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.SILVER), 0);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD), 70);
			d.AddEntry(new CoinLootObject(Coin.CoinType.GOLD_SPECIAL), 25);
			d.AddEntry(new CoinLootObject(Coin.CoinType.PLATIN), 5);
		}
		
		return d;
	}

}
