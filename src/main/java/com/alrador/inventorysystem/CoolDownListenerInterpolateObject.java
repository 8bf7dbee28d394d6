/*
 * Holds no state and ignores the begin, tick and end events. Each call to GetCoolDownTime reads
 * the subclass's current value and range and passes them to Interpolator with 0 to 1 as the target
 * range.
 */
package com.alrador.inventorysystem;

import com.alrador.inventorysystem.ui.ItemObject;
import com.alrador.utils.Interpolator;

public abstract class CoolDownListenerInterpolateObject implements ItemObject.ICoolDownListener
{
    @Override
    public void OnCoolDownBegin()
    {

    }

    @Override
    public void OnCoolDown(float time)
    {

    }

    @Override
    public void OnCoolDownEnd()
    {

    }

    @Override
    public float GetCoolDownTime()
    {
        float minValue = GetMinValue();
        float maxValue = GetMaxValue();
        float value = GetValue();

        return Interpolator.Interpolate(minValue, maxValue, 0.0f, 1.0f, value);
    }

    public abstract float GetMinValue();
    public abstract float GetMaxValue();
    public abstract float GetValue();
}
