package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.view.wheel.WheelAdapter;

/**
 * Wheel items for ages 18 to 70 inclusive, shown as strings (age pickers of the splash and the
 * login screen).
 */
public class AgeWheelAdapter implements WheelAdapter {

    private String[] ages;

    public AgeWheelAdapter() {
        // There are 70 - 18 + 1 = 53 entries. Index 0 is "18" and index 52 is "70".
        ages = new String[70 - 18 + 1];
        for (int i = 18, j = 0; i <= 70; i++, j++) {
            ages[j] = i + "";
        }
    }

    @Override
    public int getItemsCount() {
        return ages.length;
    }

    @Override
    public String getItem(int index) {
        return ages[index];
    }

    @Override
    public int getMaximumLength() {
        // 56 * 3 + 26 = 194.
        return 56 * 3 + 26;
    }

}
