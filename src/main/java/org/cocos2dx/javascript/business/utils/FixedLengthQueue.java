/*
 * A synchronized bounded FIFO that evicts its oldest element once an add pushes the size past this
 * instance's limit.
 */
package org.cocos2dx.javascript.business.utils;

import java.util.LinkedList;

public class FixedLengthQueue<T> {
    public static int DEFAULT_MAX_SIZE = 2;
    private LinkedList<T> list = new LinkedList<T>();
    private final int maxSize;

    public FixedLengthQueue(int maxSize) {
        // Each instance keeps its own limit.
        this.maxSize = maxSize;
    }

    public synchronized void add(T t) {
        list.add(t);
        // With maxSize 2, adding a, b and then c leaves b, c.
        if (list.size() > maxSize) {
            list.removeFirst();
        }
    }

    public synchronized void clear() {
        list.clear();
    }

    public synchronized boolean contains(T t) {
        return list.contains(t);
    }

    public synchronized T get(int index) {
        return list.get(index);
    }

    /**
     * Returns the backing list itself without taking the lock.
     */
    public LinkedList<T> getList() {
        return list;
    }

    public synchronized int size() {
        return  list.size();
    }
}
