/*
 * Serves a wheel from a fixed string array held by reference; the count, items and longest length
 * are all read from it.
 */
package com.quavirel.tchat.view.wheel;

/**
 * Wheel items taken from a string array.
 */
public class StringWheelAdapter implements WheelAdapter {

    private final String[] items;

    public StringWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index];
    }

    @Override
    public int getMaximumLength() {
        // An empty array gives 0.
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
