/*
 * Sends the like update for one dynamic, posted by CommentHandler 100 ms after it toggled the like
 * locally. The liked state is read when the task runs: a liked dynamic sends 0 and an unliked one
 * sends 1. The loading dialog is shown first, and the reply reaches the fragment as action 113.
 */
package com.quavirel.tchat.dynamic.comment;

import com.quavirel.tchat.api.ApiRequest;

import frame.base.BaseFragment;

class LikeRequestTask implements Runnable {
    final int position;
    final CommentHandler handler;

    LikeRequestTask(CommentHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public void run() {
        ApiRequest request;
        BaseFragment page;
        if (this.handler.fragment.listAdapter.pageList.get(this.position).getLiked()) {
            request = ApiRequest.updateLike(this.handler.fragment.listAdapter.pageList.get(this.position).getDynamicId(), 0);
            page = this.handler.fragment;
            page.showLoading();
            request.send(page, 113);
        } else {
            request = ApiRequest.updateLike(this.handler.fragment.listAdapter.pageList.get(this.position).getDynamicId(), 1);
            page = this.handler.fragment;
            page.showLoading();
            request.send(page, 113);
        }

    }
}
