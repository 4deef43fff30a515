/*
 * Opens TchatOthersHomeActivity for the message's user on tap. The user id goes through the
 * preference store under "othersHome_userId", not as an Intent extra, so it is written before
 * startActivity is called and the intent itself carries no extras.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;

class  OthersHomeClickListener implements View.OnClickListener
{

    final ReplyMessageAdapter voicePlayer;
    final ReplyMessage message;

    OthersHomeClickListener(ReplyMessageAdapter player1, ReplyMessage message)
    {
        voicePlayer = player1;
        this.message = message;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        core.util.PreferenceStore.putLong("othersHome_userId", message.getUser().getUserId().longValue());
        intent.setClass(voicePlayer.context, TchatOthersHomeActivity.class);
        voicePlayer.context.startActivity(intent);
    }
}
