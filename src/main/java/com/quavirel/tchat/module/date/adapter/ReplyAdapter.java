/*
 * Binds DateMessage replies into reused rows of the date_reply_item layout. getView sets the
 * status layout's top margin, type icon, hint and action buttons from the message status, then
 * fills schedule, address and theme from the linked appointment. Taps, long presses and the accept
 * and reject buttons are turned into Handler messages by small listeners that hold this adapter
 * and a row position, so the handler given to the constructor decides what each action does.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateMessage;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class ReplyAdapter extends ListCallback<DateMessage>
{
    /**
     * Built once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater inflater;
    /**
     * Package-visible so the row listeners in this package can post messages to it.
     */
    Handler handler;
    /**
     * Display width in pixels, read once at construction.
     */
    int screenWidth;
    /**
     * Own copy of the context, used for strings, colours and resources in getView.
     */
    private Context context;

    public ReplyAdapter(Handler handler, Context context, PageList<DateMessage> arr) {
        // Two-argument superclass constructor; the page list supplies the paging keys.
        super(context, arr);
        this.handler = handler;
        this.context = context;
        inflater = LayoutInflater.from(context);//将布局文件转换为视图对象或者java对象
        // Screen width comes from the default display obtained through the window service.
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public String getPageKey() {
        // Paging key held by the page list passed in.
        return getPageList().pageKey;
    }

    /**
     * Caches a reply row's child views; it is stored as the row view's tag.
     */
    public class ViewHolder
    {

        LinearLayout statusLayout;
        TextView hintText;
        RelativeLayout circleLayout;
        ImageView iconView;
        TextView rejectButton;
        TextView locationText;
        TextView timeText;
        TextView statusText;
        LinearLayout actionGroup;
        TextView acceptButton;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;
        // No reusable view: inflate, look up each child once and keep them in the holder.
        if(view == null)
        {
            view = inflater.inflate(R.layout.date_reply_item, null);
            holder = new ViewHolder();
            holder.circleLayout = (RelativeLayout) view.findViewById(R.id.reply_circle_layout);
            holder.statusLayout = (LinearLayout) view.findViewById(R.id.reply_status_layout);
            holder.iconView = (ImageView) view.findViewById(R.id.reply_icon);
            holder.hintText = (TextView) view.findViewById(R.id.reply_hint);
            holder.locationText = (TextView) view.findViewById(R.id.reply_location);
            holder.timeText = (TextView) view.findViewById(R.id.reply_time);
            holder.statusText = (TextView) view.findViewById(R.id.reply_status);
            holder.acceptButton = (TextView) view.findViewById(R.id.reply_accept_btn);
            holder.rejectButton = (TextView) view.findViewById(R.id.reply_reject_btn);
            holder.actionGroup = (LinearLayout) view.findViewById(R.id.reply_action_group);
            view.setTag(holder);
        } else
        {
            // Reused row: take the cached child views from the tag.
            holder = (ViewHolder)view.getTag();
        }

        // Each status branch builds new layout params with a 13dp left margin and a top margin of
        // 20dp, 34dp or 48dp. Statuses 0, 1, 5 and 8 take the icon from iconResMapP and statuses
        // 3, 4 and 9 from iconResMapQ, both keyed by the appointment type id.
        if(getItemAt(pos).getStatus() == 0)
        {
            //消息未接收
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapP.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_wekeshouda);
            holder.hintText.setTextColor(context.getResources().getColor(R.color.main_orange));
            // Status 0 shows only the hint and no action buttons.
            holder.actionGroup.setVisibility(View.GONE);
        } else
        if(getItemAt(pos).getStatus() == 1)
        {
            //消息正在接受中
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Status 1 is the only one with a 34dp top margin, between the 20dp and 48dp of the
            // other statuses.
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(34), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapP.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_shouda);
            holder.hintText.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.actionGroup.setVisibility(View.GONE);
        } else
        if(getItemAt(pos).getStatus() == 3)
        {
            //被拒绝
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapQ.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_wekeping);
            holder.hintText.setTextColor(Color.parseColor("#a7a6a8"));
            // Status 3 turns the accept button into a grey, non-clickable label: its listener and
            // background are removed, and the reject button is hidden.
            holder.acceptButton.setText(R.string.pushdate_jujue);
            holder.acceptButton.setOnClickListener(null);
            holder.acceptButton.setTextColor(Color.parseColor("#a7a6a8"));
            holder.acceptButton.setBackgroundResource(0);
            holder.rejectButton.setVisibility(View.GONE);
            holder.actionGroup.setVisibility(View.VISIBLE);
        } else
        if(getItemAt(pos).getStatus() == 4)
        {
            //消息已读
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapQ.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_ping);
            holder.hintText.setTextColor(Color.parseColor("#a7a6a8"));
            holder.actionGroup.setVisibility(View.GONE);
        } else
        if(getItemAt(pos).getStatus() == 5)
        {
            //已经忽略
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            // Status 5 is drawn exactly like status 0: same margin, icon map, hint and colour.
            holder.iconView.setImageResource(MyApplication.iconResMapP.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_wekeshouda);
            holder.hintText.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.actionGroup.setVisibility(View.GONE);
        } else
        if(getItemAt(pos).getStatus() == 8)
        {
            //消息接受
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapP.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_wekeshouda);
            holder.hintText.setTextColor(context.getResources().getColor(R.color.main_orange));
            // Status 8 sets every button property that the 3 and 9 branches strip, text, colours,
            // backgrounds, visibility and listeners, because a reused row may arrive from one of
            // those states.
            holder.acceptButton.setText(R.string.pushdate_jieshou);
            holder.rejectButton.setText(R.string.pushdate_hulve);
            holder.acceptButton.setTextColor(Color.parseColor("#ffffff"));
            holder.rejectButton.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.acceptButton.setBackgroundResource(R.drawable.photoalbum_upload_photos_bg);
            holder.rejectButton.setBackgroundResource(R.drawable.photoalbum_upload_photos_bg_two);
            holder.actionGroup.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
            // Both listeners keep the position and fetch the item only when clicked.
            holder.acceptButton.setOnClickListener(new AcceptClickListener( ReplyAdapter.this, pos));
            holder.rejectButton.setOnClickListener(new RejectClickListener( ReplyAdapter.this, pos));
        } else
        if(getItemAt(pos).getStatus() == 9)
        {
            //已忽略
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.screenInfo.dpToPx(13), MyApplication.screenInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params);
            holder.iconView.setImageResource(MyApplication.iconResMapQ.get(getItemAt(pos).getAppointment().getTypeId()));
            holder.hintText.setText(R.string.pushdate_wekeping);
            holder.hintText.setTextColor(Color.parseColor("#a7a6a8"));
            // Status 9 matches status 3 but labels the disabled button with the ignore text.
            holder.acceptButton.setText(R.string.pushdate_hulve);
            holder.acceptButton.setBackgroundResource(0);
            holder.acceptButton.setOnClickListener(null);
            holder.acceptButton.setTextColor(Color.parseColor("#a7a6a8"));
            holder.rejectButton.setVisibility(View.GONE);
            holder.actionGroup.setVisibility(View.VISIBLE);
        }
        // Formatted time of the linked appointment; getCount() then labels it: 1, 3, 4 and 5
        // append a fixed word, 2 inserts it into a format string, and 0 shows the full date and
        // time instead.
        String time=TimeFormatter.formatTime(getItemAt(pos).getAppointment().getDateTime());
        common.util.Logger.debug("xxx","dapter"+time);
        //根据周来显示
        if(getItemAt(pos).getAppointment().getCount()==1){
            holder.timeText.setText(time + " " + context.getString(R.string.week_sunday));
        }else if(getItemAt(pos).getAppointment().getCount()==2){
            holder.timeText.setText(String.format(context.getString(R.string.week_everyday), time));
        }else if(getItemAt(pos).getAppointment().getCount()==3){
            holder.timeText.setText(time + " " + context.getString(R.string.week_week));
        }else if(getItemAt(pos).getAppointment().getCount()==4){
            holder.timeText.setText(time + " " + context.getString(R.string.week_month));
        }else if(getItemAt(pos).getAppointment().getCount()==5){
            holder.timeText.setText(time + " " + context.getString(R.string.week_year));
        }else if(getItemAt(pos).getAppointment().getCount()==0){
            holder.timeText.setText(TimeFormatter.formatDateTime(getItemAt(pos).getAppointment().getDateTime()));
        }
        // A non-zero appointment timestamp gives the address the filled background and white text;
        // zero clears the background and uses grey text.
        if (getItemAt(pos).getAppointment().getTimestamp() != 0)
        {
            holder.statusText.setBackgroundResource(R.drawable.date_like_bg);
            holder.statusText.setTextColor(Color.parseColor("#ffffff"));
        } else
        {
            holder.statusText.setBackgroundResource(0);
            holder.statusText.setTextColor(Color.parseColor("#a7a6a8"));
        }
        holder.statusText.setText(getItemAt(pos).getAppointment().getAddress());
        holder.locationText.setText(getItemAt(pos).getAppointment().getTheme());
        // A tap posts code 35 through ReportClickListener; a long press goes to
        // ItemLongClickListener, which posts code 50 only for statuses 0, 4 and 5.
        holder.circleLayout.setOnClickListener(new ReportClickListener(this, pos));
        holder.circleLayout.setOnLongClickListener(new ItemLongClickListener(this, pos));
        return view;
    }

    @Override
    public String getItemKey(DateMessage dateMessage)
    {
        return null;
    }

    @Override
    public String getDefaultPageKey()
    {
        // Key of the first page.
        return "0";
    }
}
