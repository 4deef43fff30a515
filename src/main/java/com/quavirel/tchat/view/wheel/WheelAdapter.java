package com.quavirel.tchat.view.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * index runs from 0 to getItemsCount() - 1; WheelView wraps it or skips it before asking.
     */
    String getItem(int index);

    /** Length of the longest item, in characters. */
    int getMaximumLength();
}
