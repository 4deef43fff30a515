/*
 * Builds three stacked buttons in code, inside a full-width window pinned to the bottom of the
 * screen. One click handler serves all three and tells them apart by identity.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

/**
 * Bottom sheet asking where a picture comes from; reports "photograph" (camera) or "album".
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    private Button photographButton;
    private Button albumButton;
    SelectListener listener;

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        // Tapping outside closes the dialog without reporting anything.
        setCanceledOnTouchOutside(true);
        photographButton = new Button(context);
        photographButton.setText(R.string.prompt_photograph);
        photographButton.setOnClickListener(this);
        albumButton = new Button(context);
        albumButton.setText(R.string.prompt_album);
        albumButton.setOnClickListener(this);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(this);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(photographButton);
        contentView.addView(albumButton);
        contentView.addView(cancelButton);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity BOTTOM together with MATCH_PARENT width places the sheet along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is already closed when the listener acts on the
        // choice.
        dismiss();
        // The cancel button matches neither branch and only closes the dialog. The listener must
        // be set before a photograph or album tap.
        if (view == photographButton) {
            listener.onSelect("photograph");
        } else if (view == albumButton) {
            listener.onSelect("album");
        }
    }

    public interface SelectListener {
        void onSelect(String source);
    }
}
