/*
 * Binds each AppointmentMessage of a paged list into a recycled list row: status badge, partner
 * profile, theme text wrapped over up to three lines, schedule, discount, distance and rating.
 * getView inflates a row and caches its views in a ViewHolder once, then rebinds every field on
 * each call. It sets fresh click listeners each time so a reused row points at its current item.
 * Wrap widths come from the screen width and measured text, so they are recomputed on every bind.
 * Paging uses the page list's key, "0" as the default page and each item's update time as its key.
 */
package com.quavirel.tchat.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.FrameActivity;
import frame.base.ListCallback;
import frame.base.bean.PageList;

import java.io.Serializable;

public class PushListDateAdapter extends ListCallback<AppointmentMessage> implements Serializable {

    /**
     * Cast from the constructor's activity, so construction throws ClassCastException unless the
     * activity is a FrameActivity; getView reads resources through it.
     */
    private final FrameActivity hostActivity;
    /**
     * Partner avatar URL of the most recently bound row, overwritten on every getView call.
     */
    private String avatarUrl;
    /**
     * Screen width in pixels from MyApplication.screenInfo, the base for both title wrap widths.
     */
    private int screenWidth;
    private int thumbWidth;
    /**
     * Evaluates to 0, so every width2 + extraPadding sum equals width2.
     */
    private int extraPadding;
    /**
     * Measured pixel width of the subject text of the row being bound; it narrows the first title
     * line.
     */
    private float nameWidth;
    /**
     * Characters of the remaining theme text that fit on the body line, rewritten on each bind.
     */
    private int breakIndex;
    /**
     * Card height in pixels, recomputed from 164dp on every bind.
     */
    private int itemHeight;
    /**
     * Field initializers run after the superclass constructor returns, so this uses the inherited
     * context as the superclass left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * Stays null with the three-argument constructor; only the four-argument one sets it.
     */
    Handler handler;

