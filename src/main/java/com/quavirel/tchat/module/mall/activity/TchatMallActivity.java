/*
 * Shows the mall screen. A fixed grid of twelve category tiles is built locally, and two
 * server-filled grids are loaded from the "mallhome" request. onCreate builds the views and tiles,
 * shows a loading indicator and sends request 111. onResponse dismisses the loader and, when ret
 * is 0, fills the two lower grids from the parsed brand and special lists. Otherwise it shows the
 * server's msg text. Enter and D-pad center key presses are consumed so they never reach the
 * views.
 */
package com.quavirel.tchat.module.mall.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.BannerItem;
import com.quavirel.tchat.bean.BrandInfo;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.mall.adapter.BannerAdapter;
import com.quavirel.tchat.mall.adapter.GoodsAdapter;
import com.quavirel.tchat.mall.adapter.MallItemAdapter;
import com.quavirel.tchat.ui.mall.header.HeaderBar;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.view.MyGridView;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TchatMallActivity extends BaseActivity {
    private GridView topGrid;
    private MyGridView listGrid;
    private MyGridView bannerGrid;
    /**
     * The fixed tiles for topGrid, built in onCreate.
     */
    private List<MallItem> items;
    private MallItemAdapter itemAdapter;
    private GoodsAdapter bannerAdapter;
    private BannerAdapter listAdapter;
    private int margin;
    /**
     * Height of topGrid in pixels, derived from the screen width in onCreate.
     */
    private int gridHeight;
    private List<BrandInfo> bannerList;
    private List<BannerItem> listItems;
    View.OnClickListener clickListener = new MallActivityClickListener(this);

    @Override
    public void onResponse(ApiResponse resp, int requestType) {
        JSONObject json = resp.getJson();
        dismissLoading();
        if (requestType == 111) {
            if (json.optInt("ret") == 0) {
                // The brand list feeds a GoodsAdapter on listGrid, and the special list feeds a
                // BannerAdapter on bannerGrid.
                this.bannerList = ResponseParser.parseBrandList(json);
                this.bannerAdapter = new GoodsAdapter(this, this.bannerList);
                this.listGrid.setAdapter(this.bannerAdapter);
                this.listItems = ResponseParser.parseSpecialList(json);
                this.listAdapter = new BannerAdapter(this, this.listItems);
                this.bannerGrid.setAdapter(this.listAdapter);
                return;
            }
            showToast(json.optString("msg"));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // 23 and 66 are KEYCODE_DPAD_CENTER and KEYCODE_ENTER. Returning true consumes both
            // their down and up events.
            case 23:
            case 66:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatMallActivity.class);
            finish();
            return;
        }
        setContentView(2131362170);
        this.topGrid = (GridView) findViewById(R.id.mall_grid);
        this.listGrid = (MyGridView) findViewById(R.id.banner_grid);
        this.bannerGrid = (MyGridView) findViewById(R.id.goods_grid);
        HeaderBar headerHolder = new HeaderBar(getContext(), findViewById(R.id.header_layout));
        headerHolder.titleText.setText(2131558876);
        // 8 is View.GONE, which hides the header's right-hand view and frees its space.
        headerHolder.rightView.setVisibility(8);
        this.margin = dpToPx(this, 28.0f);
        this.margin = dpToPx(this, 20.0f);
        // Four thirds of the screen width minus the margin. For example, a 1080 px width at
        // density 3 gives 360 * 4 - 60 = 1380 px.
        this.gridHeight = ((getWindowManager().getDefaultDisplay().getWidth() / 3) * 4) - this.margin;
        ((LinearLayout.LayoutParams) this.topGrid.getLayoutParams()).height = this.gridHeight;
        String[] labels = getResources().getStringArray(2130837509);
        // Each tile's id matches the index it reads from labels, so the string array needs at
        // least 13 entries. The grid order differs from the id order, and every badge starts at 0.
        this.items = new ArrayList();
        this.items.add(new MallItem(1, 2131165836, labels[1], 0));
        this.items.add(new MallItem(6, 2131165842, labels[6], 0));
        this.items.add(new MallItem(3, 2131165833, labels[3], 0));
        this.items.add(new MallItem(7, 2131165835, labels[7], 0));
        this.items.add(new MallItem(5, 2131165834, labels[5], 0));
        this.items.add(new MallItem(4, 2131165838, labels[4], 0));
        this.items.add(new MallItem(2, 2131165840, labels[2], 0));
        this.items.add(new MallItem(8, 2131165843, labels[8], 0));
        this.items.add(new MallItem(9, 2131165841, labels[9], 0));
        this.items.add(new MallItem(10, 2131165837, labels[10], 0));
        this.items.add(new MallItem(11, 2131165832, labels[11], 0));
        this.items.add(new MallItem(12, 2131165839, labels[12], 0));
        this.itemAdapter = new MallItemAdapter(this, this.items);
        // A transparent selector removes the default highlight when a tile is pressed.
        this.topGrid.setSelector(new ColorDrawable(0));
        this.topGrid.setAdapter(this.itemAdapter);
        this.listGrid.setSelector(new ColorDrawable(0));
        showLoading(null);
        ApiRequest.getInstance().send(getContext(), 111, "mallhome");
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20 dp at density
     * 1.33 gives 26.6 + 0.5 = 27.1, which becomes 27.
     */
    public int dpToPx(Context context, float dpValue) {
        float dip = context.getResources().getDisplayMetrics().density;
        return (int) (0.5f + (dip * dpValue));
    }

    /**
     * Plain holder for one mall tile: its id, icon drawable resource, label text and badge count.
     */
    public class MallItem {
        public int id;
        public int iconRes;
        public String label;
        public int badgeCount;

        public MallItem(int id, int iconRes, String label, int badgeCount) {
            this.id = id;
            this.iconRes = iconRes;
            this.label = label;
            this.badgeCount = badgeCount;
        }
    }
}
