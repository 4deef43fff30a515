package com.quavirel.tchat.module.user.view;

import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.wheel.StringWheelAdapter;
import com.quavirel.tchat.view.wheel.WheelView;

/**
 * Refills the city wheel with the cities of the province now shown on the province wheel.
 */
class ProvinceItemClickListener implements WheelView.OnValueChangedListener {
    final CityPickerDialog dialog;

    ProvinceItemClickListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChanged(String province) {
        String[] cities = (String[]) MyApplication.loadCitiesJson().get(province);
        if (cities != null) {
            dialog.cityWheel.setAdapter(new StringWheelAdapter(cities));
            dialog.cityWheel.setCurrentItem(0);
        }
    }
}
