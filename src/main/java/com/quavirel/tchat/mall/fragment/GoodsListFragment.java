/*
 * Shows one paged list of goods through BaseListFragment, which drives loading through
 * createRequest, parsePage and onLoadFinished. A fragment built with a userId always requests that
 * user's gifts for one tab. Otherwise it reads the shared MyApplication.jumpMall record and uses
 * its type to choose one of three category requests. Each parsed page is kept in goodsList, and
 * the empty text is shown when the adapter's list has no items.
 */
package com.quavirel.tchat.mall.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.mall.bean.TchatJumpMall;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import core.list.BaseListFragment;
import core.net.http.ApiResponse;

import frame.base.bean.PageList;
import frame.base.ListCallback;

/**
 * Both constructors take arguments, which the ValidFragment lint check flags.
 */
@SuppressLint("ValidFragment")
public class GoodsListFragment extends BaseListFragment<Goods> {
    /** 商品列表 */
    private PageList<Goods> goodsList;
    /**
     * Defaults to 2 and is only set by the category constructor, so gift-mode fragments keep 2.
     */
    private int listType = 2;
    private int categoryId;
    public GoodsListFragment(ListCallback<Goods> adapter, int category, int type) {
        super(adapter);
        this.listType = type;
        this.categoryId = category;
    }

    /** The gifts a user holds, of one tab (index); set only by this constructor. */
    private Long userId;

    /**
     * Gift mode: categoryId holds the tab index here, and the non-null userId decides which
     * request createRequest builds.
     */
    public GoodsListFragment(ListCallback<Goods> adapter, Long userId, int index) {
        super(adapter);
        this.userId = userId;
        this.categoryId = index;
    }

    @Override
    public PageList<Goods> parsePage(ApiResponse response) {
        goodsList = ResponseParser.parseGoodsPage(response.getJson());
        return goodsList;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        //判断容量多少
        if(getPageAdapter().getPageList().size()==0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.tchat_mall_main_empty);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public ApiRequest createRequest(String offset) {
        if (userId != null) {
            // Gift requests take the offset as the raw string.
            return ApiRequest.myGifts(userId, categoryId, offset);
        }
        // Category requests need the offset to be a decimal integer string, otherwise
        // Integer.valueOf throws NumberFormatException. MyApplication.jumpMall must also be set
        // before the first load, or reading its type fails.
        int _offset = Integer.valueOf(offset);
        TchatJumpMall mall= MyApplication.jumpMall;
        int category=mall.type;
        // Types 1, 2 and 3 each pick their own request builder. Any other type falls through to
        // the third-type request, just like 3.
        if(category == 1){
            return ApiRequest.firstTypeGoodsRequest(mall.id, categoryId,listType, _offset, 1);
        }else if(category==2){
            return ApiRequest.secondTypeGoodsRequest(mall.id, categoryId,listType, _offset, 1);    //返回商品列表请求
        }else if(category==3){
            return ApiRequest.thirdTypeGoodsRequest(mall.id, categoryId,listType, _offset, 1);
        }else {
            return ApiRequest.thirdTypeGoodsRequest(mall.id, categoryId,listType, _offset, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mall_fragment_goods_list;
    }

    @Override
    public int getListViewId() {
        return R.id.list_view_main;
    }

    @Override
    public int getFooterViewId() {
        return R.id.layout_footer;
    }
}
