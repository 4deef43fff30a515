/*
 * A rating dialog with two bars that work as one choice. The left bar yields its rating minus
 * five, and the right bar yields its rating. LeftRatingListener and RightRatingListener reset the
 * other bar, show scoreText and write the result into score for the caller to read. Confirm only
 * dismisses.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavirel.tchat.R;

public class RatingDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private ConfirmClickListener clickListener;

    public Button confirmButton;
    public Button cancelButton;
    public RatingBar scoreBar;
    public RatingBar levelBar;
    /**
     * Package-visible so both bar listeners can update them. scoreText stays hidden until a bar
     * changes.
     */
    TextView scoreText;
    TextView tipText;
    /**
     * Null until a bar changes; after that, it holds the value from whichever bar listener ran
     * last.
     */
    public Integer score;

    public RatingDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_rating, null);
        this.setContentView(contentView);

        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        clickListener = new ConfirmClickListener();

        bindViews();
    }

    void bindViews() {
        confirmButton = (Button) this.contentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(clickListener);
        // cancelButton is public and gets no listener in this class.
        cancelButton = (Button) this.contentView.findViewById(R.id.cancel_button);
        scoreText = (TextView) this.contentView.findViewById(R.id.score_text);
        scoreText.setVisibility(View.GONE);
        tipText = (TextView) this.contentView.findViewById(R.id.tip_text);
        scoreBar = (RatingBar) this.contentView.findViewById(R.id.left_rating_bar);
        levelBar = (RatingBar) this.contentView.findViewById(R.id.right_rating_bar);
        scoreBar.setOnRatingBarChangeListener(new LeftRatingListener(this));
        levelBar.setOnRatingBarChangeListener(new RightRatingListener(this));
    }

    public class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only confirm_button is routed to this listener.
            switch (view.getId()) {
                case R.id.confirm_button:
                    RatingDialog.this.dismiss();
                    break;
            }
        }
    }
}
