/*
 * Shows a list of date themes as fixed-height cover cards and reports taps to a Handler supplied
 * by the owner. The constructor computes one row height and one top margin from the shared screen
 * info. getView gives every row that height, adds the margin only to the first row, and reuses
 * inflated rows through a view holder kept in the row's tag. Each bind attaches a fresh
 * ThemeClickListener that posts the row's position and theme to the handler, and updateThemes
 * swaps the backing list and redraws.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class DateThemeAdapter extends BaseAdapter {
    /**
     * Holds the row's child views, looked up once when the row is inflated and read back from the
     * tag when the row is recycled.
     */
    class ThemeViewHolder {
        public SimpleDraweeView cover;
        public TextView countLabel;
        public ImageView hotIcon;
        public ImageView newIcon;
        public RelativeLayout root;
        public TextView unusedLabel;

        ThemeViewHolder() {
        }
    }

    private Context context;
    Handler handler;
    private int itemHeight;
    private ScreenInfo screen;
    private List<DateThemeInfo> themes;
    private int topMargin;

    public DateThemeAdapter(Context context, List<DateThemeInfo> themes, Handler handler) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (themes == null) {
            themes = new ArrayList<>();
        }
        this.themes = themes;
        this.handler = handler;
        this.screen = MyApplication.screenInfo;
        // Item height keeps the 710x300 cover ratio across the screen width minus margins
        this.itemHeight = (this.screen.screenWidth - screen.dpToPx(20)) * 300 / 710;
        this.topMargin = screen.dpToPx(10);
    }

    public int getCount() {
        return this.themes.size();
    }

    /**
     * Returns the position boxed as an Integer, not the theme; code that needs the DateThemeInfo
     * has to index the list itself.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        DateThemeInfo info = themes.get(position);
        if (convertView == null) {
            holder = new ThemeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_own_date_theme, null);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.themeLayout);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.picture);
            holder.unusedLabel = (TextView) convertView.findViewById(R.id.unusedLabel);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.newIcon);
            holder.hotIcon = (ImageView) convertView.findViewById(R.id.hotIcon);
            holder.countLabel = (TextView) convertView.findViewById(R.id.authorLabel);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        // New params on each bind: -2 is wrap-content width and the height is itemHeight. Only
        // position 0 gets the top margin, so a recycled first row does not carry its margin to
        // another position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, this.itemHeight);
        if (position == 0) {
            params.topMargin = this.topMargin;
        }
        holder.root.setLayoutParams(params);
        holder.cover.setImageURI(Uri.parse(UrlUtils.getFullUrl(info.getName())));
        holder.unusedLabel.setVisibility(View.GONE);
        holder.countLabel.setText(String.format(context.getString(R.string.i_count), new Object[]{Integer.valueOf(info.getCount())}));
        holder.newIcon.setVisibility(info.getHot().booleanValue() ? View.VISIBLE : View.GONE);
        holder.hotIcon.setVisibility(info.getRecommended().booleanValue() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures the current position and theme, because a recycled
        // row may now show a different item.
        convertView.setOnClickListener(new ThemeClickListener(this, position, info));
        return convertView;
    }

    /**
     * A null list keeps the current data, but the list is still told to redraw.
     */
    public void updateThemes(List<DateThemeInfo> themes) {
        if (themes != null) {
            this.themes = themes;
        }
        super.notifyDataSetChanged();
    }
}
