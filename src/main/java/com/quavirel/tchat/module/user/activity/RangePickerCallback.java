/*
 * Handles a CityPickerDialog choice for the activity reached through the click listener: it hides
 * the region placeholder and writes the joined text into regionText.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.module.user.view.CityPickerDialog;

/**
 * Shows the chosen place as "province-city" and stores both parts separately on the edited user.
 */
class RangePickerCallback implements CityPickerDialog.OnCitySelectedListener {
    final PersonalDetailsClickListener clickListener;

    RangePickerCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onSelected(String provinceName, String cityName) {
        this.clickListener.activity.regionEmptyText.setVisibility(View.GONE);
        TextView textView = this.clickListener.activity.regionText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(provinceName);
        // Example: province "A" and city "B" appear as "A-B", while editedUser receives "A" and
        // "B" as two separate values.
        stringBuilder.append("-");
        stringBuilder.append(cityName);
        textView.setText(stringBuilder.toString());
        this.clickListener.activity.editedUser.setProvince(provinceName);
        this.clickListener.activity.editedUser.setCity(cityName);
    }
}
