/*
 * A centered, wrap-content dialog that shows one user's avatar, nickname and extra info. The
 * constructor inflates the layout and binds the three public views, which the caller fills in
 * before showing the dialog.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;

public class AvatarDialog extends Dialog {
    private Window window = null;
    private View contentView;
    public SimpleDraweeView avatar;
    public TextView nameText;
    public TextView infoText;

    public AvatarDialog(Context context, int theme) {
        super(context, theme);
        // Touching outside closes this dialog, as it does ListPickerDialog; the other dialogs in
        // this package turn that off.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_date_avatar, null);
        this.setContentView(contentView);

        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        bindViews();
    }

    /**
     * Runs last in the constructor, so the public view fields are set before any caller can reach
     * them.
     */
    void bindViews() {
        avatar = (SimpleDraweeView) this.contentView.findViewById(R.id.dialog_view_avatar);
        nameText = (TextView) this.contentView.findViewById(R.id.dialog_nickname_text);
        infoText = (TextView) this.contentView.findViewById(R.id.dialog_other_info_text);
    }
}
