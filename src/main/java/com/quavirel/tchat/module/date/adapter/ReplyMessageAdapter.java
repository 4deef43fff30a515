/*
 * Binds reply messages to list rows. Each row shows the sender's avatar, name, badges, rating and
 * partner status, then either a voice clip or text, and finally an action area chosen by the
 * message status. Rows are recycled through a ReplyViewHolder kept in the view tag, and every bind
 * replaces the click listeners so they carry the current message and position. Voice playback
 * lives in static fields: one MediaPlayer, the icon it animates and one shared AnimationDrawable.
 * playVoice releases any earlier player before starting a clip, and stopPlayer ends it.
 * updateMessages swaps the list and asks for a redraw.
 */
package com.quavirel.tchat.module.date.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ProgressHelper;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ReplyMessageAdapter extends BaseAdapter {
    /**
     * Shared by every row and every adapter instance, so only one icon can show the play animation
     * at a time.
     */
    static AnimationDrawable currentAnimation;
    /**
     * The icon currently tied to playback; playVoice and stopPlayer reset its background when
     * playback is replaced or stopped.
     */
    static ImageView currentImageView;
    Handler handler;
    /**
     * Public and static, so playback outlives a single adapter and can be ended from anywhere
     * through stopPlayer.
     */
    public static MediaPlayer mediaPlayer;
    private ArrayList<ReplyMessage> messages;
    private LayoutInflater mInflater;
    private ReplyMessageAdapter.ReplyListener listener = null;
    Context context;

    public interface ReplyListener {
    }

    public ReplyMessageAdapter(Handler handler, Context context,
                               ArrayList<ReplyMessage> messages) {
        this.handler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
        // Reloads the shared play animation each time an adapter is built; because the field is
        // static, the latest adapter's drawable is the one playVoice uses.
        currentAnimation = (AnimationDrawable) context.getResources()
                .getDrawable(R.drawable.voice_play);
    }

    /**
     * Releases the player, clears the field, stops the animation and puts voice_0 on the last
     * icon. With no player it does nothing, and any exception thrown on the way is swallowed.
     */
    public static void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                currentAnimation.stop();
                currentImageView.setBackgroundResource(R.drawable.voice_0);
            }
        } catch (Exception localException) {
        }
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    /**
     * Returns null; rows are identified through getItemId instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The id is parsed from the message's string id, so a null or non-numeric id throws
        // NumberFormatException.
        ReplyMessage message = this.messages.get(position);
        return Long.parseLong(message.getId());
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final ReplyMessageAdapter.ReplyViewHolder holder;
        final ReplyMessage message;
        // First use inflates the row and looks up every child once; recycled rows get their holder
        // back from the tag.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.cell_reply_message, null);
            holder = new ReplyMessageAdapter.ReplyViewHolder();
            holder.clickableText = ((TextView) view
                    .findViewById(R.id.clickableText));
            holder.attachmentLayout = ((LinearLayout) view
                    .findViewById(R.id.linkLayout));
            holder.statusLabel = ((TextView) view.findViewById(R.id.statusLabel));
            holder.typeLabel = ((TextView) view.findViewById(R.id.typeLabel));
            holder.contentLayout = ((LinearLayout) view
                    .findViewById(R.id.contentLayout));
            holder.actionLayout = ((LinearLayout) view
                    .findViewById(R.id.actionLayout));
            holder.itemLayout = ((RelativeLayout) view
                    .findViewById(R.id.item_layout));
            holder.avatar = ((SimpleDraweeView) view.findViewById(R.id.avatar));
            holder.textContent = ((TextView) view.findViewById(R.id.textContent));
            holder.secondaryText = ((TextView) view.findViewById(R.id.secondaryText));
            holder.hintLabel = ((TextView) view.findViewById(R.id.extraLabel));
            holder.nameLabel = ((TextView) view.findViewById(R.id.nameLabel));
            holder.voiceIcon = ((ImageView) view.findViewById(R.id.voiceIcon));
            holder.playButton = ((ImageView) view.findViewById(R.id.voiceContent));
            holder.durationLabel = ((TextView) view.findViewById(R.id.voiceLength));
            holder.loadingBar = ((ProgressBar) view.findViewById(R.id.progressBar));
            holder.voiceLayout = ((RelativeLayout) view
                    .findViewById(R.id.voiceLayout));
            holder.levelLabel = ((TextView) view.findViewById(R.id.levelLabel));
            holder.vipBadge = ((ImageView) view.findViewById(R.id.vipBadge));
            holder.genderBadge = ((ImageView) view.findViewById(R.id.genderBadge));
            holder.maleLayout = ((LinearLayout) view.findViewById(R.id.maleLayout));
            holder.femaleLayout = ((LinearLayout) view
                    .findViewById(R.id.femaleLayout));
            holder.maleAgeLabel = ((TextView) view.findViewById(R.id.maleAgeLabel));
            holder.femaleAgeLabel = ((TextView) view
                    .findViewById(R.id.femaleAgeLabel));
            holder.ratingBar = ((RatingBar) view.findViewById(R.id.ratingBar));
            holder.negativeRatingBar = ((RatingBar) view
                    .findViewById(R.id.negativeRatingBar));
            holder.statusIcon = ((ImageView) view.findViewById(R.id.statusIcon));
            holder.actionButton = ((TextView) view.findViewById(R.id.actionBtn));
            view.setTag(holder);
        } else {
            holder = (ReplyMessageAdapter.ReplyViewHolder) view.getTag();
        }
        message = (ReplyMessage) this.messages.get(position);

        holder.avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(message.getUser()
                .getAvatar())));
        holder.avatar.setOnClickListener(new OthersHomeClickListener(this, message));
        holder.nameLabel.setText(message.getUser().getName());
        // Any VIP level above 0 shows the badge, and 0 or below hides it; a null level throws on
        // intValue.
        if (message.getUser().getVipLevel().intValue() > 0) {
            holder.vipBadge.setVisibility(View.VISIBLE);
            holder.vipBadge.setBackgroundResource(R.drawable.badge_vip_active);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
        // Gender 0 shows the female block and 1 the male block. Any other value hides both blocks
        // and the gender badge. The age is turned into text by string concatenation.
        if (message.getUser().getGender().intValue() == 0) {
            holder.maleLayout.setVisibility(View.GONE);
            holder.femaleLayout.setVisibility(View.VISIBLE);
            holder.femaleAgeLabel.setText(message.getUser().getAge() + "");
        } else if (message.getUser().getGender().intValue() == 1) {
            holder.femaleLayout.setVisibility(View.GONE);
            holder.maleLayout.setVisibility(View.VISIBLE);
            holder.maleAgeLabel.setText(message.getUser().getAge() + "");
        } else {
            holder.maleLayout.setVisibility(View.GONE);
            holder.femaleLayout.setVisibility(View.GONE);
            holder.genderBadge.setVisibility(View.GONE);
        }

        // The level is used directly as an index into tagArrayB, so a level outside that array
        // throws.
        holder.levelLabel.setText(MyApplication.tagArrayB[message.getUser().getLevel().intValue()]);

        // This first pass sets the main bar's value, using 5 when there is no rating. The block
        // below then sets visibility and star counts, and for a non-null rating it sets the value
        // again.
        if (message.getUser().getRating() != null) {
            holder.ratingBar.setRating(message.getUser().getRating().intValue());
        } else {
            holder.ratingBar.setRating(5);
        }

        // Negative ratings are shown on a separate bar with one star per point
        if (message.getUser().getRating() != null)
            if (message.getUser().getRating().intValue() > 0) {
                // Positive rating: a 5-star main bar, so a rating of 4 shows four filled stars.
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.negativeRatingBar.setVisibility(View.GONE);
                holder.ratingBar.setNumStars(5);
                holder.ratingBar.setRating(message.getUser().getRating()
                        .intValue());
            } else if (message.getUser().getRating().intValue() < 0) {
                // For example, -3 hides the main bar and shows a negative bar of three stars with
                // all three filled.
                holder.ratingBar.setVisibility(View.GONE);
                holder.negativeRatingBar.setVisibility(View.VISIBLE);
                holder.negativeRatingBar
                        .setNumStars(-message.getUser().getRating()
                                .intValue());
                holder.negativeRatingBar.setRating(-message.getUser()
                        .getRating().intValue());
            } else {
                // A rating of exactly 0 still shows the main bar, with one of five stars filled.
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.negativeRatingBar.setVisibility(View.GONE);
                holder.ratingBar.setNumStars(5);
                holder.ratingBar.setRating(1);
            }
        else {
            // With no rating both bars are hidden, so the value of 5 set above is not visible.
            holder.ratingBar.setVisibility(View.GONE);
            holder.negativeRatingBar.setVisibility(View.GONE);
        }
        // Status 1 and 2 pick a label drawable, while 3 or a null status clears it; any other
        // value leaves the background the recycled row already had.
        if (message.getUser().getPartnerStatus() != null) {
            switch (message.getUser().getPartnerStatus().intValue()) {
                case 1:
                    holder.statusIcon
                            .setBackgroundResource(R.drawable.partner_label_available);
                    break;
                case 2:
                    holder.statusIcon
                            .setBackgroundResource(R.drawable.partner_label_busy);
                    break;
                case 3:
                    holder.statusIcon.setBackgroundDrawable(null);
            }
        } else {
            holder.statusIcon.setBackgroundDrawable(null);
        }
        // A non-empty voice URL switches the row to voice mode and hides both text views and the
        // loading bar.
        if (!TextUtils.isEmpty(message.getVoiceUrl())) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.voiceIcon.setVisibility(View.VISIBLE);
            holder.textContent.setVisibility(View.GONE);
            holder.secondaryText.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.durationLabel.setVisibility(View.VISIBLE);
            holder.durationLabel.setText(message.getVoiceLength() + "'");
            // Width grows with clip length: a length of 10 gives 70 dp. A null length keeps the
            // width the recycled row had.
            if (message.getVoiceLength() != null) {
                holder.playButton.getLayoutParams().width = MyApplication.screenInfo
                        .dpToPx(message.getVoiceLength().intValue() + 60);
            }
            ProgressHelper progressHelper = new ProgressHelper();
            // Resetting the icon to voice_1 on every bind keeps a recycled row from showing
            // another clip's animation.
            holder.voiceIcon.setBackgroundResource(R.drawable.voice_1);
            // Built on each bind, so the listener works on this row's views, a new ProgressHelper
            // and the current message.
            holder.playButton.setOnClickListener(new ImageRetryClickListener(this,
                    holder.playButton, holder.durationLabel, holder.loadingBar,
                    progressHelper, message, holder.voiceIcon));
        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.voiceIcon.setVisibility(View.GONE);
            holder.durationLabel.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            // Empty text only clears both views; their visibility stays as the recycled row left
            // it.
            if (TextUtils.isEmpty(message.getContent())) {
                holder.textContent.setText("");
                holder.secondaryText.setText("");
            } else {
                holder.textContent.setText(message.getContent());
                holder.secondaryText.setText(message.getContent());
                final TextView content = holder.textContent;
                final TextView secondary = holder.secondaryText;
                final TextView hint = holder.hintLabel;
                content.setVisibility(View.VISIBLE);
                secondary.setVisibility(View.VISIBLE);
                // The secondary view is capped at two lines before the check is posted. post runs
                // ExpandTextRunnable from the view's message queue after this bind returns,
                // handing it the hint label and the full text view.
                secondary.setLines(2);
                secondary.post(new ExpandTextRunnable(this, secondary, hint,
                        content));
            }
        }
        ((RelativeLayout) holder.itemLayout)
                .setOnClickListener(new ReplyClickListener(this, message));
        ((RelativeLayout) holder.itemLayout)
                .setOnLongClickListener(new ReplyLongClickListener(this, message,
                        position));
        // Status picks the action area. Codes 2, 6 and 7, and any code not listed, change nothing
        // here, so a recycled row keeps the layout of its previous message.
        switch (message.getStatus()) {
            case 0:
                holder.actionLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeLabel.setVisibility(View.GONE);
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.tchat_label_status_valid);

                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionButton
                        .setTextAppearance(context, R.style.white_small_font);
                holder.actionButton.setBackgroundResource(R.drawable.custom_red);
                holder.actionButton.setText(R.string.tchat_button_send);
                // The tag records the status code this button was set up for; cases 3, 8 and 9 do
                // the same with their own codes.
                holder.actionButton.setTag(1);
                break;
            case 2:
            case 6:
            case 7:
            default:
                break;
            case 3:
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeLabel.setVisibility(View.GONE);
                holder.statusLabel.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionButton
                        .setTextAppearance(context, R.style.black_small_font);
                holder.actionButton.setBackgroundResource(R.drawable.custom_green);
                holder.actionButton
                        .setText(R.string.tchat_button_accept);
                holder.actionButton.setTag(3);
                break;
            // Statuses 4 and 5 both hide the content and action areas and show the finished
            // status; they differ only in the type label text.
            case 4:
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.typeLabel.setText(R.string.tchat_label_service_type_reply);
                holder.statusLabel.setText(R.string.tchat_label_status_finished);
                holder.typeLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.contentLayout.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
                holder.typeLabel
                        .setText(R.string.tchat_label_service_type_waiting);
                holder.statusLabel.setText(R.string.tchat_label_status_finished);
                holder.typeLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setVisibility(View.VISIBLE);
                break;
            case 8:
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeLabel.setVisibility(View.GONE);
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel
                        .setText(R.string.tchat_label_status_valid);

                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionButton
                        .setTextAppearance(context, R.style.gray_small_font);
                holder.actionButton.setBackgroundResource(R.drawable.custom_green);
                holder.actionButton.setText(R.string.tchat_button_cancel);
                holder.actionButton.setTag(8);
                break;
            case 9:
                holder.contentLayout.setVisibility(View.GONE);
                holder.typeLabel.setVisibility(View.GONE);
                holder.statusLabel.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.actionButton
                        .setTextAppearance(context, R.style.black_small_font);
                holder.actionButton.setBackgroundResource(R.drawable.custom_green);
                holder.actionButton.setText(R.string.tchat_button_confirm);
                holder.actionButton.setTag(9);
        }
        // The link area shows only when a link is present, but its click listener is attached
        // either way.
        if (message.getLink() == null)
            holder.attachmentLayout.setVisibility(View.GONE);
        else {
            holder.attachmentLayout.setVisibility(View.VISIBLE);
        }
        // Every bind replaces these four listeners and binds them to the current position and
        // message.
        holder.attachmentLayout.setOnClickListener(new ReplyLinkClickListener(this, message));
        holder.actionButton.setOnClickListener(new ReplyDeleteClickListener(this, position, message));
        holder.contentLayout.setOnClickListener(new ReplyOptionClickListener(this, position, message));
        holder.clickableText.setOnClickListener(new ReplyDetailClickListener(this,
                position, message));
        return view;
    }

    // Releases any running player and starts the voice message with the play animation on the given icon
    final void playVoice(String url, ImageView imageView) {
        // A null URL returns before touching the current player, so any clip already playing keeps
        // going.
        if (url == null) {
            return;
        }

        try {
            // The previous clip is released and its icon reset to voice_1 before the new one is
            // set up, so earlier players are not left running.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                if (currentImageView != null) {
                    currentAnimation.stop();
                    currentImageView.setBackgroundResource(R.drawable.voice_1);
                }
            }
            // The new icon is recorded before setup, so it is the one stopPlayer resets even when
            // setup fails.
            currentImageView = imageView;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // MediaPlayer.prepare is synchronous and blocks the calling thread until the source is
            // ready; a bad URL or an I/O error ends up in the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The shared animation becomes this icon's background and starts only after playback
            // has begun.
            imageView.setBackgroundDrawable(currentAnimation);
            currentAnimation.start();
            mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
        } catch (Exception e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    /**
     * A null list keeps the current messages but still triggers a redraw.
     */
    public void updateMessages(ArrayList<ReplyMessage> messages) {
        if (messages != null) {
            this.messages = messages;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Holds every child view of a reply row, so getView looks each one up only once per inflated
     * row.
     */
    public static class ReplyViewHolder {
        public TextView clickableText;
        public LinearLayout attachmentLayout;
        public RelativeLayout itemLayout;
        public ImageView statusIcon;
        public TextView statusLabel;
        public TextView typeLabel;
        public TextView actionButton;
        public LinearLayout contentLayout;
        public LinearLayout actionLayout;
        public SimpleDraweeView avatar;
        public TextView textContent;
        public TextView secondaryText;
        public TextView hintLabel;
        public TextView nameLabel;
        public ImageView voiceIcon;
        public ImageView playButton;
        public TextView durationLabel;
        public ProgressBar loadingBar;
        public RelativeLayout voiceLayout;
        public TextView levelLabel;
        public ImageView vipBadge;
        public ImageView genderBadge;
        public LinearLayout maleLayout;
        public LinearLayout femaleLayout;
        public TextView maleAgeLabel;
        public TextView femaleAgeLabel;
        public RatingBar ratingBar;
        public RatingBar negativeRatingBar;
    }
}
