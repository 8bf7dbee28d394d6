/*
 * A MultiItem whose removals are gated by a countdown. While the counter is above 0, RemoveAmount
 * refuses with -1, and update lowers the counter by the frame time down to 0.
 */
package com.alrador.inventorysystem;

public class CooldownMultiItem extends MultiItem
{
    private float _counter = 0.0f;
    private float _maxCounter = 2.0f;

    public CooldownMultiItem(float maxCounter)
    {
        _maxCounter = maxCounter;
    }

    public void update(float dt)
    {
        _counter -= dt;
        if (_counter <= 0)
        {
            _counter = 0;
        }
    }

    @Override
    public int RemoveAmount(int amount)
    {
        // Only when ready does it delegate to MultiItem. A cooldown starts only if that call
        // returns 0; any other result leaves the counter at 0.
        if (_counter <= 0)
        {
            int reminder = super.RemoveAmount(amount);
            if (reminder == 0)
                CoolDown();

            return reminder;
        }
        else
            return -1;
    }

    public void CoolDown()
    {
        _counter = _maxCounter;
    }

    public float GetCounter()
    {
        return _counter;
    }

    public float GetMaxCounter()
    {
        return _maxCounter;
    }
}
