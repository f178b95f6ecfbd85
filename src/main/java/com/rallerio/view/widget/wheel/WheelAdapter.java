/*
 * Converts array elements to text with String.valueOf; the item count comes from the constructor
 * argument, not from the array length.
 */
package com.rallerio.view.widget.wheel;

/**
 * 数组滚轮适配器，count 为显示的项数
 */
public class WheelAdapter<T> {
    private T[] items;
    private int count;

    public WheelAdapter(T[] items, int count) {
        this.items = items;
        this.count = count;
    }

    public int getItemsCount() {
        return count;
    }

    public String getItem(int index) {
        return String.valueOf(items[index]);
    }
}
