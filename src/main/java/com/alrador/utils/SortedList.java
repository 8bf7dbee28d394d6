/*
 * A list kept in ascending natural order, where every add appends to a backing ArrayList and
 * re-sorts it and reads delegate to that list. Elements must be mutually Comparable, because
 * sorting uses their natural ordering.
 */
package com.alrador.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;

public class SortedList<T> extends AbstractList<T>
{
    private ArrayList<T> internalList;

    /**
     * Builds a new list by re-adding each element, so the copy holds the same element references
     * in the same order.
     */
    public SortedList<T> cpy()
    {
        SortedList<T> list = new SortedList();

        for (T t : internalList)
        {
            list.add(t);
        }

        return list;
    }

    public SortedList()
    {
        super();
        this.internalList = new ArrayList<T>();
    }

    // the insertion point is ignored; the list is kept in natural order
    public void add(int insertionPoint, T layerElement)
    {
        internalList.add(layerElement);
        Collections.sort(internalList, null);
    }

    public T get(int elementIndex)
    {
        return this.internalList.get(elementIndex);
    }

    public int size()
    {
        return this.internalList.size();
    }
}
