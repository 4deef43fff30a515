/*
 * Shows pictures in a grid of three per row; when editable, the first cell of the first row is an
 * add button and every picture shifts one cell right. Each row is a recycled pic_item view with
 * square cells sized from the screen width, and bindPic fills one picture cell: cover overlay,
 * thumbnail, a text label shown for rotation 1, and click behaviour. Taps go to the handler as
 * messages 33 (add) and 34 (preview), except that in select mode on an editable grid a tap marks
 * the picture as cover in place.
 */
package com.quavirel.tchat.adapter;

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
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class PicListAdapter extends BaseAdapter {

    /**
     * Package-private so the add and preview listeners can post to it.
     */
    Handler handler;

    /**
     * Boxed flags: a null passed to the constructor throws NullPointerException when it is first
     * unboxed.
     */
    private Boolean selectMode = false;

    private Boolean editable = false;

    /**
     * Starts empty so a null list from the constructor or setPics leaves a usable list; otherwise
     * the caller's list object is kept, not copied.
     */
    private List<PicInfo> picList = new ArrayList<PicInfo>();

    private LayoutInflater inflater;

    /**
     * Side of each square cell: a third of the screen width less 20dp, e.g. (1080 - 60) / 3 = 340
     * pixels if 20dp is 60 pixels.
     */
    private int itemWidth;

    public PicListAdapter(Handler myHandler, Context context,
                          List<PicInfo> pics, Boolean selectMode, Boolean editable) {
        this.inflater = LayoutInflater.from(context);
        this.handler = myHandler;
        this.selectMode = selectMode;
        this.editable = editable;
        if (pics != null) {
            this.picList = pics;
        }
        ScreenInfo screenInfo = MyApplication.screenInfo;
        this.itemWidth = (screenInfo.width - screenInfo
                .dp2px(20)) / 3;
    }

    @Override
    public int getCount() {
        // Editable grids reserve one extra cell for the add button: 5 pictures give (5+3)/3 = 2
        // rows either way, but 6 give 3 rows against 2. An empty list returns 0 rows in both
        // modes, so no add button is shown then.
        if (picList.size() > 0) {
            if (editable) {
                return (picList.size() + 3) / 3;
            }
            return (picList.size() + 2) / 3;
        } else {
            return picList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.pic_item, null);
            holder = new PicViewHolder();
            holder.itemLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.pic_item_layout1);
            holder.image1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.pic_image1);
            holder.addButton1 = (ImageView) convertView
                    .findViewById(R.id.pic_add_btn1);
            holder.selectLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.pic_select_layout1);
            holder.coverText1 = (TextView) convertView
                    .findViewById(R.id.pic_cover_text1);
            holder.itemLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.pic_item_layout2);
            holder.image2 = (SimpleDraweeView) convertView
                    .findViewById(R.id.pic_image2);
            holder.addButton2 = (ImageView) convertView
                    .findViewById(R.id.pic_add_btn2);
            holder.selectLayout2 = (LinearLayout) convertView
                    .findViewById(R.id.pic_select_layout2);
            holder.coverText2 = (TextView) convertView
                    .findViewById(R.id.pic_cover_text2);
            holder.itemLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.pic_item_layout3);
            holder.image3 = (SimpleDraweeView) convertView
                    .findViewById(R.id.pic_image3);
            holder.addButton3 = (ImageView) convertView
                    .findViewById(R.id.pic_add_btn3);
            holder.selectLayout3 = (LinearLayout) convertView
                    .findViewById(R.id.pic_select_layout3);
            holder.coverText3 = (TextView) convertView
                    .findViewById(R.id.pic_cover_text3);

            // Width and height both take itemWidth, making each cell square; set once per inflated
            // row since the value does not change.
            holder.itemLayout1.getLayoutParams().width = this.itemWidth;
            holder.itemLayout1.getLayoutParams().height = this.itemWidth;
            holder.itemLayout2.getLayoutParams().width = this.itemWidth;
            holder.itemLayout2.getLayoutParams().height = this.itemWidth;
            holder.itemLayout3.getLayoutParams().width = this.itemWidth;
            holder.itemLayout3.getLayoutParams().height = this.itemWidth;

            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        // 第一列图片；可编辑时首格为添加按钮
        int pos = position * 3;
        // Editable grids shift indices back by one for the add cell: row 0 gives -1 (the add
        // button), row 1 gives 2.
        if (editable) {
            pos -= 1;
        }
        if (pos < 0) {
            holder.selectLayout1.setVisibility(View.GONE);
            holder.image1.setVisibility(View.GONE);
            holder.addButton1.setVisibility(View.VISIBLE);
            // The add cell hides the picture and cover overlay; a new listener is attached on
            // every bind.
            holder.addButton1.setOnClickListener(new PicAddClickListener(this));
        } else {
            holder.image1.setVisibility(View.VISIBLE);
            holder.addButton1.setVisibility(View.GONE);
            bindPic(pos, holder.image1, holder.coverText1, holder.selectLayout1);
        }

        // 第二列图片
        pos++;
        // Columns past the end are GONE; with 4 pictures in an editable grid, row 1 covers indices
        // 2, 3 and 4, so its third column is hidden.
        if (pos >= picList.size()) {
            holder.itemLayout2.setVisibility(View.GONE);
        } else {
            holder.itemLayout2.setVisibility(View.VISIBLE);
            holder.addButton2.setVisibility(View.GONE);
            bindPic(pos, holder.image2, holder.coverText2, holder.selectLayout2);
        }

        // 第三列图片
        pos++;
        if (pos >= picList.size()) {
            holder.itemLayout3.setVisibility(View.GONE);
        } else {
            holder.itemLayout3.setVisibility(View.VISIBLE);
            holder.addButton3.setVisibility(View.GONE);
            bindPic(pos, holder.image3, holder.coverText3, holder.selectLayout3);
        }
        return convertView;
    }

    private void bindPic(int pos, SimpleDraweeView image, TextView coverText,
                         LinearLayout selectLayout) {
        // pos is a valid index here, because getCount limits the rows and getView checks columns
        // two and three against the size.
        PicInfo info = picList.get(pos);
        // The select overlay is visible exactly when the picture is marked as cover.
        if (info.getCover()) {
            selectLayout.setVisibility(View.VISIBLE);
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        image.setImageURI(Uri.parse(UrlUtils.getFullUrl(info.getThumbUrl())));
        coverText.setVisibility(info.getRotation() == 1 ? View.VISIBLE
                : View.GONE);
        // Both flags must be set for taps to toggle the cover mark in place; otherwise the tap is
        // sent to the handler as a preview request.
        if (this.selectMode && this.editable) {
            image.setOnClickListener(new PicShowClickListener(this, info, selectLayout));
        } else {
            image.setOnClickListener(new PicPreviewClickListener(this, pos, info));
        }
    }

    /**
     * A null list keeps the current pictures, but the select mode still changes and the grid is
     * redrawn.
     */
    public void setPics(List<PicInfo> pics, boolean selectMode) {
        if (pics != null) {
            this.picList = pics;
        }
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    class PicViewHolder {

        private RelativeLayout itemLayout1;
        private SimpleDraweeView image1;
        private ImageView addButton1;
        private LinearLayout selectLayout1;
        private TextView coverText1;

        private RelativeLayout itemLayout2;
        private SimpleDraweeView image2;
        private ImageView addButton2;
        private LinearLayout selectLayout2;
        private TextView coverText2;

        private RelativeLayout itemLayout3;
        private SimpleDraweeView image3;
        private ImageView addButton3;
        private LinearLayout selectLayout3;
        private TextView coverText3;
    }

}
