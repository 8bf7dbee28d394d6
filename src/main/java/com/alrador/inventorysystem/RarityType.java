/*
 * Rarity grades an item can carry, from COMMON up to LEGENDARY.
 */
package com.alrador.inventorysystem;

public enum RarityType
{
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY
}
