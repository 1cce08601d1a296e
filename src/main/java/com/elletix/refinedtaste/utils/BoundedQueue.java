/*
 * Keeps the most recent items up to a capacity in a LinkedList. When a new item would overflow the
 * list, it drops the oldest item from the head. Reads go by position, from oldest to newest.
 */
package com.elletix.refinedtaste.utils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 当队列达到边界，执行入队操作时，将自动丢弃队列头部最老的数据再将新数据入队
 *
 */
public class BoundedQueue<E> {

    /**
     * 容量
     */
    private int capacity;

    /**
     * 队列
     */
    private LinkedList<E> items;

    public BoundedQueue(int capacity) {
        this.items = new LinkedList<>();
        this.capacity = capacity;
    }

    /**
     * With capacity 3 and contents [a, b, c], adding d polls a and appends d, giving [b, c, d];
     * with capacity 0 the poll finds nothing, so one item is still kept.
     */
    public void add(E item) {
        // 队列已满，自动丢弃最老的数据
        if (items.size() >= capacity) {
            items.poll();
        }
        items.offer(item);
    }

    /**
     * Throws NoSuchElementException when the queue is empty, as getLast does.
     */
    public E getFirst() {
        return items.getFirst();
    }

    public E getLast() {
        return items.getLast();
    }

    public int getCapacity() {
        return capacity;
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            result.append(items.get(i));
            result.append(" ");
        }
        return result.toString();
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public E get(int index) {
        return items.get(index);
    }

    public ArrayList<E> toList(){
        ArrayList<E> arrayList = new ArrayList<>();
        for(int i=0;i<items.size();i++){
            arrayList.add(items.get(i));
        }
        return arrayList;
    }
}
