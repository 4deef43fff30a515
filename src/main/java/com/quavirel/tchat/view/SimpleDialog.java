/*
 * A one-button dialog that closes when the user touches outside it. It fills the screen width but
 * is only as tall as its content. The confirm button is public so the caller can attach its own
 * click listener.
 */
package com.quavirel.tchat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quavirel.tchat.R;

public class SimpleDialog extends Dialog {

    private View contentView;

    private Window window = null;
    public Button confirmButton;

    public SimpleDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        //layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_simple_layout, null);
        setContentView(contentView);
        window = getWindow();
        // The height follows the layout's content instead of filling the screen as the full-screen
        // dialogs do.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        findViews();
    }

    /**
     * The confirm button is the only view looked up; it is ready as soon as the constructor
     * returns.
     */
    private void findViews() {
        confirmButton = contentView.findViewById(R.id.mBtnConfirm);
    }
}
