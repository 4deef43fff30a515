/*
 * Themed loading dialog that shows an icon and a message set through setIconAndText, which returns
 * the dialog so the call can be chained with show. Each show schedules a DismissTask that closes
 * the dialog 5000 ms later.
 */
package com.quavirel.tchat.h.sign.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirel.tchat.R;

public class LoadingDialog extends Dialog {

    private ImageView icon;
    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.mdialog);
        setContentView(R.layout.dialog_loading);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    /**
     * Views are found in the content the constructor set, so this must come after setContentView.
     */
    private void initViews() {
        icon = (ImageView) findViewById(R.id.loadingDialog_icon);
        messageText = (TextView) findViewById(R.id.loadingDialog_text);
    }

    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new DismissTask(this), 5000);
    }

    public LoadingDialog setIconAndText(int icon, CharSequence message) {
        this.icon.setImageResource(icon);
        this.messageText.setText(message);
        return this;
    }
}
