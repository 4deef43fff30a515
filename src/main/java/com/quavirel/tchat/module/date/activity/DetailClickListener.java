/*
 * Routes each click on the date-detail screen to an action on the owning DetailTestActivitiy,
 * chosen by the clicked view's id. Branches read the activity's shared state (appointment, the
 * current user, login and VIP status, tags stored on views). Depending on the view, a branch calls
 * back into the activity, writes hand-off values to PreferenceStore and opens another screen, or
 * drives the audio and video players. The video branch creates an AppConstants loader whose result
 * arrives in DetailLoadCallback, which reaches the activity again through this listener's owner
 * field. Ids without a case fall to the default and do nothing.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.AppConstants;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class DetailClickListener implements android.view.View.OnClickListener {
    /**
     * Activity whose fields and methods every branch reads and calls; DetailLoadCallback also
     * reaches the activity through this field.
     */
    final DetailTestActivitiy owner;

    DetailClickListener(DetailTestActivitiy detailtestactivitiy) {
        this.owner = detailtestactivitiy;
    }

    @Override
    public void onClick(View view) {
        // Cases match raw view ids, so if a layout id changes, the click falls into the default
        // branch and is ignored without any error.
        switch(view.getId()) {
        default:
            break;

        // Two view ids share the delete action.
        case 2131231135: 
        case 2131231637: 
            this.owner.deleteReply();
            break;

        case 2131231183:
            // This branch needs appointment and its sponsor to be loaded before the view can be
            // clicked.
            this.owner.openUserHome(this.owner.appointment.getSponsor().getUserId());
            break;

        case 2131231144: 
        case 2131231167: 
            // A non-VIP user may only play the audio of their own date. The toast is skipped only
            // for users with a VIP level or for the sponsor. Example: a non-VIP user with id 42
            // viewing a date sponsored by 42 reaches the play toggle, but viewing one sponsored by
            // 7 gets the toast. A non-VIP user also gets the toast when appointment or its sponsor
            // is null. The toast text depends on isOrganUser.
            if(!MyApplication.hasVipLevel() && (this.owner.appointment == null || this.owner.appointment.getSponsor() == null || this.owner.appointment.getSponsor().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()))
                this.owner.showToast(MyApplication.userDataConfig.isOrganUser() ? this.owner.getString(R.string.open_organ_vip) : this.owner.getString(R.string.open_vip));
            else
            if(this.owner.audioPlayer.isPlaying())
                this.owner.audioPlayer.stop();
            else
                this.owner.audioPlayer.start();
            break;

        case 2131231145: 
            // The tag on actionButtonLayout selects the action: "1" opens the reply flow, "2"
            // jumps to the reply list, and any other tag does nothing. Logged-out users restart
            // the activity instead.
            if(!this.owner.isLoggedIn())
                this.owner.restartSelf();
            else
            if("1".equals(this.owner.actionButtonLayout.getTag()))
                this.owner.onReplyClick();
            else
            if("2".equals(this.owner.actionButtonLayout.getTag())) {
                // Reply-list inputs are handed over through PreferenceStore, so all four keys must
                // be written before openActivity. The same four writes recur in two branches
                // below.
                PreferenceStore.putLong("replyList_dateId", this.owner.appointment.getDateId().longValue());
                PreferenceStore.putLong("replyList_sponsorUserId", this.owner.appointment.getSponsor().getUserId().longValue());
                PreferenceStore.putString("replyList_pageTag", "DateDetail");
                PreferenceStore.putInt("replyList_dateStatus", this.owner.appointment.getStatus().intValue());
                this.owner.openActivity(ReplyListActivity.class);
            }
            break;

        case 2131231202: 
            TchatUser tchatuser = MyApplication.currentUser;
            // Stays false when no user is signed in, so a null currentUser makes the click do
            // nothing instead of failing.
            boolean isSponsor = false;
            if(tchatuser != null) {
                long currentUserId = tchatuser.getUserId().longValue();
                long sponsorId = this.owner.appointment.getSponsor().getUserId().longValue();
                isSponsor = false;
                // Example: current user 42 and sponsor 42 give true and open the reply list. Any
                // other pair leaves the click without effect.
                if(currentUserId == sponsorId)
                    isSponsor = true;
            }
            if(isSponsor) {
                PreferenceStore.putLong("replyList_dateId", this.owner.appointment.getDateId().longValue());
                PreferenceStore.putLong("replyList_sponsorUserId", this.owner.appointment.getSponsor().getUserId().longValue());
                PreferenceStore.putString("replyList_pageTag", "DateDetail");
                PreferenceStore.putInt("replyList_dateStatus", this.owner.appointment.getStatus().intValue());
                this.owner.openActivity(ReplyListActivity.class);
            }
            break;

        case 2131231165:
            // Same hand-off as the sponsor branch above, but gated only on login, not on being the
            // sponsor.
            if(!this.owner.isLoggedIn())
                this.owner.restartSelf();
            else {
                PreferenceStore.putLong("replyList_dateId", this.owner.appointment.getDateId().longValue());
                PreferenceStore.putLong("replyList_sponsorUserId", this.owner.appointment.getSponsor().getUserId().longValue());
                PreferenceStore.putString("replyList_pageTag", "DateDetail");
                PreferenceStore.putInt("replyList_dateStatus", this.owner.appointment.getStatus().intValue());
                this.owner.openActivity(ReplyListActivity.class);
            }
            break;

        case 2131231141: 
            // Even on the logged-out path, the input is closed and clickListener is re-attached to
            // replyLayout before the restart.
            if(!this.owner.isLoggedIn()) {
                this.owner.hideCommentInput();
                this.owner.replyLayout.setOnClickListener(this.owner.clickListener);
                this.owner.restartSelf();
            } else
            if("2".equals(this.owner.commentEdit.getTag())) {
                this.owner.commentText = this.owner.normalizeText(this.owner.commentEdit.getText().toString().trim());
                this.owner.commentEdit.setText("");
                this.owner.commentEdit.setHint(R.string.dt_comment);
                this.owner.hideCommentInput();
                this.owner.replyLayout.setOnClickListener(this.owner.clickListener);
                this.owner.sendReplyComment();
            } else
            if("1".equals(this.owner.commentEdit.getTag())) {
                // Same steps as the reply path, except the normalized text is also passed to
                // sendComment directly.
                this.owner.commentText = this.owner.normalizeText(this.owner.commentEdit.getText().toString().trim());
                this.owner.commentEdit.setText("");
                this.owner.commentEdit.setHint(R.string.dt_comment);
                this.owner.hideCommentInput();
                this.owner.replyLayout.setOnClickListener(this.owner.clickListener);
                this.owner.sendComment(this.owner.commentText);
            }
            break;

        case 2131231187:
            // The map needs both coordinates, so a date missing either one makes the click a
            // no-op.
            if(this.owner.appointment.getLongitude() == null || this.owner.appointment.getLatitude() == null)
                break;
            Intent mapIntent = new Intent(this.owner, DateMapActivity.class);
            mapIntent.putExtra("addressLongitude", this.owner.appointment.getLongitude());
            mapIntent.putExtra("addressLatitude", this.owner.appointment.getLatitude());
            mapIntent.putExtra("place", this.owner.appointment.getPlace());
            mapIntent.putExtra("title", this.owner.getString(R.string.tp_title));
            this.owner.startActivity(mapIntent);
            break;

        case 2131231635: 
            AnalyticsEvents.trackGiftRecommend();
            this.owner.recommendGift();
            break;

        case 2131231190:
            // The theme id is turned into text by string concatenation, so a null id is passed as
            // the text "null".
            this.owner.openActivity(DateThemeDetailActivity.class, "theme_id", (new StringBuilder()).append("").append(this.owner.appointment.getThemeId()).toString());
            break;

        case 2131232623: 
            // appConstants is the loader created by the video branch and stays null until a video
            // has been requested, hence the check before marking it suspended.
            if(this.owner.appConstants != null)
                this.owner.appConstants.suspended = true;
            this.owner.hideCommentInput();
            this.owner.finish();
            break;

        case 2131232624: 
            PopupWindow popupwindow;
            // The popup menu variant depends on whether the viewer is the sponsor: true for the
            // sponsor's own date, false otherwise. The menu drops down under the title view's
            // second container.
            if(MyApplication.currentUser.getUserId().longValue() != this.owner.appointment.getSponsor().getUserId().longValue())
                popupwindow = this.owner.createPopupMenu(false);
            else
                popupwindow = this.owner.createPopupMenu(true);
            popupwindow.showAsDropDown(this.owner.dateTabView.containerTwo);
            break;

        case 2131231216: 
            // On devices below API 14, a tip is shown and return leaves onClick before any player
            // view changes.
            if(Build.VERSION.SDK_INT < 14) {
                this.owner.showLowVersionTip();
                return;
            }
            if(this.owner.appointment == null) {
                this.owner.showToast(this.owner.getString(R.string.data_excep));
                return;
            }
            // A null or empty URL shows a toast. Otherwise 0 (VISIBLE) shows the progress bar and
            // title and 8 (GONE) hides the cover until the load callback changes them again.
            if(this.owner.appointment.getVideoUrl() == null || "".equals(this.owner.appointment.getVideoUrl()))
                this.owner.showToast(this.owner.getString(R.string.youke_no_a));
            else {
                this.owner.videoProgressBar.setVisibility(0);
                this.owner.videoTitleView.setVisibility(0);
                this.owner.coverView.setVisibility(8);
                // Each tap creates a fresh loader that replaces any earlier one. Its result goes
                // to DetailLoadCallback, which makes the remaining view changes.
                this.owner.appConstants = new AppConstants(this.owner.mHandler);
                this.owner.appConstants.load(this.owner.appointment.getVideoUrl(), new DetailLoadCallback(this));
            }
            break;

        case 2131231217: 
        case 2131231218: 
            // Toggles playback and shows the play button only while paused. Nothing happens while
            // videoView is null.
            if(this.owner.videoView != null) {
                if(this.owner.videoView.isPlaying()) {
                    this.owner.videoView.pause();
                    this.owner.videoPlayButton.setVisibility(0);
                } else {
                    this.owner.videoPlayButton.setVisibility(8);
                    this.owner.videoView.start();
                }
            }
            break;
        }
    }
}
