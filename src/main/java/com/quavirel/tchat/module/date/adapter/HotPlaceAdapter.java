/*
 * Paged list adapter for hot places built on ListCallback. Each row shows the place owner's
 * avatar, name, gender badge and age, then the place's cover, name, address and city, up to three
 * visitor avatars and a follow icon. The constructor fixes one cover height from the screen width,
 * and getView reuses rows through a cached PlaceViewHolder. Click listeners are rebuilt on every
 * bind, so each one captures the current place and position. Paging keys are strings: items are
 * keyed by id, and the first page is "1".
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.HotPlace;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class HotPlaceAdapter extends ListCallback<HotPlace> {

    private PageList<HotPlace> items;
    private Context context;
    Handler handler;
    private ScreenInfo screenInfo;
    private int imageHeight;

    public HotPlaceAdapter(Context context, PageList<HotPlace> items,
                           Handler handler, String errorMessage) {

        super(context, items, errorMessage);

        this.context = context;

        this.items = items;

        this.handler = handler;

        this.screenInfo = MyApplication.screenInfo;

        // The cover keeps a 672:312 width-to-height ratio over the screen width minus 24 dp, and
        // multiplying before dividing keeps integer precision. Example: a width of 1080 and a 24
        // dp value of 72 give (1008 * 312) / 672 = 468.
        this.imageHeight = (this.screenInfo.screenWidth - this.screenInfo.dpToPx(24)) * 312 / 672;

    }

    @Override
    public String getPageKey() {
        // Parses the current page key and writes it back as text, so "07" becomes "7"; a null or
        // non-numeric key throws NumberFormatException.
        return "" + Integer.parseInt(getPageList().pageKey);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        PlaceViewHolder holder;

        // Inflate only for fresh rows; recycled rows carry their holder in the tag, which skips
        // the findViewById calls. Inflating with a null parent means the root's XML layout params
        // are not applied.
        if (convertView == null) {

            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hot_place, null);

            holder = new PlaceViewHolder();

            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_avatar_image);

            holder.nameView = (TextView) convertView.findViewById(R.id.user_name_text);

            holder.genderBackground = (RelativeLayout) convertView.findViewById(R.id.user_gender_layout);

            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.user_verify_image);

            holder.ageText = (TextView) convertView.findViewById(R.id.user_age_text);

            holder.subtitle = (TextView) convertView.findViewById(R.id.date_subtitle_text);

            holder.photoContainer = (RelativeLayout) convertView.findViewById(R.id.date_photo_container);

            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.date_photo_image);

            holder.distance = (TextView) convertView.findViewById(R.id.date_distance_text);

            holder.time = (TextView) convertView.findViewById(R.id.date_time_text);

            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.user_header_layout);

            holder.moreContainer = (LinearLayout) convertView.findViewById(R.id.visitor_list_container);

            holder.thumb1 = (SimpleDraweeView) convertView.findViewById(R.id.visitor_list_thumb1);

            holder.thumb2 = (SimpleDraweeView) convertView.findViewById(R.id.visitor_list_thumb2);

            holder.thumb3 = (SimpleDraweeView) convertView.findViewById(R.id.visitor_list_thumb3);

            holder.moreCount = (TextView) convertView.findViewById(R.id.visitor_list_count);

            holder.infoContainer = (LinearLayout) convertView.findViewById(R.id.date_info_container);

            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.date_favorite_icon);

            convertView.setTag(holder);

        } else {

            holder = (PlaceViewHolder) convertView.getTag();

        }

        HotPlace place = getItemAt(i);

        TchatUser user = place.getOwner();

        // Applied on every bind, recycled or not, so each row's cover box gets the computed
        // height.
        holder.photoContainer.getLayoutParams().height = this.imageHeight;

        // Set the avatar image
        holder.avatar.setImageURI(Uri.parse(UrlUtils.getFullUrl(user.getAvatar())));

        // Set the cover image
        holder.coverImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getCover())));

        holder.nameView.setText(user.getName());

        int gender = user.getGender().intValue();

        // Gender 0 gets the blue background and the male icon; any other value gets pink and the
        // female icon. Both branches set both resources, so a recycled row never keeps the
        // previous user's badge.
        if (gender == 0) {

            holder.genderBackground.setBackgroundResource(R.drawable.theme_background_blue);

            holder.verifiedIcon.setImageResource(R.drawable.date_male_icon);

        } else {

            holder.genderBackground.setBackgroundResource(R.drawable.theme_background_pink);

            holder.verifiedIcon.setImageResource(R.drawable.date_female_icon);

        }

        // Concatenating with "" turns the age into text; an int passed to setText would be read as
        // a string resource id.
        holder.ageText.setText(""+user.getAge());

        holder.subtitle.setText(place.getName());

        holder.distance.setText(place.getAddress());

        holder.time.setText(place.getCity());

        final int usersCount = place.getUsers().size();

        // if there is a visitors to show
        if (usersCount > 0) {

            // Visibility is set in each branch because a recycled row may still show thumbnails
            // from a place with more visitors. One visitor shows thumb1, two show thumb1 and
            // thumb2, and three or more show only the first three avatars.
            if (3 > usersCount) {

                if (1 == usersCount) {
                    holder.thumb1.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(0).getAvatar())));
                    holder.thumb1.setVisibility(View.VISIBLE);
                    holder.thumb2.setVisibility(View.GONE);
                    holder.thumb3.setVisibility(View.GONE);
                } else {
                    if (2 == usersCount) {
                        holder.thumb1.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(0).getAvatar())));
                        holder.thumb2.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(1).getAvatar())));
                        holder.thumb1.setVisibility(View.VISIBLE);
                        holder.thumb2.setVisibility(View.VISIBLE);
                        holder.thumb3.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.thumb1.setVisibility(View.VISIBLE);
                holder.thumb2.setVisibility(View.VISIBLE);
                holder.thumb3.setVisibility(View.VISIBLE);
                // Set the avatar image
                holder.thumb1.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(0).getAvatar())));
                holder.thumb2.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(1).getAvatar())));
                holder.thumb3.setImageURI(Uri.parse(UrlUtils.getFullUrl(place.getUsers().get(2).getAvatar())));
            }

            // The label uses the visit count, not the size of the users list, so it can exceed the
            // three avatars shown; the formatted resource is parsed as HTML.
            holder.moreCount.setText(Html.fromHtml(String.format(context.getString(R.string.date_guest_list_text), place.getVisitCount())));

            holder.moreContainer.setVisibility(View.VISIBLE);

            // A new listener per bind captures this place, since the view may later be reused for
            // another row.
            holder.moreContainer.setOnClickListener(new HotPlaceClickListener(this, place));

        } else {

            // there is no visitors to show
            holder.moreContainer.setVisibility(View.GONE);

        }

        // Both states set an icon, so a reused row shows this place's follow flag.
        if (place.isFollowed()) {
            holder.favoriteIcon.setImageResource(R.drawable.date_favorite_on_icon);
        } else {
            holder.favoriteIcon.setImageResource(R.drawable.date_favorite_off_icon);
        }

        // The info area and the whole row get separate listeners, each built with this place and
        // position.
        holder.infoContainer.setOnClickListener(new HotPlaceItemListener(this, i, place));

        convertView.setOnClickListener(new HotPlaceSelectListener(this, place, i));

        return convertView;
    }

    @Override
    public String getItemKey(HotPlace bean) {

        // Items are keyed by their id as text, so two places with the same id share a key.
        return "" + bean.getId();

    }

    @Override
    public String getDefaultPageKey() {
        // Paging starts from key "1"; getPageKey passes later keys through parseInt.
        return "1";
    }

    /**
     * Caches a row's child views after the first inflate; verifiedIcon receives the gender icon,
     * distance shows the address and time shows the city.
     */
    class PlaceViewHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        RelativeLayout genderBackground;
        ImageView verifiedIcon;
        TextView ageText;
        TextView subtitle;
        TextView time;
        TextView distance;
        LinearLayout moreContainer;
        RelativeLayout photoContainer;
        SimpleDraweeView coverImage;
        SimpleDraweeView thumb1;
        SimpleDraweeView thumb2;
        SimpleDraweeView thumb3;
        TextView moreCount;
        RelativeLayout headerLayout;
        LinearLayout infoContainer;
        ImageView favoriteIcon;
    }
}
