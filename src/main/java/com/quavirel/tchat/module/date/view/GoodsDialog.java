package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;

import java.util.ArrayList;

/**
 * Gift picker of the date detail screen: a strip of goods, the balance, and close and confirm
 * buttons whose clicks the host handles. The charge hint shows when the balance is too low.
 */
public class GoodsDialog extends Dialog {
    public View closeButton;
    public Button confirmButton;
    public HorizontalListView goodsListView;
    public TextView priceText;
    public View chargeLayout;

    /**
     * Only builds and exposes the views. Filling the strip, price and charge hint is left to the
     * host.
     */
    public GoodsDialog(Context context, int theme, ArrayList<Goods> goodsList) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_goods, null);
        setContentView(view);
        // Set after setContentView. The dialog spans the full width and is as tall as its content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeButton = view.findViewById(R.id.close_img_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_img_btn);
        goodsListView = (HorizontalListView) view.findViewById(R.id.goods_list_view);
        priceText = (TextView) view.findViewById(R.id.goods_price_text);
        chargeLayout = view.findViewById(R.id.goods_charge_layout);
    }
}
