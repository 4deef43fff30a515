/*
 * Turns each SignLog into a fixed-height sign-in cell styled by its total-day count and signed
 * state. Each bound cell gets a SignItemClickListener that posts back through this adapter's
 * handler. Rows are recycled through a ViewHolder kept as the view tag. The hasSigned flag is
 * shared across getView calls, so how an unsigned cell looks depends on whether a signed cell was
 * rendered before it.
 */
package com.quavirel.tchat.h.sign.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.SignLog;

import java.util.Vector;

public class SignLogAdapter extends BaseAdapter {


    /**
     * The constructor replaces a null argument with an empty Vector, so getCount works from the
     * start.
     */
    private Vector<SignLog> logs;
    private Context context;
    private int itemWidth;
    /**
     * Set to true once getView renders a signed entry, and nothing in this class sets it back to
     * false; it picks between the light and the plain unsigned style.
     */
    private boolean hasSigned = false;// 存在已签数据

    public int mode = 1;

    /**
     * The context must be an Activity, because the display width is read through a cast below; any
     * other Context throws ClassCastException.
     */
    public SignLogAdapter(Context context, Handler handler, Vector<SignLog> logs) {
        if (null == logs) {
            logs = new Vector<SignLog>();
        }

        this.context = context;
        this.logs = logs;
        this.handler = handler;

        // Cell height in pixels is the screen width minus 20dp, split five ways; for example, a
        // 1080 px screen at density 3 gives 20dp = 60 px and (1080 - 60) / 5 = 204.
        itemWidth = dpToPx(context, 20);
        itemWidth = ( ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - itemWidth ) / 5;


    }

    /**
     * Package-private so SignItemClickListener can post its message through it.
     */
    Handler handler;

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ShowToast")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // ViewHolder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_log, null);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.indexText = (TextView) convertView.findViewById(R.id.userNameText);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rlBackground);
            holder.signIcon = (ImageView) convertView.findViewById(R.id.ivSign);
            holder.dotIcon = (ImageView) convertView.findViewById(R.id.ivDo);
            holder.unsignedLayout = (RelativeLayout) convertView.findViewById(R.id.rlUnsign);
            holder.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.signedLayout = (LinearLayout) convertView.findViewById(R.id.llSign);
            holder.dayText = (TextView) convertView.findViewById(R.id.tvDayNumber);
            holder.arrowIcon =(ImageView) convertView.findViewById(R.id.ivArrows);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            // Fixes each cell to the precomputed height while it fills the parent's width.
            holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SignLog log = logs.get(position);

        // Shows the 1-based position, so position 0 shows 1.
        holder.indexText.setText((position + 1) + "");
        // Entries with a total-day count of 1 get the grey index and plain background whether
        // signed or not, and only record hasSigned. In each styled branch the later visibility
        // calls win, which leaves the check icon hidden and the points layout shown.
        if(log.getTotalDays()==1){
            if (log.isSigned()) {
                hasSigned = true;
            }
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.signedLayout.setVisibility(View.GONE);
            holder.unsignedLayout.setVisibility(View.GONE);
            holder.dotIcon.setVisibility(View.GONE);
            holder.signIcon.setVisibility(View.VISIBLE);
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setTextColor(Color.parseColor("#a7a6a8"));
            holder.backgroundLayout.setBackgroundResource(R.drawable.sign_item_bg_unsigned);
            holder.checkIcon.setVisibility(View.GONE);
            holder.signedLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setBackgroundResource(R.drawable.ic_gift_point);
            holder.dayText.setText(log.getPoints() + "");
        }else {
            // Signed entry: green index and points text on the signed background.
            if (log.isSigned()) {
                hasSigned = true;
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.signedLayout.setVisibility(View.GONE);
                holder.unsignedLayout.setVisibility(View.GONE);
                holder.dotIcon.setVisibility(View.GONE);
                holder.signIcon.setVisibility(View.GONE);
                holder.indexText.setVisibility(View.VISIBLE);
                holder.indexText.setTextColor(context.getResources().getColor(R.color.green));
                holder.backgroundLayout.setBackgroundResource(R.drawable.sign_item_bg_signed);
                holder.checkIcon.setVisibility(View.GONE);
                holder.signedLayout.setVisibility(View.VISIBLE);
                holder.arrowIcon.setBackgroundResource(R.drawable.ic_gift_point);
                holder.dayText.setText(log.getPoints() + "");
                holder.dayText.setTextColor(context.getResources().getColor(R.color.green));
            } else if (hasSigned) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.signedLayout.setVisibility(View.GONE);
                holder.unsignedLayout.setVisibility(View.GONE);
                holder.dotIcon.setVisibility(View.GONE);
                holder.signIcon.setVisibility(View.GONE);
                holder.indexText.setVisibility(View.VISIBLE);
                holder.dayText.setTextColor(Color.parseColor("#d5d4d6"));
                holder.backgroundLayout.setBackgroundResource(R.drawable.sign_item_bg_unsigned_light);
                holder.checkIcon.setVisibility(View.GONE);
                holder.signedLayout.setVisibility(View.VISIBLE);
                holder.arrowIcon.setBackgroundResource(R.drawable.ic_gift_point_light);
                holder.dayText.setText(log.getPoints() + "");
            } else {
                // Unsigned entry before any signed one: the index is hidden and the unsigned
                // layout shows the 1-based position instead.
                holder.indexText.setVisibility(View.GONE);
                holder.backgroundLayout.setBackgroundResource(R.drawable.sign_item_bg_unsigned);
                holder.signIcon.setVisibility(View.GONE);
                holder.dotIcon.setVisibility(View.GONE);
                holder.unsignedLayout.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.statusText.setText((position + 1) + "");
            }
        }



        // A new listener is attached on every bind so that the click carries the current position
        // and entry, not those from the row's earlier use.
        convertView.setOnClickListener(new SignItemClickListener(this, log, position));

        return convertView;
    }

    class ViewHolder {
        public ImageView checkIcon;// 已领取
        public TextView indexText;// 日期
        public RelativeLayout backgroundLayout;// 背景
        public ImageView signIcon;// 需要签到的
        public ImageView dotIcon;// 中点
        public RelativeLayout unsignedLayout;// 缺签
        public TextView statusText;// 还未签到
        public LinearLayout signedLayout;// 有签
        public TextView dayText;// 天数
        public ImageView arrowIcon;// 箭头
        public RelativeLayout itemLayout;
    }

    /**
     * The vector is stored by reference, then notifyDataSetChanged makes the list ask for its
     * views again; hasSigned keeps its value from earlier renders.
     */
    public void setLogs(Vector<SignLog> users) {
        this.logs = users;
        super.notifyDataSetChanged();
    }

    /**
     * 换算dpi至pix
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 is 23.
        return (int) (dpValue * scale + 0.5f);
    }

}
