package com.quavirel.tchat.module.user.view;

import android.view.View;

/**
 * Reports the province and city shown on the two wheels and closes the picker.
 */
class CityPickerConfirmListener implements View.OnClickListener {
    final CityPickerDialog dialog;

    CityPickerConfirmListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both values are read from the wheels as they are shown now, not from any stored choice.
        String province = dialog.provinceWheel.getAdapter().getItem(dialog.provinceWheel.getCurrentItem());
        String city = dialog.cityWheel.getAdapter().getItem(dialog.cityWheel.getCurrentItem());
        // The listener runs before the picker closes.
        dialog.selectionListener.onSelected(province, city);
        dialog.dismiss();
    }
}
