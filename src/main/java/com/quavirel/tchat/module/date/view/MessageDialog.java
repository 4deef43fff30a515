/*
 * A message dialog with one text view and confirm and cancel buttons, inflated from
 * dialog_message_tip. The constructor sets the layout as content, makes the window full width with
 * wrapped height, and then binds the public views, which callers fill in and wire up afterwards.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Dialog类
 */
public class MessageDialog extends Dialog {
	private View mCustomView;
	private Window mWin = null;
	public TextView titleView;
	public Button confirmButton;
	public Button cancelButton;

	public MessageDialog(Context context, int style) {
		super(context, style);
		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCustomView = inflater.inflate(R.layout.dialog_message_tip, null);
		super.setContentView(mCustomView);
		mWin = getWindow();
		
		// The width matches the parent, unlike a wrap-content dialog, while the height follows the
		// content.
		mWin.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		bindViews();
	}

	void bindViews(){
		titleView = (TextView) mCustomView.findViewById(R.id.dialog_message);
		confirmButton = (Button) mCustomView.findViewById(R.id.dialog_img_btn_confirm);
		cancelButton = (Button) mCustomView.findViewById(R.id.dialog_img_btn_cancel);
	}
}
