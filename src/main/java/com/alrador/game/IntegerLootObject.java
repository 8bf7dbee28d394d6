/*
 * Loot entry holding an Integer with a weight, which defaults to 100.
 */
package com.alrador.game;

import com.alrador.lootsystem.LootObjectValue;

public class IntegerLootObject extends LootObjectValue<Integer> {

    public IntegerLootObject(final Integer t, final double weight) {
        super(t, weight);
    }

    public IntegerLootObject(final Integer t) {
        super(t, 100);
    }

}
