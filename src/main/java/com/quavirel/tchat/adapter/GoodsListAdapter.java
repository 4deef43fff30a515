/*
 * Lays out goods in a three-column grid where each list row holds up to three goods, so row r
 * shows items 3r, 3r+1 and 3r+2. Each cell shows the seller name, a price line and a Fresco image.
 * Tapping the seller area starts one of the profile listeners, and tapping the image posts message
 * 555 to the shared handler with the row position. Rows are recycled through GoodsViewHolder, so
 * every bind resets visibility and listeners instead of relying on a fresh view. Paging keys come
 * from the superclass page list, starting at "1".
 */
package com.quavirel.tchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

public class GoodsListAdapter extends ListCallback<Goods> {
    Context context;
    /**
     * Bounds checks in getCount and getView use this list's size while cells are filled through
     * getItemAt; updateGoods replaces it and the superclass page list together so both stay in
     * step.
     */
    private PageList<Goods> goodsList;
    /**
     * Package-private so the click listeners in this package can post to it.
     */
    Handler handler;

    public GoodsListAdapter(Context context, PageList<Goods> list, Handler handler) {
        super(context, list);
        this.context = context;
        this.goodsList = list;
        this.handler = handler;
    }

    /**
     * Swaps in a new page list and redraws; call it on the UI thread, since notifyDataSetChanged
     * drives the list view.
     */
    public void updateGoods(PageList<Goods> pageList) {
        this.goodsList = pageList;
        setPageList(pageList);
        notifyDataSetChanged();
    }

    @Override
    public String getPageKey() {
        return this.getPageList().pageKey;
    }

    @Override
    public String getItemKey(Goods item) {
        // Goods ids serve as item keys, turned into text by concatenation.
        return "" + item.getGoodsId();
    }

