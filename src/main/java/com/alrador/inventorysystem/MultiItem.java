/*
 * Counted stack of one resource with an optional cap, where -1 means unbounded. AddAmount and
 * RemoveAmount clamp the count and return the part that did not fit, and a listener hears the new
 * count and that overflow only when the count changes. Merge moves another stack into this one and
 * leaves whatever does not fit in the source.
 */
package com.alrador.inventorysystem;

/**
 * Keeps count of how many items can be stacked on the same resource
 */
public class MultiItem extends InvItem {
    public int _count;
    /**
     * -1 marks an unbounded stack; the no-argument constructor uses it.
     */
    public int _maxCount;
    public boolean _autoDestroy;

    private IMultiItemListener _listener = null;
    public static interface IMultiItemListener
    {
        void OnAddAmount(int count,int overflow);
        void OnRemovedAmount(int count,int overflow);
    }
    public void SetMultiItemListener(IMultiItemListener listener)
    {
        _listener = listener;
    }
    public MultiItem(){
        this(-1);
    }
    public MultiItem(int maxCount) {
        super();
        this._count = 0;
        this._maxCount = maxCount;
        this._autoDestroy = true;
    }

    /** return if this item is full or not
     */
    public boolean IsFull() {
        if(_count == _maxCount) {
            return true;
        }
        return false;
    }
    public int GetCount(){
        return _count;
    }
    public int GetMaxCount(){
        return _maxCount;
    }
    /**
     * Returns the amount that did not fit. With max 10, count 7 and amount 5, dif is -2, so
     * overflow is 2 and count stays at its preset 10, which fills the stack.
     */
    public int AddAmount(int amount) {
        int overflow = 0;
        int count = this._maxCount;
        if(this._maxCount >= 0) {
            int dif = this._maxCount - (this._count + amount);
            if(dif < 0) {
                overflow = dif * -1;
            }
            else {
                count = this._count + amount;
            }
        }
        else {
            count = this._count + amount;
        }
        if(this._count != count)
        {
            _count = count;
            if(_listener != null)
            {
                _listener.OnAddAmount(count, overflow);
            }
        }
        return overflow;
    }

    /**
     * Returns the shortfall: count 3 minus amount 5 gives -2, so the count becomes 0 and 2 is
     * returned.
     */
    public int RemoveAmount(int amount)
    {
        int overflow = 0;
        int dif = _count;
        int count = dif- amount;
        if(count < 0)
        {
            overflow = count * -1;
            count = 0;
        }
        if(_count != count) {
            _count = count;
            if(_listener!=null)
                _listener.OnRemovedAmount(count, overflow);
        }
        if((_autoDestroy == true) && (_count == 0)) {
            // nothing is destroyed here
        }
        return overflow;
    }
    public void EnableAutoDestroy(boolean enable) {
        this._autoDestroy = enable;
    }

    /**
     * Pulls as much as fits from item into this stack.
     */
    public void Merge(MultiItem item)
    {
        // can merge only with different than itself
        if(item != this)
        {
            int overflow =AddAmount(item.GetCount());
            if(overflow >0)
            {
                // Only the accepted part is taken from the source: this 7/10 and item 5 give
                // overflow 2, so item drops 3 and keeps 2.
                item.RemoveAmount(item.GetCount() - overflow);
            }
            else
            {
                item.RemoveAmount(item.GetCount());
            }
        }
    }
}
