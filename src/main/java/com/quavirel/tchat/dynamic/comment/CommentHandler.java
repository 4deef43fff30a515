/*
 * Handles the dynamics list's message codes by updating the shared state of
 * DynamicCommentFragment, which passes this handler to its DynamicListAdapter. Codes 510 and 511
 * open the comment input and record the target dynamic, position and offset.
 * SendCommentClickListener and ScrollToSelectionTask read those values later. Code 512 asks the
 * user to confirm deleting a comment. Code 600 toggles a like locally and then schedules the like
 * request. Code 601 starts deleting a dynamic, and the reply reaches the fragment's onResponse as
 * action 114. The remaining codes open the detail screen or show toasts.
 */
package com.quavirel.tchat.dynamic.comment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicDetailActivity;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.BaseFragment;

import java.util.ArrayList;

class CommentHandler extends Handler {
    final DynamicCommentFragment fragment;

    CommentHandler(DynamicCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            case 411:
                intent = new Intent(this.fragment.getActivity(), TchatDynamicDetailActivity.class);
                // msg.obj carries the page-list index as an Integer. The detail screen receives
                // only the selected dynamic, wrapped in a one-element list, plus that index under
                // "p".
                int index = ((Integer) msg.obj).intValue();
                Dynamic selected = (Dynamic) this.fragment.listAdapter.pageList.getList().get(index);
                ArrayList list = new ArrayList();
                list.add(selected);
                intent.putExtra("dynamic", list);
                intent.putExtra("p", index);
                this.fragment.startActivity(intent);
                break;
            case 412:
                this.fragment.showToast(this.fragment.getString(R.string.comment_has_deleted));
                break;
            case 510:
                this.fragment.inputLayout.setVisibility(0);
                this.fragment.inputContainer.setVisibility(0);
                this.fragment.commentInput.setFocusable(true);
                this.fragment.commentInput.requestFocus();
                this.fragment.commentInput.setHint(R.string.input_tip4);
                // The "-1" tag tells SendCommentClickListener to post a new comment on the dynamic
                // rather than a reply.
                this.fragment.commentInput.setTag("-1");
                this.fragment.showInput();
                // arg1 is a list-view position one ahead of the page-list index, so position 3
                // selects page entry 2 below. arg2 is the offset that ScrollToSelectionTask keeps
                // between the item and the bottom of the list.
                this.fragment.position = msg.arg1;
                this.fragment.offset = msg.arg2;
                this.fragment.dynamic = (Dynamic) this.fragment.listAdapter.pageList.getList().get(this.fragment.position -1);
                this.fragment.scrollToSelection();
                break;
            case 511:
                this.fragment.replyTo = (DynamicComment) msg.obj;
                this.fragment.inputLayout.setVisibility(0);
                this.fragment.inputContainer.setVisibility(0);
                this.fragment.commentInput.setFocusable(true);
                this.fragment.commentInput.requestFocus();
                // The tag is overwritten two lines below with the reply target's content. Any
                // value other than "-1" makes the send button post a reply.
                this.fragment.commentInput.setTag("1");
                this.fragment.commentInput.setHint(this.fragment.getString(R.string.input_tip3) + this.fragment.replyTo.getName() + ":");
                this.fragment.commentInput.setTag(this.fragment.replyTo.getContent());
                this.fragment.showInput();
                this.fragment.position = msg.arg1;
                this.fragment.offset = msg.arg2;
                this.fragment.dynamic = (Dynamic) this.fragment.listAdapter.pageList.getList().get(this.fragment.position -1);
                // For replies the offset grows by the header_layout_height dimension, so
                // ScrollToSelectionTask places the item that much higher.
                this.fragment.offset = (int) ((float) this.fragment.offset + this.fragment.getResources().getDimension(R.dimen.header_layout_height));
                this.fragment.scrollToSelection();
                break;
            case 512:
                this.fragment.selectedComment = (DynamicComment) msg.obj;
                this.fragment.commentIndex = msg.arg1;
                // The dialog is built once and then reused. Its first showing gets a
                // CommentDeleteListener. Later showings, when the dialog is closed, get a
                // CommentRemoveListener. A message that arrives while the dialog is open does
                // nothing.
                if (this.fragment.commentDialog == null) {
                    this.fragment.commentDialog = new ConfirmActionDialog(this.fragment.getActivity(), R.style.MyDialog);
                    this.fragment.commentDialog.setTitleText(this.fragment.getString(R.string.delete_comment_tip));
                    this.fragment.commentDialog.setOnConfirmListener(new CommentDeleteListener(this));
                    this.fragment.commentDialog.show();
                } else if (!this.fragment.commentDialog.isShowing()) {
                    this.fragment.commentDialog.setTitleText(this.fragment.getString(R.string.delete_comment_tip));
                    this.fragment.commentDialog.setOnConfirmListener(new CommentRemoveListener(this));
                    this.fragment.commentDialog.show();
                }
                break;
            case 513:
                BaseFragment page = this.fragment;
                String message;
                if (MyApplication.userDataConfig.hasSwitchedMode()) {
                    message = this.fragment.getString(R.string.switch_anonymous_to_normal_mode1);
                } else {
                    message = this.fragment.getString(R.string.switch_anonymous_to_normal_mode);
                }

                page.showToast(message);
                break;
            case 600:
                // Here msg.obj indexes the page list directly, without the one-position shift used
                // by 510 and 511.
                int likeIndex = ((Integer) msg.obj).intValue();
                // The like is toggled before the server answers. If the dynamic was liked, the
                // count drops by one and the current user is removed from the liked users. If not,
                // the count rises by one and the user is inserted first.
                if (this.fragment.listAdapter.pageList.get(likeIndex).getLiked()) {
                    this.fragment.listAdapter.pageList.get(likeIndex).setLiked(Boolean.valueOf(false));
                    ((Dynamic) this.fragment.listAdapter.pageList.getList().get(likeIndex)).setLikeCount(((Dynamic) this.fragment.listAdapter.pageList.getList().get(likeIndex)).getLikeCount() - 1);

                    // Every entry matching the current user is removed; the index steps back
                    // after a removal so the next entry is not skipped.
                    for (int userIndex = 0; userIndex < this.fragment.listAdapter.pageList.get(likeIndex).getLikedUsers().size(); ++userIndex) {
                        if (((TchatUser) this.fragment.listAdapter.pageList.get(likeIndex).getLikedUsers().get(userIndex)).getUserId().longValue() ==
                                MyApplication.getUserIdValue().longValue()) {
                            this.fragment.listAdapter.pageList.get(likeIndex).getLikedUsers().remove(userIndex--);
                        }
                    }
                } else {
                    this.fragment.listAdapter.pageList.get(likeIndex).setLiked(Boolean.valueOf(true));
                    ((Dynamic) this.fragment.listAdapter.pageList.getList().get(likeIndex)).setLikeCount(((Dynamic) this.fragment.listAdapter.pageList.getList().get(likeIndex)).getLikeCount() + 1);
                    TchatUser user = new TchatUser();
                    user.setUserId(MyApplication.getUserIdValue());
                    user.setName(MyApplication.currentUser.getName());
                    this.fragment.listAdapter.pageList.get(likeIndex).getLikedUsers().add(0, user);
                }

                this.fragment.listAdapter.notifyDataSetChanged();
                // LikeRequestTask reads the liked state when it runs 100 ms later, so it sees the
                // state after this toggle.
                this.fragment.handler.postDelayed(new LikeRequestTask(this, likeIndex), 100L);
                break;
            case 601:
                // The dynamic is kept so that the 114 reply in onResponse can remove it from the
                // page list.
                this.fragment.dynamic = (Dynamic) msg.obj;
                this.fragment.setLoadingMessage(null);
                ApiRequest request = ApiRequest.deleteDynamic(this.fragment.dynamic.getDynamicId());
                BaseFragment target = this.fragment;
                target.showLoading();
                request.send(target, 114);
        }

    }
}
