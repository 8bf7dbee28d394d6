/*
 * Cooldown listener whose value is 1 when idle, 0 when a cooldown begins and 1 again when it ends.
 * Each tick replaces the value with whatever the subclass computes from the current value and the
 * time, without clamping.
 */
package com.alrador.inventorysystem;

import com.alrador.inventorysystem.ui.ItemObject;

public abstract class CoolDownListenerObject implements ItemObject.ICoolDownListener
{
    private float _value = 1.0f;

    @Override
    public void OnCoolDownBegin() {
        _value = 0;
    }

    @Override
    public void OnCoolDown(float time) {
        _value = OnCoolDown(_value, time);
    }

    public abstract float OnCoolDown(float currentValue, float time);

    @Override
    public void OnCoolDownEnd() {
        _value = 1.0f;
    }

    @Override
    public float GetCoolDownTime() {
        return _value;
    }
}
