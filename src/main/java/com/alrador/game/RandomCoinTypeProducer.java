/*
 * Splits a total count at random across all coin types, with an option to keep some types at zero.
 * Each unit goes into a uniformly drawn slot, so the counts always add up to max. The ignore
 * variant draws over fewer slots and then spreads them back into a full array indexed by ordinal.
 */
package com.alrador.game;

import com.badlogic.gdx.math.MathUtils;
import com.alrador.objects.Coin;

public class RandomCoinTypeProducer {
    private Coin.CoinType[] _ignoreList = null;

    public RandomCoinTypeProducer(Coin.CoinType[] ignoreList)
    {
        _ignoreList = ignoreList;
    }

    public RandomCoinTypeProducer()
    {
        this(null);
    }

    //distributes max randomly over all CoinTypes
    private int[] CreateEnemyCounts(int max)
    {
        int[] back = new int[Coin.CoinType.values().length];

        for( int i = 0; i < max; ++i )
        {
            // MathUtils.random(int,int) includes both ends, so length-1 keeps the index in range;
            // a max of zero or less skips the loop and leaves all zeros.
            int index = MathUtils.random(0,back.length-1);
            ++back[index];
        }

        return back;
    }

    //this method creates an array with just non ignored CoinType
    private int[] CreateEnemyCounts(int max, Coin.CoinType[] ignore)
    {
        // Gives one slot per kept type, which assumes each ignored type is listed once; a
        // duplicate shrinks this array, and front then runs past its end.
        int[] tmpBack = new int[Coin.CoinType.values().length-ignore.length];

        for( int i = 0; i < max; ++i )
        {
            int index = MathUtils.random(0,tmpBack.length-1);
            ++tmpBack[index];
        }

        int[] back = new int[Coin.CoinType.values().length];

        for( int j =0,front=0; j< back.length; ++j )
        {
            boolean doIgnore = false;
            for( Coin.CoinType ignore1 : ignore )
                if( j == ignore1.ordinal() )
                {
                    doIgnore = true;
                    break;
                }
            if( !doIgnore )
            {
                // With four types and type 1 ignored, tmpBack [a,b,c] becomes back [a,0,b,c],
                // because front only advances on kept slots.
                back[j] = tmpBack[front];
                ++front;
            }
        }

        return back;
    }
}
