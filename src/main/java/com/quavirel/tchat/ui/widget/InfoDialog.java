/*
 * A single-button notice whose message is built from an HTML format string filled with two
 * integers. The OK button only closes the dialog, and touching outside does not.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InfoDialog extends Dialog implements View.OnClickListener {
    private Button okButton;
    private TextView messageView;

    public InfoDialog(Context context) {
        super(context, 2131624115);
        setContentView(2131362162);
        // MATCH_PARENT width and WRAP_CONTENT height: the dialog is full width and sized to its
        // text.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        this.messageView = (TextView) findViewById(2131232093);
        this.okButton = (Button) findViewById(2131232092);
        this.okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131232092) {
            dismiss();
        }
    }

    /**
     * The format string receives three arguments, with first repeated in third place. For example,
     * setValues(3, 10) formats with (3, 10, 3), and the HTML result is then parsed into styled
     * text.
     */
    public void setValues(int first, int second) {
        // API 24 and above use the fromHtml overload that takes flags, and 63 is
        // FROM_HTML_MODE_COMPACT. Older versions fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            this.messageView.setText(Html.fromHtml(String.format(getContext().getString(2131558520), new Object[]{Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(first)}), 63));
        } else {
            this.messageView.setText(Html.fromHtml(String.format(getContext().getString(2131558520), new Object[]{Integer.valueOf(first), Integer.valueOf(second), Integer.valueOf(first)})));
        }
    }
}
