/*
 * Paged list adapter over the page list held by ListCallback. It supplies the page and item keys
 * the base class works with and binds each dynamic onto a reusable DynamicItemView. Each bind sets
 * the row's position, handler, text, photo, like and comment state, and more-button listener
 * again, because a recycled row still holds the dynamic it showed before.
 */
package com.quavirel.tchat.ui.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.dynamic.view.DynamicItemView;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

/**
 * Rows of a user's dynamics (DynamicItemView): author, text, picture or video cover, likes and
 * comments. The rows send their actions to the handler: 411 open, 510/511/512/513 comment, reply,
 * delete comment, 600 like; the more button of one's own dynamic sends 601 (obj = the dynamic) to
 * delete it. Pages are keyed by the server's page key, "0" being the first page.
 */
public class DynamicListAdapter extends ListCallback<Dynamic> {

    private final Handler handler;
    private ListView listView;

    public DynamicListAdapter(Context context, Handler handler, PageList<Dynamic> pageList, String cacheKey) {
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public String getPageKey() {
        return pageList.pageKey;
    }

    @Override
    public String getDefaultPageKey() {
        return "0";
    }

    @Override
    public String getItemKey(Dynamic item) {
        // Items are keyed by their dynamic id as text; id 42, for example, gives "42".
        return "" + item.getDynamicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicItemView item;
        if (convertView == null) {
            item = new DynamicItemView(context);
            convertView = item.rootView;
            // The item view is stored as the row's tag, so a recycled row can be bound again
            // without being rebuilt.
            convertView.setTag(item);
        } else {
            item = (DynamicItemView) convertView.getTag();
        }
        final Dynamic dynamic = pageList.get(position);
        TchatUser user = dynamic.getUser();
        item.setPosition(position);
        item.setHandler(handler);
        item.setDynamic(dynamic);
        if (user != null) {
            item.bindUser(user);
            item.nameText.setText(user.getName());
            item.avatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
        }
        item.titleText.setText(dynamic.getContent());
        // A null or empty text hides the title line instead of leaving a blank gap.
        item.titleText.setVisibility(TextUtils.isEmpty(dynamic.getContent()) ? View.GONE : View.VISIBLE);
        item.timeText.setText(dynamic.getTime());

        // getAge() is the kind of dynamic: 0 video, 1 pictures; getTitle() is its first image or
        // the video's cover.
        if ((dynamic.getAge() != null && (dynamic.getAge() == 0 || dynamic.getAge() == 1))
                && !TextUtils.isEmpty(dynamic.getTitle())) {
            // For example, age 1 with a title shows the photo without the cover icon, and age 0
            // shows it with the icon. Age 2 or an empty title hides the photo area.
            item.photoLayout.setVisibility(View.VISIBLE);
            item.bgImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(dynamic.getTitle())));
            item.coverIcon.setVisibility(dynamic.getAge() == 0 ? View.VISIBLE : View.GONE);
        } else {
            item.photoLayout.setVisibility(View.GONE);
        }

        // A null liked flag counts as not liked.
        item.bindLike(dynamic.getLiked() != null && dynamic.getLiked());
        item.likeCountText.setText("" + dynamic.getLikeCount());
        // The comment counter and bindComments both use getShareCount.
        item.commentCountText.setText("" + dynamic.getShareCount());
        item.bindComments(dynamic.getComments(), dynamic.getShareCount(), user == null ? null : user.getUserId());
        item.bindReplyClick();

        // The dynamic counts as one's own only when both user ids exist and equals finds them
        // equal. A missing user or id hides the more button.
        boolean own = user != null && MyApplication.currentUser != null
                && user.getUserId() != null && user.getUserId().equals(MyApplication.currentUser.getUserId());
        item.moreButton.setVisibility(own ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, and it captures this row's dynamic.
        item.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(601, dynamic).sendToTarget();
            }
        });
        return convertView;
    }
}