    @Override
    public String getDefaultPageKey() {
        return "1";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 goods give (7+2)/3 = 3 rows, the last holding one
        // item; an empty list gives 0 rows.
        return (goodsList.size() + 2) / 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder vh;
        Goods item = goodsList.get(position);
        if (convertView == null) {
            vh = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.product_item, null);
            vh.itemLayout1 = (LinearLayout) convertView.findViewById(R.id.product_item_layout1);
            vh.itemLayout2 = (LinearLayout) convertView.findViewById(R.id.product_item_layout2);
            vh.itemLayout3 = (LinearLayout) convertView.findViewById(R.id.product_item_layout3);

            vh.nameText1 = (TextView) convertView.findViewById(R.id.product_name1);
            vh.nameText1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Caps the seller name at a third of the screen width minus 40dp: on a 1080-pixel
            // screen at density 3 that is 360 - 120 = 240 pixels.
            vh.nameText1.setMaxWidth(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dp2px(context, 40));
            vh.image1 = (SimpleDraweeView) convertView.findViewById(R.id.product_item_image1);
            vh.priceText1 = (TextView) convertView.findViewById(R.id.product_price1);
            vh.sellerLayout1 = (LinearLayout) convertView.findViewById(R.id.product_seller_layout1);
            vh.sellerInfoLayout1 = (LinearLayout) convertView.findViewById(R.id.product_seller_info);

            vh.nameText2 = (TextView) convertView.findViewById(R.id.product_name2);
            vh.nameText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vh.nameText2.setMaxWidth(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dp2px(context, 40));
            vh.image2 = (SimpleDraweeView) convertView.findViewById(R.id.product_item_image2);
            vh.priceText2 = (TextView) convertView.findViewById(R.id.product_price2);
            vh.sellerLayout2 = (LinearLayout) convertView.findViewById(R.id.product_seller_layout2);
            vh.sellerInfoLayout2 = (LinearLayout) convertView.findViewById(R.id.product_seller_info2);

            vh.nameText3 = (TextView) convertView.findViewById(R.id.product_name3);
            vh.nameText3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vh.nameText3.setMaxWidth(((Activity)context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dp2px(context, 40));
            vh.image3 = (SimpleDraweeView) convertView.findViewById(R.id.product_item_image3);
            vh.priceText3 = (TextView) convertView.findViewById(R.id.product_price3);
            vh.sellerLayout3 = (LinearLayout) convertView.findViewById(R.id.product_seller_layout3);
            vh.sellerInfoLayout3 = (LinearLayout) convertView.findViewById(R.id.product_seller_info3);

            // The holder is stored on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (GoodsViewHolder) convertView.getTag();
        }
        // First goods index of this row, e.g. row 2 starts at item 6. The first column needs no
        // bounds check because getCount only yields rows holding at least one item.
        int pos = position * 3;
        item = getItemAt(pos);
        if (item.getSeller() != null) {
            vh.sellerInfoLayout1.setVisibility(View.VISIBLE);
            vh.nameText1.setText(item.getSeller().getName());
            // A seller listener is only attached when a seller exists, since each seller listener
            // calls getSeller() without a null check.
            vh.sellerLayout1.setOnClickListener(new GoodsUserClickListener(this, item));
        } else {
            vh.sellerInfoLayout1.setVisibility(View.GONE);

            // Clearing the listener stops a recycled row from opening a profile for the goods it
            // showed before.
            vh.sellerLayout1.setOnClickListener(null);
        }
        // A quantity of exactly 1 ends the price with the until string; any other quantity uses
        // the item string.
        if (item.getQuantity()==1) {
            vh.priceText1.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.until));
        } else {
            vh.priceText1.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.item));
        }
        vh.image1.setImageURI(Uri.parse(UrlUtils.getFullUrl(item.getImage())));
        // The listener receives the row position, not the goods index pos.
        vh.image1.setOnClickListener(new GoodsPurchaseClickListener(this, position, item));

        // 第二列商品
        pos++;
        // Past the end of the list: in the last row of 7 goods pos is 7 here, so columns two and
        // three are hidden. INVISIBLE keeps the cell occupying its space in the row, unlike GONE.
        if (pos >= goodsList.size()) {
            vh.itemLayout2.setVisibility(View.INVISIBLE);
        } else {
            vh.itemLayout2.setVisibility(View.VISIBLE);
            item = getItemAt(pos);
            if (item.getSeller() != null) {
                vh.sellerInfoLayout2.setVisibility(View.VISIBLE);
                vh.nameText2.setText(item.getSeller().getName());
                vh.sellerLayout2.setOnClickListener(new GoodsHomeClickListener(this, item));
            } else {
                vh.sellerInfoLayout2.setVisibility(View.GONE);

                vh.sellerLayout2.setOnClickListener(null);
            }
            if (item.getQuantity()==1) {
                vh.priceText2.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.until));
            } else {
                vh.priceText2.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.item));
            }
            vh.image2.setImageURI(Uri.parse(UrlUtils.getFullUrl(item.getImage())));
            vh.image2.setOnClickListener(new GoodsDetailClickListener(this, position, item));
        }
        // 第三列商品
        pos++;
        if (pos >= goodsList.size()) {
            vh.itemLayout3.setVisibility(View.INVISIBLE);
        } else {
            vh.itemLayout3.setVisibility(View.VISIBLE);
            item = getItemAt(pos);
            if (item.getSeller() != null) {
                vh.sellerInfoLayout3.setVisibility(View.VISIBLE);
                vh.nameText3.setText(item.getSeller().getName());
                vh.sellerLayout3.setOnClickListener(new GoodsShopClickListener(this, item));
            } else {
                vh.sellerInfoLayout3.setVisibility(View.GONE);

                vh.sellerLayout3.setOnClickListener(null);
            }
            if (item.getQuantity()==1) {
                vh.priceText3.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.until));
            } else {
                vh.priceText3.setText(context.getString(R.string.product_price) + formatNumber(item.getOriginalPrice()) + context.getString(R.string.item));
            }
            vh.image3.setImageURI(Uri.parse(UrlUtils.getFullUrl(item.getImage())));

            vh.image3.setOnClickListener(new GoodsOrderClickListener(this, position, item));
        }
        return convertView;
    }

    /**
     * Caches the child views of one row, one set of fields per column.
     */
    private class GoodsViewHolder {
        LinearLayout itemLayout1;
        LinearLayout itemLayout2;
        LinearLayout itemLayout3;

        TextView nameText1;
        TextView priceText1;
        SimpleDraweeView image1;
        LinearLayout sellerLayout1;
        LinearLayout sellerInfoLayout1;

        TextView nameText2;
        TextView priceText2;
        SimpleDraweeView image2;
        LinearLayout sellerLayout2;
        LinearLayout sellerInfoLayout2;

        TextView nameText3;
        TextView priceText3;
        SimpleDraweeView image3;
        LinearLayout sellerLayout3;
        LinearLayout sellerInfoLayout3;
    }

    /**
     * Values of 10000 and up are divided by 10000 and printed as a raw double with the 万 suffix,
     * e.g. 20000 gives "2.0万"; smaller values go through the "#" pattern, which drops the fraction
     * with half-even rounding, e.g. 99.6 gives "100".
     */
    public String formatNumber(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        DecimalFormat decimalFormatW = new DecimalFormat("#");
        if (number >= 10000) {
            return (number / 10000) + "万";
        } else {
            return decimalFormat.format(number);
        }
    }

    public int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating so the pixel count rounds to nearest: 15dp at density 1.5 is
        // 22.5 + 0.5 = 23 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
