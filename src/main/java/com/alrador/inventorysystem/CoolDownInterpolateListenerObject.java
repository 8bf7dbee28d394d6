/*
 * Keeps a normalized cooldown value: 1 when idle, 0 when a cooldown begins, and 1 again when it
 * ends. During the cooldown, each OnCoolDown asks the subclass for a raw value, clamps it to the
 * min to max range and rescales it to 0 to 1. GetCoolDownTime returns that result.
 */
package com.alrador.inventorysystem;

import com.alrador.inventorysystem.ui.ItemObject;

public abstract class CoolDownInterpolateListenerObject implements ItemObject.ICoolDownListener
{
    private float _value = 1.0f;

    private float _min = 0.0f;
    private float _max = 1.0f;

    public CoolDownInterpolateListenerObject(float minValue, float maxValue)
    {
        _min = minValue;
        _max = maxValue;
    }

    public void SetMinValue(float min)
    {
        _min = min;
    }

    public void SetMaxValue(float max)
    {
        _max = max;
    }

    @Override
    public void OnCoolDownBegin() {
        _value = 0;
    }

    @Override
    public void OnCoolDown(float time) {
        // The first argument is the previous normalized value, not a time.
        float relative = OnCoolDown(_value, time);

        SetValue(relative, _min, _max);
    }

    private void SetValue(float relativeValue, float min, float max)
    {
        if (relativeValue < min)
            relativeValue = min;

        if (relativeValue > max)
            relativeValue = max;

        // Needs min below max to land in 0 to 1. With min 2 and max 6, raw 5 gives (5 - 2) / 4 =
        // 0.75, and raw 8 clamps to 6, giving 1.
        float result = relativeValue - min;
        result = 1.0f / (max - min) * result;

        _value = result;
    }

    @Override
    public void OnCoolDownEnd() {
        _value = 1.0f;
    }

    public abstract float OnCoolDown(float currentTime, float timeLen);

    @Override
    public float GetCoolDownTime() {
        return _value;
    }
}
