/*
 * Runs the deletion once the user confirms the InputDialog: it shows a loading indicator on the
 * owning activity, then sends one delete request that carries both the selected video ids and
 * picture ids, with the same tag on both calls.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.InputDialog;

import java.util.List;

class DeleteConfirmCallback implements InputDialog.OnConfirmListener {
        final VideoAndPhotoClickListener outer;
        final List picIds;
        final List videoIds;

        /**
         * The second argument is stored as the video ids and the third as the picture ids, which
         * is the order VideoAndPhotoClickListener passes them in.
         */
        DeleteConfirmCallback(VideoAndPhotoClickListener paramVideoAndPhotoClickListener, List paramList1, List paramList2) {
            this.outer = paramVideoAndPhotoClickListener;
            this.picIds = paramList2;
            this.videoIds = paramList1;
        }

        @Override
        public void onConfirm() {
            this.outer.activity.showLoading("dele");

            // Request deletion of the selected videos and pictures
            ApiRequest.deleteMedia(this.videoIds,this.picIds).
                    send(this.outer.activity.getContext(), 223, "dele");
        }
    }
