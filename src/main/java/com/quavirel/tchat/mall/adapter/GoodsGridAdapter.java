/*
 * Lays out a paged goods list as rows of two square cells. getCount reports half the item count
 * rounded up, and getView binds the goods at index 2 * row on the left and 2 * row + 1 on the
 * right when it exists. Each cell shows a name, optional market and sale prices formatted by
 * formatPrice, a comment or view badge, a stock status icon, and separate click listeners on the
 * cell and its image. Page keys come from the page list, with "1" as the default, and items are
 * keyed by goods id for the ListCallback base.
 */
package com.quavirel.tchat.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

import common.util.Logger;

/**
 * 商品列表页适配器
 */
@TargetApi(8)
public class GoodsGridAdapter extends ListCallback<Goods> {

	/**
	 * 每个商品格子的边长
	 */
	private int itemSize;

	private Context context;

	Handler handler;

	public GoodsGridAdapter(Context context, PageList<Goods> pageList,
			Handler mHander) {
		super(context, pageList);
		this.context = context;
		this.handler = mHander;
		ScreenInfo screenInfo = MyApplication.screenInfo;
		int padding = screenInfo.dpToPx(24);
		// Side of each square cell: with screenWidth 1080 and dpToPx(24) giving 72, this is 1080 /
		// 2 - 72 = 468 px. Both containers in a row get this size.
		this.itemSize = screenInfo.screenWidth / 2 - padding;
		Logger.debug("", "hight:" + itemSize);
	}

	/**
	 * 返回当前分页列表的键
	 */
	@Override
	public String getPageKey() {
		// Reads the key stored on the current page list. getDefaultPageKey supplies the key used
		// before any page has one.
		return getPageList().pageKey;
	}

	/**
	 * Clear the selections
	 */
	public void clearSelection() {
		// Works on the page list in place: every goods' checked flag is reset, and nothing is
		// redrawn until refresh calls notifyDataSetChanged.
		for (Goods goods : pageList.getList()) {
			goods.checked = false;
		}
	}

	/**
	 * refresh view.
	 */
	public void refresh() {
		clearSelection();
		notifyDataSetChanged();
	}

	public String formatPrice(double price) {
		DecimalFormat decimalFormat = new DecimalFormat("#");
		decimalFormat = new DecimalFormat("#");
		// Prices of 10000 or more are divided and printed as a raw double plus the wan string, so
		// 25000 gives "2.5" and 10000 gives "1.0". Smaller prices go through the "#" pattern,
		// which drops the fraction and rounds half-even by default, so 12.4 gives "12" and 98.5
		// gives "98".
		if (price >= 10000) {
			price = price / 10000;
			// 万
			return price + "" + context.getString(R.string.wan);
		} else {
			return decimalFormat.format(price);
		}
	}

	/**
	 * Holds the looked-up views for both halves of one row. Only the left half has a footer field.
	 */
	class GridViewHolder {
		// 左边的商品
		LinearLayout leftImage;
		RelativeLayout leftContainer;
		ImageView leftBadge;
		SimpleDraweeView leftImg;
		ImageView leftStatusIcon;
		TextView leftName;
		LinearLayout leftInfoBar;
        LinearLayout leftFooter;
		LinearLayout leftPriceBar;
		TextView leftPriceText;
		LinearLayout leftDiscountBar;
		TextView leftDiscountText;

		// 右边的商品
		LinearLayout rightImage;
		RelativeLayout rightContainer;
		ImageView rightBadge;
		SimpleDraweeView rightImg;
		ImageView rightStatusIcon;
		TextView rightName;
		LinearLayout rightPriceBar;
		TextView rightPriceText;
		LinearLayout rightDiscountBar;
		TextView rightDiscountText;

	}

	@Override
	public int getCount() {
		//every row two items
		return (pageList.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a Goods, so callers must not cast the result to Goods.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(8)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 这里领取保存上一次一样的view对象
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_grid_item, null);
			holder.leftImage = (LinearLayout) convertView
					.findViewById(R.id.parentPanel);
			holder.leftImg = (SimpleDraweeView) convertView.findViewById(R.id.cv_goods_item_goods_image);
			holder.leftBadge = (ImageView) convertView
					.findViewById(R.id.cv_goods_item_info_badge);
			holder.leftInfoBar = (LinearLayout) convertView
					.findViewById(R.id.cv_goods_item_info_bar);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.cv_goods_item_goods_name);
			holder.leftContainer = (RelativeLayout) convertView
					.findViewById(R.id.cv_goods_item_container);

			holder.leftStatusIcon = (ImageView) convertView
					.findViewById(R.id.cv_goods_item_goods_status);
			holder.leftPriceBar = (LinearLayout) convertView
					.findViewById(R.id.cv_goods_item_price);
			holder.leftPriceText = (TextView) convertView
					.findViewById(R.id.cv_goods_item_price_text);

