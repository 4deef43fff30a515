package com.quavirel.tchat.module.user.activity;

import android.view.View;
import android.widget.EditText;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.user.view.DateRangeDialog;

/**
 * Receives the two values from the range dialog; the first is treated as height and the second as
 * weight.
 */
class HeightWeightPickerCallback implements DateRangeDialog.OnRangeSelectedListener {
    final PersonalDetailsClickListener clickListener;

    HeightWeightPickerCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onRangeSelected(String minWeight, String maxWeight) {
        // Nothing changes unless both values are non-empty.
        if (!"".equals(minWeight) && !"".equals(maxWeight)) {
            this.clickListener.activity.bodyHint.setVisibility(View.GONE);
            // Double.valueOf throws on text that is not a number. For example, "170" is shown as
            // "170.0cm".
            this.clickListener.activity.height = Double.valueOf(minWeight);
            this.clickListener.activity.weight = Double.valueOf(maxWeight);
            EditText editText = this.clickListener.activity.heightText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.clickListener.activity.getString(R.string.personal_height));
            stringBuilder.append(String.valueOf(this.clickListener.activity.height));
            stringBuilder.append("cm");
            editText.setText(stringBuilder.toString());
            // The user info is given freshly parsed values, not the fields set above.
            this.clickListener.activity.userInfo.setHeight(Double.valueOf(minWeight));
            editText = this.clickListener.activity.weightText;
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.clickListener.activity.getString(R.string.personal_weight));
            stringBuilder.append(String.valueOf(this.clickListener.activity.weight));
            stringBuilder.append("kg");
            editText.setText(stringBuilder.toString());
            this.clickListener.activity.userInfo.setWeight(Double.valueOf(maxWeight));
        }
    }
}
