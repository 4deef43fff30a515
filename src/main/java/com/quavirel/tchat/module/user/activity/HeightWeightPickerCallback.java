/*
 * Receives the two values picked in a DateRangeDialog and treats the first as height in
 * centimetres and the second as weight in kilograms. When both are non-empty, it hides the body
 * placeholder and stores the parsed numbers in the activity's heightValue and weightValue. It then
 * shows each value with its label and unit, and sets both on the edited user.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.user.view.DateRangeDialog;

class HeightWeightPickerCallback implements DateRangeDialog.OnRangeSelectedListener {
    final PersonalDetailsClickListener clickListener;

    HeightWeightPickerCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onRangeSelected(String minWeight, String maxWeight) {
        // If either string is empty nothing changes; a non-numeric string makes Double.valueOf
        // throw NumberFormatException.
        if (!"".equals(minWeight) && !"".equals(maxWeight)) {
            this.clickListener.activity.bodyEmptyText.setVisibility(View.GONE);
            this.clickListener.activity.heightValue = Double.valueOf(minWeight);
            this.clickListener.activity.weightValue = Double.valueOf(maxWeight);
            TextView editText = this.clickListener.activity.heightText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.clickListener.activity.getString(R.string.personal_height));
            // Example: "170" parses to 170.0, so the text reads as the height label followed by
            // "170.0cm"; weight works the same way with "kg".
            stringBuilder.append(String.valueOf(this.clickListener.activity.heightValue));
            stringBuilder.append("cm");
            editText.setText(stringBuilder.toString());
            // The edited user is given freshly parsed values, not the fields set above.
            this.clickListener.activity.editedUser.setHeight(Double.valueOf(minWeight));
            editText = this.clickListener.activity.weightText;
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.clickListener.activity.getString(R.string.personal_weight));
            stringBuilder.append(String.valueOf(this.clickListener.activity.weightValue));
            stringBuilder.append("kg");
            editText.setText(stringBuilder.toString());
            this.clickListener.activity.editedUser.setWeight(Double.valueOf(maxWeight));
        }
    }
}
