package com.evtalor.tv.threebears.util;

import java.util.List;

/**
 * Walks a list in a ring. The first next() gives the start element; the one-argument form starts
 * at the last element.
 */
public class CircularList<T> {
    private List<T> list;
    private int index;

    public CircularList(List<T> list) {
        // Passes size - 1 as the start, so the first next() gives the last element; an empty list
        // makes next() and previous() throw on the modulo.
        this(list, list.size() - 1);
    }

    public CircularList(List<T> list, int start) {
        this.list = list;
        // Stored one before the start so that next() lands on it, e.g. start 0 gives index -1 and
        // then 0.
        this.index = start - 1;
    }

    public int getIndex() {
        return index;
    }

    public int size() {
        return list.size();
    }

    public T next() {
        index = (index + 1) % list.size();
        return list.get(index);
    }

    public T previous() {
        // Adding size first keeps Java's signed % non-negative, so from index 0 it wraps to size -
        // 1.
        index = (index - 1 + list.size()) % list.size();
        return list.get(index);
    }
}
