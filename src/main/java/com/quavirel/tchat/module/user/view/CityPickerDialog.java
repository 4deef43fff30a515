/*
 * Builds a full-width dialog with two cyclic wheels. One wheel lists province names from
 * MyApplication.cityNames. The other lists the cities stored under the "北京" key of the map
 * returned by MyApplication.loadCitiesJson(). The constructor inflates the layout and sizes the
 * window. It then calls initViews, which must run before the button listeners are attached because
 * it fills the button fields. Province changes go to a ProvinceItemClickListener, and each button
 * gets its own listener object holding this dialog. Callers register an OnCitySelectedListener
 * through setSelectionListener to receive a region and a city.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.wheel.StringWheelAdapter;
import com.quavirel.tchat.view.wheel.WheelView;

/**
 * 城市选择器
 */
public class CityPickerDialog extends Dialog {

	private Window window = null;
	private Button confirmButton;
	private Button cancelButton;
	WheelView provinceWheel;
	WheelView cityWheel;



	OnCitySelectedListener selectionListener;
	private View contentView;
	String defaultRegionKey = "北京";

	public CityPickerDialog(Context context, int themeResId) {
		super(context, themeResId);
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.picker_city, null);
		setContentView(contentView);


		// The window is sized after setContentView. A MATCH_PARENT width with a WRAP_CONTENT
		// height makes the dialog span the screen width while being only as tall as the picker
		// layout.
		window = getWindow();
		// 设置宽高
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		initViews();
		// 设置监听
		confirmButton.setOnClickListener(new CityPickerConfirmListener(this));
		cancelButton.setOnClickListener(new CityPickerCancelListener(this));
	}

	void initViews() {
		confirmButton = (Button) this.findViewById(R.id.picker_confirm_btn);
		cancelButton = (Button) this.findViewById(R.id.picker_cancel_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.province);
		cityWheel = (WheelView) contentView.findViewById(R.id.city);

		// 设置省份滚轮适配器
		provinceWheel.setAdapter(new StringWheelAdapter(MyApplication.cityNames));
		provinceWheel.setCurrentItem(MyApplication.cityNames.length);// 初始化时显示的数据
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel.setOnValueChangedListener(new ProvinceItemClickListener(this));

		// 设置城市滚轮适配器
		cityWheel.setAdapter(new StringWheelAdapter((String[]) MyApplication.loadCitiesJson().get("北京")));
		// The map value is cast to String[], so the map must hold a String array under "北京", or
		// this line throws. loadCitiesJson() is called twice, once for the adapter and once for
		// the length.
		cityWheel.setCurrentItem(((String[]) MyApplication.loadCitiesJson().get("北京")).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	/**
	 * The listener is only stored here and stays null until a caller sets it.
	 */
	public void setSelectionListener(OnCitySelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Callback that receives the chosen region name and city name.
	 */
	public interface OnCitySelectedListener {
		public void onSelected(String region, String city);
	}
}
