/*
 * Builds a full-width dialog from one generic layout and exposes its text, image, avatar and
 * container views as public fields for callers to fill. The constructor inflates the layout, sizes
 * the window, creates one click listener and then looks up the views. A tap on the confirm button
 * or on the cancel text dismisses the dialog and then posts a message to the Handler given at
 * construction, with what 789 for confirm and 456 for cancel. Callers can tell the two outcomes
 * apart only by that message code.
 */
package com.quavirel.tchat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;

public class ActionDialog extends Dialog {
    public Context context;
    public View contentView = null;
    public Handler handler = null;
    public Window window = null;
    private DialogClickListener listener;

    public Button confirmButton;
    public LinearLayout container;
    public TextView contentText, detailText, hintText, extraText, titleText, labelText, subtitleText, cancelText;
    public ImageView iconImage, closeImage;
    public SimpleDraweeView avatar;

    public ActionDialog(Context context, int themeId, Handler handler) {
        super(context, themeId);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.handler = handler;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_generic_tchat, null);
        setContentView(contentView);
        this.window = this.getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and its
        // height follows the content.
        this.window.setLayout(-1, -2);
        this.listener = new DialogClickListener();
        // The listener is created before initViews because initViews attaches it to both tappable
        // views; with the order swapped they would get a null listener.
        this.initViews();
    }

    private void initViews() {
        avatar = contentView.findViewById(R.id.tchat_avatar);
        titleText = contentView.findViewById(R.id.tchat_title);
        closeImage = contentView.findViewById(R.id.tchat_close_image);
        container = contentView.findViewById(R.id.tchat_container_linear);
        iconImage = contentView.findViewById(R.id.tchat_icon_image);
        subtitleText = contentView.findViewById(R.id.tchat_subtitle_text);
        contentText = contentView.findViewById(R.id.tchat_content_text);
        detailText = contentView.findViewById(R.id.tchat_detail_text);
        hintText = contentView.findViewById(R.id.tchat_hint_text);
        extraText = contentView.findViewById(R.id.tchat_extra_text);
        labelText = contentView.findViewById(R.id.tchat_label_text);

        confirmButton = contentView.findViewById(R.id.tchat_confirm_button);
        cancelText = contentView.findViewById(R.id.tchat_cancel_text);
        confirmButton.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);
    }

    /**
     * Dismisses before posting, so the dialog is already closing when the handler's code runs. The
     * handler must be non-null for a tap to post, and views with other ids fall through with no
     * effect.
     */
    public class DialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.tchat_confirm_button:
                    dismiss();
                    handler.obtainMessage(789).sendToTarget();
                    break;
                case R.id.tchat_cancel_text:
                    dismiss();
                    handler.obtainMessage(456).sendToTarget();
                    break;
            }
        }
    }
}
