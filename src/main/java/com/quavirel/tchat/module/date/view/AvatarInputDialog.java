/*
 * A dialog that shows an avatar image, a title, an input field and confirm and cancel buttons, all
 * inflated from the dialog_avatar_input layout. The constructor stores the image URL and title,
 * sets the layout as content, sizes the window and then calls bindViews, which looks the views up
 * and fills in the title and image. Callers wire up behaviour after construction through the
 * public button, input, container and tip fields.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.UrlUtils;

/**
 * Dialog类
 */
public class AvatarInputDialog extends Dialog {
	
	private Window mWin = null;
	private String title,imageUrl;
	private TextView titleView;
	public  TextView tipView;
	private SimpleDraweeView avatarView;
	public  Button confirmButton,cancelButton;
	public  EditText inputView;
	public  LinearLayout inputContainer;
	private View mCustomView;

	public AvatarInputDialog(Context context, int style,String imageUrl,String title) {
		super(context, style);
		this.title = title;
		this.imageUrl = imageUrl;

		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCustomView = inflater.inflate(R.layout.dialog_avatar_input, null);
		super.setContentView(mCustomView);
		mWin = getWindow();
		
		// Both dimensions wrap content, so the dialog is only as large as the inflated layout
		// needs.
		mWin.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// This runs last because bindViews reads title and imageUrl, which are assigned above, and
		// needs mCustomView to be inflated.
		bindViews();
	}

	void bindViews(){
		avatarView = (SimpleDraweeView) mCustomView.findViewById(R.id.dialog_avatar_head);
		titleView = (TextView) mCustomView.findViewById(R.id.dialog_avatar_title);
		inputView = (EditText) mCustomView.findViewById(R.id.dialog_avatar_input_view);
		confirmButton = (Button) mCustomView.findViewById(R.id.dialog_avatar_btn_confirm);
		cancelButton = (Button) mCustomView.findViewById(R.id.dialog_avatar_btn_cancel);
		inputContainer = (LinearLayout) mCustomView.findViewById(R.id.linear_avatar_input_tip);
		tipView = (TextView) mCustomView.findViewById(R.id.img_avatar_input_tip);

		titleView.setText(title);
		// The stored URL goes through UrlUtils.getFullUrl and is then parsed into a Uri for the
		// Fresco SimpleDraweeView to load.
		avatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(imageUrl)));
	}
}
