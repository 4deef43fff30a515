/*
 * Dispatches clicks on VideoAndPhotoActivity by view id. Depending on the view, it leaves the
 * screen, toggles edit mode and pushes the new mode into both adapters, or collects the selected
 * items into id lists and opens a confirmation dialog whose DeleteConfirmCallback sends the
 * delete. It also asks the activity's handler to open publishing, or scrolls the list to the top.
 * All state lives on the activity's fields.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.date.view.InputDialog;

import java.util.ArrayList;
import java.util.List;

class VideoAndPhotoClickListener implements View.OnClickListener {
        final VideoAndPhotoActivity activity;

        VideoAndPhotoClickListener(VideoAndPhotoActivity paramVideoAndPhotoActivity) {
            this.activity = paramVideoAndPhotoActivity;
        }

        @Override
        public void onClick(View paramView) {
            int i = paramView.getId();
            switch (i) {
                case R.id.back_icon:
                case R.id.select_layout:
                    // The state view is refreshed before finishing only on the user's own page,
                    // and only when both adapters exist.
                    if (this.activity.isSelf && this.activity.videoAdapter != null && this.activity.photoAdapter != null) {
                        this.activity.updateStateView();
                    }
                    this.activity.finish();

                    break;

                case R.id.edit_tx:
                case R.id.edit_text_bar:
                    if (this.activity.editMode) {
                        this.activity.exitEditMode();
                        this.activity.editButton.setText(2131558473);
                        this.activity.bottomBar.setVisibility(View.GONE);
                        this.activity.editMode = false;
                    } else {
                        // Edit mode is entered only if at least one photo or video exists, with a
                        // null list counted as empty; the early return also skips the adapter
                        // refresh below.
                        if ((this.activity.photos == null || this.activity.photos.size() == 0) && (this.activity.videos == null || this.activity.videos.size() == 0)) {
                            // Nothing to edit
                            return;
                        }

                        this.activity.editButton.setText(2131558472
                        );
                        this.activity.bottomBar.setVisibility(View.VISIBLE);
                        this.activity.editMode = true;
                    }
                    // Runs after the flag has been updated, so both adapters redraw with the new
                    // mode.
                    this.activity.videoAdapter.setVideos(this.activity.videos, this.activity.editMode);
                    this.activity.photoAdapter.setPics(this.activity.photos, this.activity.editMode);
                    break;

                case R.id.reward_tv:
                case R.id.delete_layout: {
                    final List<String> picIds = new ArrayList<>();
                    final List<String> videoIds = new ArrayList<>();
                    // Collect the ids of the selected videos and pictures
                    for (int i1 = 0; i1 < this.activity.videos.size(); i1++) {
                        if (this.activity.videos.get(i1).isSelected()) {
                            videoIds.add("" + this.activity.videos.get(i1).getVideoId());
                        }
                    }
                    for (int i2 = 0; i2 < this.activity.photos.size(); i2++) {
                        if (this.activity.photos.get(i2).getCover()) {
                            picIds.add("" + this.activity.photos.get(i2).getModifyTime());
                        }
                    }
                    // With nothing selected, a toast is shown instead and no dialog opens.
                    if (picIds.size() == 0 && videoIds.size() == 0) {
                        this.activity.showToast(this.activity.getString(2131558810));
                        return;
                    }

                    // The dialog is stored in the activity's dateFilterView field; the callback
                    // captures these id lists, so the delete uses the selection made at click
                    // time.
                    this.activity.dateFilterView = new InputDialog(this.activity.getContext(), 2131624115);
                    this.activity.dateFilterView.setTitleText(this.activity.getString(2131558811));
                    this.activity.dateFilterView.setOnConfirmListener(new DeleteConfirmCallback(this, videoIds, picIds));
                    this.activity.dateFilterView.show();
                    break;
                }
                case R.id.photo_btn:
                    // Messages 33 and 35 are handled by VideoAndPhotoHandler, which opens the
                    // publish screen for a photo or a video unless edit mode is on.
                    this.activity.mHandler.sendEmptyMessage(33);
                    break;
                case R.id.video_btn:
                    this.activity.mHandler.sendEmptyMessage(35);
                    break;
                case 2131232965:
                    this.activity.listView.smoothScrollToPosition(0);

                    break;
            }
        }
    }