    /**
     * Reads MyApplication.screenInfo, so that static must be populated before an adapter is built.
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> arr, String tag) {
        super(activity, arr, tag);
        hostActivity = (FrameActivity) activity;
        screenWidth = MyApplication.screenInfo.screenWidth;
        thumbWidth = MyApplication.screenInfo.screenHeight * (MyApplication.screenInfo.dpToPx(90) / 288);
        extraPadding = screenWidth * 0;
    }

    /**
     * Same setup as the three-argument constructor, plus storing the handler in the
     * package-visible field.
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> arr, String tag, Handler handler) {
        super(activity, arr, tag);
        hostActivity = (FrameActivity) activity;
        screenWidth = MyApplication.screenInfo.screenWidth;
        thumbWidth = MyApplication.screenInfo.screenHeight * (MyApplication.screenInfo.dpToPx(90) / 288);
        extraPadding = screenWidth * 0;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No reusable row: inflate the layout, look up every child view once and keep them in a
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_date_message_list_item, null);
            holder=new ViewHolder();
            holder.themeContainer = (LinearLayout) convertView.findViewById(R.id.adami_distance_money_container);
            holder.cityText = (TextView) convertView.findViewById(R.id.adami_city);
            holder.levelBackground = (LinearLayout) convertView.findViewById(R.id.adami_distance_container);
            holder.thumbnailImage = (SimpleDraweeView) convertView.findViewById(R.id.adami_thumb);
            holder.nameText = (TextView) convertView.findViewById(R.id.adami_name);
            holder.verifiedBadge = (TextView) convertView.findViewById(R.id.adami_isFlag);
            holder.titleText = (TextView) convertView.findViewById(R.id.adami_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.adami_desc);
            holder.distanceText = (TextView) convertView.findViewById(R.id.adami_distance_time);
            holder.tagText = (TextView) convertView.findViewById(R.id.adami_distance_city);
            holder.subjectText= (TextView) convertView.findViewById(R.id.adami_subject);
            holder.priceText = (TextView) convertView.findViewById(R.id.adami_price);
            holder.countText = (TextView) convertView.findViewById(R.id.adami_count);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.adami_male);
            holder.ageText = (TextView) convertView.findViewById(R.id.adami_age);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.adami_star);
            holder.infoText = (TextView) convertView.findViewById(R.id.adami_distance);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.adami_status);
            holder.dateText= (TextView) convertView.findViewById(R.id.adami_status_text);
            holder.viewCountText = (TextView) convertView.findViewById(R.id.adami_viewCount);
            holder.positiveRating = (RatingBar) convertView.findViewById(R.id.adami_rating_likes);
            holder.negativeRating = (RatingBar) convertView.findViewById(R.id.adami_rating_dislikes);
            holder.genderContainer = (LinearLayout) convertView.findViewById(R.id.adami_male_container);
            holder.priceContainer = (LinearLayout) convertView.findViewById(R.id.adami_money_container);
            holder.badgeContainer = (LinearLayout) convertView.findViewById(R.id.adami_discount_container);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.adami_image_container);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.adami_image);
            holder.typeText = (TextView) convertView.findViewById(R.id.adami_type);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.adami_type_container);
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.adami_container2);
            holder.footerBackground = (RelativeLayout) convertView.findViewById(R.id.adami_detail);
            holder.extraText = (TextView) convertView.findViewById(R.id.adami_desc2);
            holder.iconView = (ImageView) convertView.findViewById(R.id.adami_discount_icon);
            holder.statusContainer = (LinearLayout) convertView.findViewById(R.id.adami_status_container);
            holder.statusText = (TextView) convertView.findViewById(R.id.adami_statuts_date);
            holder.overflowContainer = (LinearLayout) convertView.findViewById(R.id.file_overflow);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbWidth, -1);
            // The holder rides on the row view as its tag, so later binds of this view skip
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppointmentMessage curMsg = getItemAt(position);
        // Reset to visible first, because an earlier bind of a reused row may have hidden the
        // badge.
        holder.statusContainer.setVisibility(View.VISIBLE);
        // The badge is hidden when the partner is the signed-in user; longValue() compares the
        // numbers rather than Long references. No later branch sets it visible again, so it stays
        // hidden.
        if (curMsg.getPartner().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()){
            holder.statusContainer.setVisibility(View.GONE);
        }
        // getMinAge() == 1 takes precedence over the getUserAge() switch; the null check comes
        // first because comparing a null Integer would unbox it and throw.
        if (curMsg.getMinAge()!=null&&curMsg.getMinAge() == 1){
            holder.statusText.setText(R.string.date_queta);
            holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_red);
        }else if(curMsg.getUserAge()==null) {
            holder.statusContainer.setVisibility(View.GONE);
        }else  {
            // Cases 4, 5 and 6 share one label and the red background; only case 0 uses the deep
            // background.
            switch (curMsg.getUserAge()) {
                case 0:
                    holder.statusText.setText(R.string.date_yikanjian);
                    holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_deep);
                    break;
                case 1:
                    holder.statusText.setText(R.string.date_quxiaolaxin);
                    holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_red);
                    break;
                case 2:
                    holder.statusText.setText(R.string.date_yilaxin);
                    holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_red);
                    break;
                case 3:
                    holder.statusText.setText(R.string.date_jieshu);
                    holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_red);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.statusText.setText(R.string.date_jujue);
                    holder.statusContainer.setBackgroundResource(R.drawable.date_status_bg_red);
                    break;

            }
        }
        // The badge listener gets the position and the row listener the message itself; both are
        // new on each bind so a reused row never keeps a listener aimed at an earlier item.
        holder.statusContainer.setOnClickListener(new MyDateClickListener(this,position));
        convertView.setOnClickListener(new AppointmentClickListener(this,curMsg));

        // State 1 shows the badge container, and any other state hides it.
        if (curMsg.getState()==1){
            holder.badgeContainer.setVisibility(View.VISIBLE);
        }else{
            holder.badgeContainer.setVisibility(View.GONE);
        }
        // A non-null tag is an image path expanded to a full URL for the inline image; null hides
        // the whole image container.
        String tag=curMsg.getTag();
        if (tag!=null){
           holder.avatarImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(tag)));
            holder.imageContainer.setVisibility(View.VISIBLE);
        }else{
            holder.imageContainer.setVisibility(View.GONE);
        }

        curMsg.getPayStatus();
        String location= curMsg.getLocation();
        holder.subjectText.setText(location);
        // The subject's measured width is subtracted from the space left for the first title line
        // beside it.
        nameWidth=measureTextWidth(holder.subjectText,curMsg.getLocation());
        // First title line width: screen minus subject minus 174dp. At 1080px wide, density 3 and
        // a 120px subject this is 1080 - 120 - 522 = 438px.
        int width1=(int)(screenWidth-nameWidth-MyApplication.screenInfo.dpToPx(174));
        // Width for the lines under the title: screen minus 166dp, 1080 - 498 = 582px in the same
        // example.
        int width2=screenWidth-MyApplication.screenInfo.dpToPx(166);
        // 164dp converted with the display density and written straight into the card's layout
        // params.
        itemHeight = dpToPx(context,164f);
        holder.cardLayout.getLayoutParams().height = itemHeight;
        // Theme and content become one string, joined by a tab only when the content is non-empty.
        String content1=curMsg.getContent();
        String content2=curMsg.getTheme();
        if (!TextUtils.isEmpty(content1)){
            content2+="\t"+content1;
        }
        Paint titlePaint=holder.titleText.getPaint();
        // breakText counts how many leading characters fit within width1 when measured forward;
        // that prefix becomes the title line and the rest moves on to the body lines.
        int titleWidth=titlePaint.breakText(content2,true,width1,null);                 //折行
        String key=content2.substring(0,titleWidth);
        String value=content2.substring(titleWidth,content2.length());
         // Second pass: how much of the remainder fits on one body line.
         breakIndex=titlePaint.breakText(value,true,width2+extraPadding,null);         //折行
        // The whole remainder fits on the body line, so the overflow line is hidden; with 30
        // characters left and breakIndex 30, extraText is not touched.
        if (breakIndex==value.length()){
            holder.overflowContainer.setVisibility(View.GONE);
            String title=value.substring(0,breakIndex);
            holder.contentText.setMaxWidth(width2);
            holder.titleText.setMaxWidth(width1);
            holder.titleText.setText(key);
            holder.contentText.setText(title);
        }else if(breakIndex < value.length()){
            holder.overflowContainer.setVisibility(View.VISIBLE);
            breakIndex=titlePaint.breakText(value,true,width2+extraPadding,null);         //折行
            String title=value.substring(0,breakIndex);
            String extra=value.substring(breakIndex,value.length());
            holder.contentText.setMaxWidth(width2+extraPadding);
            holder.titleText.setMaxWidth(width1);
            holder.extraText.setMaxWidth(width2+extraPadding);
            holder.titleText.setText(key);
            holder.contentText.setText(title);
            holder.extraText.setText(extra);
        }
        holder.nameText.setText(curMsg.getPartner().getName());
        // The verified badge shows only when getFlag() is exactly 1.
        holder.verifiedBadge.setVisibility(curMsg.getFlag() == 1 ? View.VISIBLE : View.GONE);

        // Partner age, displayed as plain text next to the gender icon.
        int status = curMsg.getPartner().getAge();

        holder.ageText.setText(String.valueOf(status));
        // Gender 0 picks the girl background and icon; any other value picks the boy ones.
        if (curMsg.getPartner().getGender() == 0) {
            holder.genderContainer.setBackgroundResource(R.drawable.date_gril_bg);
            holder.genderIcon.setImageResource(R.drawable.date_gril);
        } else{
            holder.genderContainer.setBackgroundResource(R.drawable.date_boy_bg);
            holder.genderIcon.setImageResource(R.drawable.date_boy);
        }
        // Any level above 0 shows the certification icon.
        if (curMsg.getPartner().getLevel()>0){  //男用户等级
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(R.drawable.person_renzheng);
        }
        else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        // A tag index selects a label from MyApplication.tagArrayB, so it must be within that
        // array's bounds.
        if(curMsg.getPartner().getTagIndex()!=null){
            String cityString= MyApplication.tagArrayB[curMsg.getPartner().getTagIndex()];
            holder.cityText.setText(cityString);
        }else {
            holder.cityText.setVisibility(View.GONE);
        }

        // getCount() picks the schedule label: 1, 3, 4 and 5 append a fixed word to the formatted
        // time, 2 inserts the time into a format string, and 0 shows the full date and time
        // instead.
        String time=TimeFormatter.formatTime(curMsg.getDateTime());
        //根据周来显示
        if(curMsg.getCount()==1){
            holder.distanceText.setText(time + " " + context.getString(R.string.week_sunday));
        }else if(curMsg.getCount()==2){
            holder.distanceText.setText(String.format(context.getString(R.string.week_everyday), time));
        }else if(curMsg.getCount()==3){
            holder.distanceText.setText(time + " " + context.getString(R.string.week_week));
        }else if(curMsg.getCount()==4){
            holder.distanceText.setText(time + " " + context.getString(R.string.week_month));
        }else if(curMsg.getCount()==5){
            holder.distanceText.setText(time + " " + context.getString(R.string.week_year));
        }else if(curMsg.getCount()==0){
            holder.distanceText.setText(TimeFormatter.formatDateTime(curMsg.getDateTime()));
        }
        common.util.Logger.debug("xxx","nihaoniaho"+"   "+curMsg.getTimestamp());
        // A non-zero timestamp serves as the theme id: the address label gets the filled
        // background and white text, and the theme container opens that theme.
        if (curMsg.getTimestamp() != 0){
            holder.tagText.setBackgroundResource(R.drawable.date_like_bg);
            holder.tagText.setTextColor(Color.parseColor("#ffffff"));
            ThemeClickListener listener = new ThemeClickListener(curMsg.getTimestamp());
            holder.themeContainer.setOnClickListener(listener);
        }else {
            // Background 0 removes any drawable left by an earlier bind, and clearing the listener
            // stops a reused row from opening an old theme.
            holder.tagText.setBackgroundResource(0);
            holder.tagText.setTextColor(Color.parseColor("#a7a6a8"));
            holder.themeContainer.setOnClickListener(null);
        }
        holder.tagText.setText(curMsg.getAddress());
        // getDiscount() is unboxed for the comparison; zero hides the price and uses the plain
        // footer and distance backgrounds.
        if (curMsg.getDiscount() == 0.0) {
            holder.priceContainer.setVisibility(View.GONE);
            holder.footerBackground.setBackgroundColor(hostActivity.getResources().getColor(R.color.date_list_bg));
            holder.levelBackground.setBackgroundResource(R.drawable.date_normal_distance_bg);
        } else {
            String content = hostActivity.getResources().getString(R.string.date_discount);
            // The discount is truncated to a whole number before formatting, so 8.5 is shown as
            // "8".
            String discount = String.format(content, curMsg.getDiscount().longValue()+"");
            holder.priceText.setText(discount);
            holder.priceContainer.setVisibility(View.VISIBLE);
            holder.footerBackground.setBackgroundColor(hostActivity.getResources().getColor(R.color.main_black_third));
            holder.levelBackground.setBackgroundResource(R.drawable.date_distance_bg);
        }

        // The partner distance is formatted by formatDistance and inserted into the
        // date_user_distance string.
        String distanceStr = formatDistance(curMsg.getPartner().getDistance());
        String infoText = hostActivity.getResources().getString(R.string.date_user_distance);
        infoText = String.format(infoText, distanceStr);
        holder.infoText.setText(infoText);
        int rating = curMsg.getPartner().getRating();
        // A rating of 0 is raised to 1, so the positive bar never shows zero stars; positive
        // values go on a five-star bar.
        rating = rating == 0 ? 1 : rating;
        if (rating >= 0) {
            holder.positiveRating.setVisibility(View.VISIBLE);
            holder.negativeRating.setVisibility(View.GONE);
            holder.positiveRating.setNumStars(5);
            holder.positiveRating.setRating(rating);


        } else {
            // Negative ratings use the second bar with as many stars as the magnitude, all filled:
            // -3 gives 3 of 3 stars.
            holder.positiveRating.setVisibility(View.GONE);
            holder.negativeRating.setVisibility(View.VISIBLE);
            holder.negativeRating.setNumStars(Math.abs(rating));
            holder.negativeRating.setRating(Math.abs(rating));
        }
        holder.dateText.setText(curMsg.getGender()+"");

        // Counts above 10 collapse to "10+": 14 shows "10+", while 10 still shows "10".
        if (curMsg.getViewCount()>10){
            holder.countText.setText("10+");
        }
        else {
            holder.countText.setText(curMsg.getViewCount()+"");
        }
        String typeStr = curMsg.getAge()+"";
        holder.viewCountText.setText(typeStr);
        // The partner avatar path is expanded to a full URL and loaded into the thumbnail.
        avatarUrl = UrlUtils.getFullUrl(curMsg.getPartner().getAvatar());
        holder.thumbnailImage.setImageURI(Uri.parse(avatarUrl));
        return convertView;
    }

    /**
     * 主题点击
     */
    class ThemeClickListener implements View.OnClickListener{
        /**
         * Theme id captured at bind time, later sent as the string extra "theme_id".
         */
        private long themeId = 0;
        public ThemeClickListener(long themeId){
            this.themeId = themeId;
        }
        @Override
        public void onClick(View v) {
            // The id is converted to a string for IntentUtils, so 42 is sent as "42".
            IntentUtils.startActivity(context, DateThemeDetailActivity.class,"theme_id",themeId+"");
        }
    };
    /**
     * 父类各种方法
     */
    @Override
    public String getPageKey() {
        // Paging key held by the page list the adapter was built with.
        return getPageList().pageKey;
    }
    @Override
    public String getDefaultPageKey() {
        // Key of the first page.
        return "0";
    }
    @Override
    public String getItemKey(AppointmentMessage curMsg) {
        // Each item is keyed by its update time as a string.
        return ""+curMsg.getUpdateTime();
    }
    public float measureTextWidth(TextView v, String text) {
        // Pixel width of the text with the view's current paint, so it follows that view's font
        // size and typeface.
        float width = v.getPaint().measureText(text);
        return width;
    }
    /**
     * dp转成px
     */
    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 164dp at density
        // 2.625 is 430.5, and 430.5 + 0.5 casts to 431.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Caches a row's child views; the private fields are still reachable from getView because the
     * holder is nested in this class.
     */
    public static class ViewHolder{
        public SimpleDraweeView thumbnailImage;
        public TextView titleText;
        public TextView contentText;
        public TextView extraText;
        public RelativeLayout cardLayout;
        public LinearLayout overflowContainer;
        public TextView typeText;
        public TextView cityText;
        public TextView subjectText;
        public TextView priceText;
        public TextView countText;
        public ImageView iconView;
        public LinearLayout rowLayout;
        public TextView nameText;
        public TextView distanceText;
        public TextView tagText;
        private TextView viewCountText;
        private ImageView statusIcon;
        private TextView statusText;
        private TextView dateText;
        private ImageView genderIcon;
        private TextView ageText;
        private ImageView levelIcon;
        private TextView infoText;
        private RelativeLayout imageContainer;
        private SimpleDraweeView avatarImage;
        private RatingBar positiveRating;
        private RatingBar negativeRating;
        private LinearLayout levelBackground;
        private TextView verifiedBadge;
        private LinearLayout badgeContainer;
        private RelativeLayout footerBackground;
        private LinearLayout genderContainer;
        private LinearLayout statusContainer;
        private LinearLayout themeContainer;
        private LinearLayout priceContainer;
    }

    private String formatDistance(Double value) {
        // Divides by 1000 and rounds to two decimals: 1234 gives 1.234, round(123.4) = 123, so
        // "1.23"; 2000 gives "2.0", since String.valueOf prints the double without padding.
        Double distance = value / 1000;
        return String.valueOf((double)Math.round(distance*100)/100);
    }

}
