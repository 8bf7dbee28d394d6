/*
 * Base loot entry whose probability, unique, always and enabled settings are read through proxies
 * on every getter call, so each can be a fixed value or be computed live. The value-taking
 * constructor and the Set methods wrap plain values in anonymous proxies that return the captured
 * value. The proxy constructor and the Set…Proxy methods store the caller's proxies directly.
 * Subclasses supply CreateObject, and the three evaluation callbacks do nothing by default.
 */
package com.alrador.lootsystem;

import com.alrador.lootsystem.proxies.IBoolProxy;
import com.alrador.lootsystem.proxies.IDoubleProxy;

public abstract class LootObject implements IEvaluationEvent
{
	/**
	 * Owning table, set by LootTable.AddEntry and cleared by RemoveEntry.
	 */
	public LootTable	_lootTable = null;

	private Object		_data = null;

	private IDoubleProxy _probabilityProxy = null;
	private IBoolProxy	 _uniqueProxy = null;
	private IBoolProxy	 _alwaysProxy = null;
	private IBoolProxy	 _enabledProxy = null;

	public LootObject(double prob, boolean unique, boolean always, boolean enabled)
	{
		SetProbability(prob);
		SetUnique(unique);
		SetAlways(always);
		SetEnabled(enabled);
	}

	/**
	 * Proxies are stored as given, so a null proxy makes the matching getter throw
	 * NullPointerException.
	 */
	public LootObject(IDoubleProxy prob, IBoolProxy unique, IBoolProxy always, IBoolProxy enabled)
	{
		_probabilityProxy = prob;
		_uniqueProxy = unique;
		_alwaysProxy = always;
		_enabledProxy = enabled;
	}

	/**
	 * Defaults to weight 0, not unique, not always and enabled.
	 */
	public LootObject()
	{
		this(0);
	}
	public LootObject(double prob)
	{
		this(prob, false, false, true);
	}

	public void SetUserData(Object data)
	{
		this._data = data;
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T>T GetUserData_generic()
	{
		return (T)_data;
	}
	public Object GetUserData()
	{
		return _data;
	}

	public double GetProbability()
	{
		return _probabilityProxy.GetValue();
	}
	public boolean GetUnique()
	{
		return _uniqueProxy.GetValue();
	}
	public boolean GetAlways()
	{
		return _alwaysProxy.GetValue();
	}
	public boolean GetEnabled()
	{
		return _enabledProxy.GetValue();
	}

	public void SetProbabilityProxy(IDoubleProxy prob)
	{
		_probabilityProxy = prob;
	}
	public void SetUniqueProxy(IBoolProxy unique)
	{
		_uniqueProxy = unique;
	}
	public void SetAlwaysProxy(IBoolProxy always)
	{
		_alwaysProxy = always;
	}
	public void SetEnabledProxy(IBoolProxy enabled)
	{
		_enabledProxy = enabled;
	}

	public  void SetProbability(final double prob)
	{
		SetProbabilityProxy(new IDoubleProxy() {
			@Override
			public double GetValue() {
				return prob;
			}
		});
	}
	public void SetUnique(final boolean unique)
	{
		SetUniqueProxy(new IBoolProxy() {
			@Override
			public boolean GetValue() {
				return unique;
			}
		});
	}
	public void SetAlways(final boolean always)
	{
		SetAlwaysProxy(new IBoolProxy() {
			@Override
			public boolean GetValue() {
				return always;
			}
		});
	}
	public void SetEnabled(final boolean enabled)
	{
		SetEnabledProxy(new IBoolProxy() {
			@Override
			public boolean GetValue() {
				return enabled;
			}
		});
	}
	public abstract Object CreateObject();

	@Override
	public void OnHit() {}
	@Override
	public void OnPreResultEvaluation(Object data) {}
	@Override
	public void OnPostResultEvaluation(Object data) {}
}
