/*
 * An inventory item with a countdown: CoolDown sets the counter to its maximum, and update lowers
 * it by the frame time, stopping at 0. The default maximum is 1 and the counter starts at 0, so a
 * new item is not cooling down.
 */
package com.alrador.inventorysystem;

public class CooldownItem extends InvItem
{
    private float _counter = 0.0f;
    private float _maxCounter = 1.0f;

    public CooldownItem()
    {
        this(1);
    }

    public CooldownItem(float maxCounter)
    {
        this(maxCounter, 0);
    }

    public CooldownItem(float maxCounter, float counter)
    {
        _maxCounter = maxCounter;
        _counter = counter;
    }

    public void update(float dt)
    {
        // Example: counter 0.3 and dt 0.5 give -0.2, which is clamped to 0.
        _counter -= dt;
        if (_counter <= 0)
        {
            _counter = 0;
        }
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

    public void SetCounter(float timeLen)
    {
        // Not clamped; any value, negative included, is stored as given.
        _counter = timeLen;
    }
}
