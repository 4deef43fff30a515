package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.UserClickSpan;
import com.quavirel.tchat.utils.MyApplication;

import java.util.ArrayList;

/**
 * The comments of a dynamic on its detail page: "name: text", or "name reply target: text" for
 * replies, the names opening the users' homes. Only the author, the writer and the one replied
 * to read the text; others see dynamic_finished. A comment holds its writer's id in getContent(),
 * its text in getTime(), the reply target's name in getUserId() and id in getParentId() ("-1"
 * for a comment on the dynamic itself).
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final long authorId;
    private ArrayList<DynamicComment> items;

    public CommentAdapter(Context context, Dynamic dynamic, Handler handler, Long authorId) {
        this.context = context;
        // A null author id becomes 0.
        this.authorId = authorId == null ? 0 : authorId;
        // A null comment list becomes an empty one, so getCount never sees null.
        this.items = dynamic.getComments() == null ? new ArrayList<DynamicComment>() : dynamic.getComments();
    }

    public void setItems(ArrayList<DynamicComment> items) {
        this.items = items == null ? new ArrayList<DynamicComment>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item_comment, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.name_comments);
        // Without LinkMovementMethod the name spans would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        DynamicComment comment = items.get(position);
        String name = comment.getName() == null ? "" : comment.getName();
        String text = comment.getTime() == null ? "" : comment.getTime();
        // With no signed-in user, me is "" and cannot equal the "0" string of a null author id.
        String me = MyApplication.currentUser == null ? "" : "" + MyApplication.currentUser.getUserId();
        // Text stays readable only for the dynamic's author, the comment's writer (getContent) and
        // the one replied to (getParentId).
        if (!me.equals("" + authorId) && !TextUtils.equals(me, comment.getContent())
                && !TextUtils.equals(me, comment.getParentId())) {
            text = context.getString(R.string.dynamic_finished);
        }
        SpannableString span;
        // A null parent id or "-1" means a comment on the dynamic itself, with no reply target.
        if (comment.getParentId() == null || "-1".equals(comment.getParentId())) {
            span = new SpannableString(name + "：" + text);
        } else {
            String reply = context.getString(R.string.dynamic_reply);
            String target = comment.getUserId() == null ? "" : comment.getUserId();
            span = new SpannableString(name + reply + target + "：" + text);
            // The target starts right after name and reply. For example, name "Ann" and a two-char
            // reply put target "Bo" at 5..7.
            int start = name.length() + reply.length();
            span.setSpan(new UserClickSpan(context, comment.getParentId(), target), start, start + target.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The writer's name always gets a span over 0..name.length, in both layouts.
        span.setSpan(new UserClickSpan(context, comment.getContent(), name), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        return convertView;
    }
}
