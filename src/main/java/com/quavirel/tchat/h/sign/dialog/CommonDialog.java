/*
 * Builds a dialog from the dialog_common layout with the given theme, stretches its window to full
 * width and content height, and lets a touch outside close it. The view references are public so
 * callers can fill in texts, icons and click handlers directly after construction.
 */
package com.quavirel.tchat.h.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;

public class CommonDialog extends Dialog {

    private Window window = null;
    public TextView titleText, contentText, confirmText, cancelText;
    public ImageView leftIcon, rightIcon;
    public LinearLayout buttonLayout;

    public View rootView;
    public Context context;

    public  CommonDialog(int theme, Context context)
    {
        super(context, theme);
        setCanceledOnTouchOutside(true);

        this.context = context;

        // The layout is inflated by hand and kept as rootView so initViews can look up children in
        // it, so initViews must run after this.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        setContentView(rootView);

        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.commonDialog_title);
        leftIcon = (ImageView) rootView.findViewById(R.id.commonDialog_leftIcon);
        contentText = (TextView) rootView.findViewById(R.id.commonDialog_content);
        rightIcon = (ImageView) rootView.findViewById(R.id.commonDialog_rightIcon);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.comnmonDialog_rightButtonLayout);
        confirmText = (TextView) rootView.findViewById(R.id.commonDialog_okButton);
        cancelText = (TextView) rootView.findViewById(R.id.commonDialog_cancelButton);
    }

}
