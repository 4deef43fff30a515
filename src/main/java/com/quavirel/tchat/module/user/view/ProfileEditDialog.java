/*
 * Builds the filter dialog in code. The province wheel lists the keys of the filter-city map in
 * sorted order, and each province change refills the city wheel through onValueChange and fill.
 * The sex choice starts from the current user's sex. One click handler serves both buttons: it
 * closes the dialog and, for confirm only, saves and reports the chosen city.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

import java.util.Arrays;
import java.util.HashMap;

/**
 * City and sex filter of the date list: a province wheel, a city wheel of that province
 * (MyApplication.getFilterCities) and female/male choices. Confirm stores the city as the filter
 * city ("jm_filter_city") and reports it with the sex ("0" female, "1" male).
 */
public class ProfileEditDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    /**
     * The map is read once, when the dialog is created. The province array and every city list
     * come from it.
     */
    private final HashMap<String, String[]> citiesByProvince = MyApplication.getFilterCities();
    private final String[] provinces;
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private RadioButton femaleButton;
    private Button confirmButton;
    ProfileEditCallback callback;

    public ProfileEditDialog(Context context, int theme, String defaultProvince) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        provinces = citiesByProvince.keySet().toArray(new String[0]);
        // Sorting fixes the wheel order, since the key order of a HashMap is unspecified.
        Arrays.sort(provinces);
        provincePicker = new NumberPicker(context);
        fill(provincePicker, provinces);
        // A province that is not in the list gives indexOf -1, which max turns into 0. The wheel
        // then starts on the first sorted province.
        provincePicker.setValue(Math.max(Arrays.asList(provinces).indexOf(defaultProvince), 0));
        provincePicker.setOnValueChangedListener(this);
        cityPicker = new NumberPicker(context);
        // The province value was set before the change listener was attached, so the city wheel
        // has to be filled here once for the starting province.
        fill(cityPicker, citiesOf(provincePicker.getValue()));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        femaleButton = new RadioButton(context);
        femaleButton.setText(R.string.filter_sex_female);
        RadioButton maleButton = new RadioButton(context);
        maleButton.setText(R.string.filter_sex_male);
        RadioGroup sexGroup = new RadioGroup(context);
        sexGroup.setOrientation(RadioGroup.HORIZONTAL);
        sexGroup.addView(femaleButton);
        sexGroup.addView(maleButton);
        // Female is preselected only when a current user exists and has sex 0. A missing user or a
        // missing sex starts on male.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() != null
                && MyApplication.currentUser.getSex() == 0) {
            femaleButton.setChecked(true);
        } else {
            maleButton.setChecked(true);
        }
        confirmButton = new Button(context);
        confirmButton.setText(R.string.sure);
        confirmButton.setOnClickListener(this);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(this);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(wheels);
        contentView.addView(sexGroup);
        contentView.addView(confirmButton);
        contentView.addView(cancelButton);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCallback(ProfileEditCallback callback) {
        this.callback = callback;
    }

    private String[] citiesOf(int provinceIndex) {
        // With no provinces there is no valid index. An empty array is returned instead, and fill
        // turns it into one blank entry.
        return provinces.length == 0 ? new String[0] : citiesByProvince.get(provinces[provinceIndex]);
    }

    /** An empty list shows one blank entry, since a NumberPicker needs at least one value. */
    private static void fill(NumberPicker picker, String[] values) {
        // The old displayed array is cleared before the bounds change so it is never paired with a
        // range it doesn't fit. For example, a three-city array would otherwise still be in place
        // while the maximum rises to 9 for a ten-city province.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(values.length - 1, 0));
        picker.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        // Each refill selects the first city.
        picker.setValue(0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        fill(cityPicker, citiesOf(newValue));
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the result is handled; a cancel tap ends here.
        dismiss();
        if (view == confirmButton) {
            // The city is read from the displayed values at the wheel's index. For a province with
            // no cities this is the blank entry.
            String city = cityPicker.getDisplayedValues()[cityPicker.getValue()];
            PreferenceStore.putString("jm_filter_city", city);
            callback.onProfileChanged(city, femaleButton.isChecked() ? "0" : "1");
        }
    }

    public interface ProfileEditCallback {
        void onProfileChanged(String nativePlace, String gender);
    }
}
