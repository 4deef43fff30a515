/*
 * Handles actions from reply-list items on ReplyListActivity, chosen by message.what. Item actions
 * store message.obj as currentReply or selectedReply, and some store arg1 as replyIndex. Each
 * action then calls back into the activity, opens an IM private chat, or shows a confirmation
 * dialog whose two adapters read selectedReply. Codes without a case are ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

import io.rong.imkit.RongIM;

class ReplyListHandler extends Handler {
    final ReplyListActivity owner;

    ReplyListHandler(ReplyListActivity replylistactivity) {
        super();
        owner = replylistactivity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void handleMessage(Message message) {
        switch(message.what) {

        case 41:
            AnalyticsEvents.trackAgreeDate(1);
            owner.currentReply = (ReplyMessage)message.obj;
            owner.replyIndex = message.arg1;
            Logger.debug("xxx", (new StringBuilder()).append("同意约会限制次数： ").append(MyApplication.userDataConfig.getAgreeLimit()).append("    已同意过次数").append(MyApplication.userDataConfig.getAgreedCount()).toString());
            // An agree limit of -1 means no cap. Otherwise, once the agreed count reaches the
            // limit, the user is sent to the membership page instead of agreeing. Example: limit 3
            // with 3 already agreed opens MemberActivity, while 2 agreed sends the agree request
            // with code 114.
            if(MyApplication.userDataConfig.getAgreeLimit() == -1)
                owner.requestAgree(owner.currentReply.getReplyId(), owner.dateId, null, null, 114);
            else
            if(MyApplication.userDataConfig.getAgreedCount() >= MyApplication.userDataConfig.getAgreeLimit())
                owner.openActivity(MemberActivity.class, "jump_class_after_openvip_success", ReplyListActivity.class);
            else
                owner.requestAgree(owner.currentReply.getReplyId(), owner.dateId, null, null, 114);
            break;

        case 42:
            owner.currentReply = (ReplyMessage)message.obj;
            owner.replyIndex = message.arg1;
            AnalyticsEvents.trackReplyConfirm();
            owner.sendConfirm(owner.currentReply.getReplyId());
            break;

        case 34:
            // This case sets selectedReply rather than currentReply because ReplyConfirmAdapter
            // and ReplyCancelAdapter read selectedReply when the dialog's buttons are pressed.
            owner.selectedReply = (ReplyMessage)message.obj;
            owner.holderView = new ConfirmActionDialog(owner, 2131624115);
            owner.holderView.setTitleText(owner.getString(R.string.sure_confirm));
            owner.holderView.setMessage(owner.getString(R.string.confirm_appointment));
            // 点击确认
            owner.holderView.setOnConfirmListener(new ReplyConfirmAdapter(this));
            // 点击取消
            owner.holderView.setOnCancelListener(new ReplyCancelAdapter(this));
            owner.holderView.show();
            break;

        case 35:
            owner.currentReply = (ReplyMessage)message.obj;
            // The chat target is the reply author's id as a string, and the author's name is
            // passed as the chat title.
            RongIM.getInstance().startPrivateChat(owner.getContext(), (new StringBuilder()).append("").append(owner.currentReply.getUser().getUserId()).toString(), owner.currentReply.getUser().getName());
            break;

        case 43:
            ReplyMessage replymessage = (ReplyMessage)message.obj;
            // Only the reply's goods list is passed on to the dialog.
            owner.showGoodsDialog(replymessage.getGoods());
            break;

        case 33:
            if(owner.payDialog != null && owner.payDialog.isShowing())
                break;
            break;
        }
    }
}