			holder.leftDiscountBar = (LinearLayout) convertView
					.findViewById(R.id.cv_goods_item_market_price);
			holder.leftDiscountText = (TextView) convertView
					.findViewById(R.id.cv_goods_item_market_price_text);
            holder.leftFooter = (LinearLayout) convertView
                    .findViewById(R.id.goods_grid_footer);

			holder.rightImage = (LinearLayout) convertView
					.findViewById(R.id.gridlayout_linearlayout_click);
			holder.rightImg = (SimpleDraweeView) convertView.findViewById(R.id.cv_goods_item_goods_image2);
			holder.rightBadge = (ImageView) convertView
					.findViewById(R.id.cv_goods_item_info_badge2);
			holder.rightName = (TextView) convertView
					.findViewById(R.id.cv_goods_item_goods_name2);
			holder.rightContainer = (RelativeLayout) convertView
					.findViewById(R.id.cv_goods_item_container2);
			holder.rightStatusIcon = (ImageView) convertView
					.findViewById(R.id.cv_goods_item_goods_status2);
			holder.rightPriceBar = (LinearLayout) convertView
					.findViewById(R.id.cv_goods_item_price2);
			holder.rightPriceText = (TextView) convertView
					.findViewById(R.id.cv_goods_item_price_text2);
			holder.rightDiscountBar = (LinearLayout) convertView
					.findViewById(R.id.cv_goods_item_market_price2);
			holder.rightDiscountText = (TextView) convertView
					.findViewById(R.id.cv_goods_item_market_price_text2);
			convertView.setTag(holder);

		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// 第一张商品
		int _position = position * 2;
		// The left item always exists, because row < (size + 1) / 2 means 2 * row <= size - 1. For
		// example, with 5 goods, row 2 reads index 4.
		final Goods goods = getItemAt(_position);
		// Each container gets its own LayoutParams object, sized to the square cell.
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
				itemSize, itemSize);
		holder.leftContainer.setLayoutParams(itemLayoutParams);
		LinearLayout.LayoutParams itemLayoutParams2 = new LinearLayout.LayoutParams(
				itemSize, itemSize);
		holder.rightContainer.setLayoutParams(itemLayoutParams2);

		holder.leftName.setText(goods.getName() + "");
		// Both price bars are hidden first and shown again only when there is a nonzero price. A
		// recycled row would otherwise keep the bars from the goods it showed before.
		holder.leftDiscountBar.setVisibility(View.GONE);
		holder.leftPriceBar.setVisibility(View.GONE);
		// 加载商品头像
        holder.leftImg.setImageURI(Uri.parse(UrlUtils.getFullUrl(goods.getImage())));
		holder.leftImage.setOnClickListener(new GoodsOneClickListener(this,
				goods));
        holder.leftImg.setOnClickListener(new GoodsTwoClickListener(this,goods));
		// A market price of 0 counts as "none", so the original-price bar stays hidden.
		if (goods.getMarketPrice() != 0) {
			// 原价
			holder.leftDiscountBar.setVisibility(View.VISIBLE);
			holder.leftDiscountText.setText(formatPrice(goods.getMarketPrice())
					+ context.getString(R.string.goods_original_price));// 原价
		}

		// 支付
		if (goods.getPrice() != 0) {
			holder.leftPriceBar.setVisibility(View.VISIBLE);
			holder.leftPriceText.setText(formatPrice(goods.getPrice())
					+ context.getString(R.string.goods_price));
		}

		// Both counts nonzero hides the badge, and exactly one nonzero shows the matching badge.
		// When both are zero no branch runs, so the badge keeps whatever state the view had from
		// its previous binding.
		if (goods.getCommentCount() != 0 && goods.getViewCount() != 0) {
			holder.leftBadge.setVisibility(View.GONE);
		} else if (goods.getCommentCount() != 0) {
			holder.leftBadge.setVisibility(View.VISIBLE);
			holder.leftBadge.setImageResource(R.drawable.cv_goods_comment_badge);
		} else if (goods.getViewCount() != 0) {
			holder.leftBadge.setVisibility(View.VISIBLE);
			holder.leftBadge.setImageResource(R.drawable.cv_goods_view_badge);
		}
		// The icon is made visible before the switch. Stock 1 and any value outside 0–7 hide it
		// again, a null stock hides it too, and 0 and 2–7 each pick one status drawable.
		if (goods.getStock() != null) {
			holder.leftStatusIcon.setVisibility(View.VISIBLE);
			Logger.debug("ddddddddddd", "dddddd");
			switch (goods.getStock()) {
			case 0:// 下架
				Logger.debug("下架", "下架");
				holder.leftStatusIcon.setImageResource(R.drawable.out_of_stock);

				break;
			case 1:// 正常
				Logger.debug("正常", "正常");
				holder.leftStatusIcon.setVisibility(View.GONE);

				break;
			case 2:
				holder.leftStatusIcon.setImageResource(R.drawable.gz_sell_out);
				break;
			case 3:
				holder.leftStatusIcon.setImageResource(R.drawable.gz_coming);

				break;
			case 4:
				holder.leftStatusIcon.setImageResource(R.drawable.gz_limited);
				break;
			case 5:
				holder.leftStatusIcon
						.setImageResource(R.drawable.goods_status_seckill);
				break;
			case 6:
				holder.leftStatusIcon
						.setImageResource(R.drawable.goods_status_no_start);
				break;
			case 7:
				holder.leftStatusIcon
						.setImageResource(R.drawable.goods_status_over);
				break;
			default:
				holder.leftStatusIcon.setVisibility(View.GONE);
				break;
			}
		} else {
			holder.leftStatusIcon.setVisibility(View.GONE);
		}

		_position+=1;
		// Index of the right item is 2 * row + 1. With 5 goods, row 2 gives 5 >= 5, so the footer
		// is hidden and the right half is not rebound.
		if (_position >= pageList.size()) {
			holder.leftFooter.setVisibility(View.GONE);
		} else {
            holder.leftFooter.setVisibility(View.VISIBLE);
			// The right item is read straight from pageList, while the left one goes through
			// getItemAt.
			final Goods goods2 = pageList.get(_position);
			// Same stock-to-icon mapping as the left cell: null, 1 and unmatched values hide the
			// icon.
			if (goods2.getStock() != null) {
				holder.rightStatusIcon.setVisibility(View.VISIBLE);
				switch (goods2.getStock()) {
				case 0:// 下架
					holder.rightStatusIcon
							.setImageResource(R.drawable.out_of_stock);
					break;
				case 1:// 正常

					holder.rightStatusIcon.setVisibility(View.GONE);

					break;
				case 2:
					holder.rightStatusIcon
							.setImageResource(R.drawable.gz_sell_out);

					break;
				case 3:
					holder.rightStatusIcon
							.setImageResource(R.drawable.gz_coming);

					break;
				case 4:
					holder.rightStatusIcon
							.setImageResource(R.drawable.gz_limited);

					break;
				case 5:
					holder.rightStatusIcon
							.setImageResource(R.drawable.goods_status_seckill);
					break;
				case 6:
					holder.rightStatusIcon
							.setImageResource(R.drawable.goods_status_no_start);
					break;
				case 7:
					holder.rightStatusIcon
							.setImageResource(R.drawable.goods_status_over);
					break;
				default:
					holder.rightStatusIcon.setVisibility(View.GONE);
					break;
				}
			} else {
				holder.rightStatusIcon.setVisibility(View.GONE);
			}

			holder.rightName.setText(goods2.getName() + "");
			// The same reset-then-show rule as the left cell, for the same reason: a reused row
			// must not keep old prices.
			holder.rightDiscountBar.setVisibility(View.GONE);
			holder.rightPriceBar.setVisibility(View.GONE);
			if (goods2.getMarketPrice() != 0) {
				// 原价
				holder.rightDiscountBar.setVisibility(View.VISIBLE);
				holder.rightDiscountText.setText(formatPrice(goods2.getMarketPrice())
						+ context.getString(R.string.goods_original_price));// 原价
			}
			// 支付
			if (goods2.getPrice() != 0) {
				holder.rightPriceBar.setVisibility(View.VISIBLE);
				holder.rightPriceText.setText(formatPrice(goods2.getPrice())
						+ context.getString(R.string.goods_price));
			}
			// Same badge rule as the left cell, including leaving the badge untouched when both
			// counts are zero.
			if (goods2.getCommentCount() != 0 && goods2.getViewCount() != 0) {
				holder.rightBadge.setVisibility(View.GONE);
			} else if (goods2.getCommentCount() != 0) {
				holder.rightBadge.setVisibility(View.VISIBLE);
				holder.rightBadge.setImageResource(R.drawable.cv_goods_comment_badge);
			} else if (goods2.getViewCount() != 0) {
				holder.rightBadge.setVisibility(View.VISIBLE);
				holder.rightBadge.setImageResource(R.drawable.cv_goods_view_badge);
			}
			holder.rightImage.setOnClickListener(new GoodsThreeClickListener(this, goods2));
            holder.rightImg.setOnClickListener(new GoodsFourClickListener(this,goods2));
            holder.rightImg.setImageURI(Uri.parse(UrlUtils.getFullUrl(goods2.getImage())));
		}



		return convertView;

	}

    @Override
    public String getItemKey(Goods goods) {
        // Goods are identified by their id as a decimal string.
        return goods.getGoodsId()+"";
    }

	@Override
	public String getDefaultPageKey() {
		return "1";
	}

}
