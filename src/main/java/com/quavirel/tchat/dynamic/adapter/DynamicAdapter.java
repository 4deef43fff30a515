/*
 * Binds a list of Dynamic beans to list rows, inflating one item_home_dynamic layout per row and
 * reusing rows through a ViewHolder stored as the view's tag. For each row, getView first sets the
 * greet button from the user's say-hello step. It then uses the value of getAge() to choose
 * whether the image, play icon, pin icon and picture-count badge are shown. It sizes the image to
 * a fixed width and a height scaled from the stored image size, and fills the text, counts,
 * avatar, VIP icon and location. The image sizes come from screen metrics read once in the
 * constructor, and updateDynamics swaps the whole list and redraws.
 */
package com.quavirel.tchat.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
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
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.image.DraweeControllerFactory;
import common.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicAdapter extends BaseAdapter {

    /**
     * Backing list that getItem, getItemId and getView index directly, so every position they
     * receive must be below its size. updateDynamics replaces the reference rather than copying
     * the items.
     */
    private List<Dynamic> dynamics;

    private  ScreenInfo screenMetrics;

    /**
     * Pixel width given to every row image, computed once in the constructor.
     */
    private  int imageWidth;
    /**
     * Upper bound for a scaled image height; any taller result is cut down to this value.
     */
    private  int maxImageHeight;

    Handler handler;
    private Context context;

    /**
     * Holds state only within one getView call: it is reset before the image step, set only by the
     * -2 case, and then read when the text is set.
     */
    private boolean isPinned;

    /**
     * Holds the controller built for the most recently bound row; every image branch overwrites
     * it.
     */
    private com.facebook.drawee.interfaces.DraweeController imageController;

    /**
     * Reads MyApplication.screenInfo and dereferences its fields at once, so that field has to be
     * non-null before an adapter is created. The handler and context are only stored here.
     */
    public DynamicAdapter(Context context,Handler handler, List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        this.handler = handler;
        this.context = context;
        screenMetrics = MyApplication.screenInfo;
        // Example: with a 1920 px screen height and dpToPx(104) returning 312, images can be at
        // most 1608 px tall.
        maxImageHeight = screenMetrics.height - screenMetrics.dpToPx(104);
        // Example: with a 1080 px screen width and dpToPx(24) returning 72, each image is (1080 -
        // 72) / 2 = 504 px wide.
        imageWidth = (screenMetrics.width - screenMetrics.dpToPx(24)) / 2;
    }

    @Override
    public int getCount() {

        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the dynamic's own id rather than the position, so each row id follows its item.
        return dynamics.get(position).getDynamicId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when no view can be recycled. The child views are looked up once
        // and cached in a ViewHolder set as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            // Because the parent passed here is null, the layout parameters declared on the XML
            // root are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_dynamic, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_dynamic_image);
            holder.content = (TextView) convertView.findViewById(R.id.tv_dynamic_desc);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_is_top);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_dynamic_time);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_dynamic_count);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_user_occupation_address);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_dynamic_play);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_image_container);
            holder.multiImageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_multi_image_couht);
            holder.pageCount = (TextView) convertView.findViewById(R.id.tv_image_count);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);
            holder.greetButton = (LinearLayout) convertView.findViewById(R.id.iv_greet_button);
            holder.greetText = (TextView) convertView.findViewById(R.id.tv_greet_hello);
            holder.greetIcon= (ImageView) convertView.findViewById(R.id.iv_greet_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Dynamic dynamic = dynamics.get(position);
        final TchatUser user = dynamic.getUser();


        Logger.debug("user.getSayHelloStep()","user.getSayHelloStep()"+user.getSayHelloStep());
        // A say-hello step of exactly 0 shows the grey say_hello_ing text, hides the icon and
        // disables the button. A null or any other step shows the enabled orange style.
        if (user.getSayHelloStep()!=null&&user.getSayHelloStep()==0){
            holder.greetIcon.setVisibility(View.GONE);
            holder.greetText.setText(R.string.say_hello_ing);
            holder.greetText.setTextColor(Color.parseColor("#a7a6a8"));
            holder.greetButton.setBackgroundResource(R.drawable.bg_male_dynamic_greet_unable);
            holder.greetButton.setEnabled(false);
        }else {
            holder.greetIcon.setVisibility(View.VISIBLE);
            holder.greetText.setText(R.string.dynamic_liked_to_greet);
            holder.greetText.setTextColor(Color.parseColor("#fea837"));
            holder.greetButton.setBackgroundResource(R.drawable.btn_male_dynamic_greet);
            holder.greetButton.setEnabled(true);
            // The click listener carries this row's position and is set only in the enabled
            // branch.
            holder.greetButton.setOnClickListener(new GreetClickListener(this,position));
        }

        isPinned = false;
        // The picture-count badge is hidden by default, so a recycled row does not keep it; only
        // case 1 can show it again.
        holder.multiImageContainer.setVisibility(View.GONE);
        // When the value is null, or is anything other than 0, 1, 2 or -2, no branch runs and the
        // image views keep their current visibility.
        if (dynamic.getAge() != null) {
            switch (dynamic.getAge()) {
                // Case 0 shows the image with the play icon and without the pin icon.
                case 0:
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.topIcon.setVisibility(View.GONE);

                    int imgWidth = 0;
                    int imgHeight = 0;
                    String imageUrl = "";
                    // The image comes from the title field with longitude/latitude as its size, or
                    // else from the time field with rating/price as its size. If both are empty
                    // the width stays 0, and the image is shown square.
                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        imgWidth = dynamic.getLongitude().intValue();
                        imgHeight = dynamic.getLatitude().intValue();
                        imageUrl = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getTime())) {
                        imgWidth = Double.valueOf(dynamic.getRating()).intValue();
                        imgHeight = Double.valueOf(dynamic.getPrice()).intValue();
                        imageUrl = dynamic.getTime();
                    }

                    // Height keeps the stored aspect ratio at the fixed width, using integer math
                    // that multiplies before dividing. Example: a 504 px width and an 800 x 1200
                    // source give 504 * 1200 / 800 = 756 px.
                    int itemImgH = imgWidth != 0 ? imageWidth * imgHeight / imgWidth : imageWidth;
                    // Very tall images are clipped to maxImageHeight; for example, 2000 becomes
                    // 1608 on the screen used in the constructor example.
                    if (itemImgH > maxImageHeight) {
                        itemImgH = maxImageHeight;
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, itemImgH);
                    holder.image.setLayoutParams(params);
                    // The path is expanded with UrlUtils.getFullUrl, and the factory receives half
                    // the displayed size, for example 252 x 378 for a 504 x 756 slot.
                    imageController = DraweeControllerFactory.create(holder.image, Uri.parse(UrlUtils.getFullUrl(imageUrl)), imageWidth / 2, itemImgH / 2);
                    holder.image.setController(imageController);

                    break;
                // Case 1 sizes the image the same way as case 0 but hides the play icon and can
                // show the picture-count badge.
                case 1:

                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.topIcon.setVisibility(View.GONE);

                    int iw = 0;
                    int ih = 0;
                    String imageURL = "";
                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        iw = dynamic.getLongitude().intValue();
                        ih = dynamic.getLatitude().intValue();
                        imageURL = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getTime())) {
                        iw = Double.valueOf(dynamic.getRating()).intValue();
                        ih = Double.valueOf(dynamic.getPrice()).intValue();
                        imageURL = dynamic.getTime();
                    }
                    // Example: a 1000 x 500 source at a 504 px width gives 504 * 500 / 1000 = 252
                    // px.
                    int itemImgHS = iw != 0 ? imageWidth * ih / iw : imageWidth;
                    if (itemImgHS > maxImageHeight) {
                        itemImgHS = maxImageHeight;
                    }

                    Logger.debug("tutuutu","imgW"+iw+"    imgH"+ih+"     itemImgH"+itemImgHS+"   i temImgW"+ imageWidth);

                    RelativeLayout.LayoutParams paramsS = new RelativeLayout.LayoutParams(imageWidth, itemImgHS);
                    holder.image.setLayoutParams(paramsS);
                    imageController = DraweeControllerFactory.create(holder.image, Uri.parse(UrlUtils.getFullUrl(imageURL)), imageWidth / 2, itemImgHS / 2);
                    holder.image.setController(imageController);
                    Logger.debug("图片地址",""+imageURL);
                    // The badge appears only when getCommentCount() is above 1 and shows that
                    // number, so 3 shows "3"; for 0 or 1 it stays hidden after the reset above.
                    if (dynamic.getCommentCount()>1) {
                        holder.multiImageContainer.setVisibility(View.VISIBLE);
                        holder.pageCount.setText(""+dynamic.getCommentCount());
                    }
                    break;
                // Case 2 is a text-only row: the image container is hidden and no image request is
                // made.
                case 2:

                    Logger.debug("纯文字动态","纯文字动态");
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.topIcon.setVisibility(View.GONE);
                    break;
                // Case -2 marks the row as pinned for the text step, shows the pin icon and sizes
                // the image as in case 0.
                case -2:
                    isPinned = true;
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.topIcon.setVisibility(View.VISIBLE);


                    int imgTWidth = 0;
                    int imgTHeight = 0;
                    String imageTUrl = "";
                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        imgTWidth = dynamic.getLongitude().intValue();
                        imgTHeight = dynamic.getLatitude().intValue();
                        imageTUrl = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getTime())) {
                        imgTWidth = Double.valueOf(dynamic.getRating()).intValue();
                        imgTHeight = Double.valueOf(dynamic.getPrice()).intValue();
                        imageTUrl = dynamic.getTime();
                    }

                    int itemImgHT = imgTWidth != 0 ? imageWidth * imgTHeight / imgTWidth : imageWidth;
                    if (itemImgHT > maxImageHeight) {
                        itemImgHT = maxImageHeight;
                    }

                    RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(imageWidth, itemImgHT);
                    holder.image.setLayoutParams(paramsT);
                    imageController = DraweeControllerFactory.create(holder.image, Uri.parse(UrlUtils.getFullUrl(imageTUrl)), imageWidth / 2, itemImgHT / 2);
                    holder.image.setController(imageController);

                    break;
            }

        }


        String content = dynamic.getContent();

        // Pinned dynamics indent their text to leave room for the top icon
        if (TextUtils.isEmpty(content)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            // The nickname is substituted only when it is non-null and non-empty. Example: "Hi
            // @REPLACE_CONTENT@" with nickname "Ann" becomes "Hi Ann"; without a nickname the text
            // is shown unchanged.
            if (dynamic.getNickname() != null && !dynamic.getNickname().equals("")){
                List<Integer> mPositions = new ArrayList<Integer>();
                Pattern pattern = Pattern.compile("@REPLACE_CONTENT@");
                Matcher matcher = pattern.matcher(content);
                // The match offsets are collected only to test whether at least one marker exists;
                // String.replace then substitutes every occurrence.
                while (matcher.find()) {
                    mPositions.add(matcher.start());
                }
                if (mPositions.size() > 0) {
                    content = content.replace("@REPLACE_CONTENT@", dynamic.getNickname());
                    if (isPinned) {
                        holder.content.setText("       " + content);
                    } else {
                        holder.content.setText(content);
                    }
                } else {
                    if (isPinned) {
                        holder.content.setText("       " + content);
                    } else {
                        holder.content.setText(content);
                    }
                }
            }else {
                if (isPinned) {
                    holder.content.setText("       " + content);
                } else {
                    holder.content.setText(content);
                }
            }
        }

        // The time field shows the like count and the count field shows the share count, each
        // turned into a string by concatenation.
        holder.timeText.setText("" + dynamic.getLikeCount());
        holder.countText.setText("" + dynamic.getShareCount());
        holder.avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));
        holder.nickname.setText(user.getName());

        Integer vipLevel = user.getVipLevel();
        // Any level above zero shows the same icon_member_3 badge, while a null level or zero
        // hides it.
        if (vipLevel != null && vipLevel.intValue() > 0) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.icon_member_3);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        String province = user.getProvince();
        String city = user.getCity();
        // Passes the city before the province, and the string returned by UrlUtils.joinLocation
        // fills the info line.
        String locationText = UrlUtils.joinLocation(city, province);
        holder.infoText.setText(locationText);

        // A new listener bound to this row's position is set on every bind, replacing the one a
        // recycled view carried.
        convertView.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }


    /**
     * Stores the given list itself and calls notifyDataSetChanged, so the list view asks the new
     * list for its counts and rows.
     */
    public void updateDynamics(List<Dynamic> newDynamics) {
        this.dynamics = newDynamics;
        Logger.debug("notifyDataSetChanged","notifyDataSetChanged");
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, filled when the row is inflated and read back from the tag
     * when it is reused.
     */
    class ViewHolder {
        SimpleDraweeView image;
        TextView content;
        ImageView topIcon;
        TextView timeText;
        TextView countText;
        SimpleDraweeView avatar;
        TextView nickname;
        TextView infoText;
        ImageView videoIcon;
        RelativeLayout imageContainer;
        RelativeLayout multiImageContainer;
        TextView pageCount;
        ImageView vipIcon;
        LinearLayout greetButton;;
        TextView greetText;
        ImageView greetIcon;
    }

}
