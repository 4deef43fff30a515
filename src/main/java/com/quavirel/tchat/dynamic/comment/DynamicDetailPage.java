package com.quavirel.tchat.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.module.base.view.photoview.HackyViewPager;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the feed's detail screen (TchatDynamicDetailActivity): the detail of a dynamic with
 * its comments, as on the album detail, plus a title bar that shows once the header is scrolled
 * more than half away (for VIP users and the author), a bottom panel that slides to the extra
 * actions (VIP or author only), the greet button opening the comment input, and a picture viewer.
 */
@SuppressLint({"ValidFragment"})
public class DynamicDetailPage extends DynamicDetailFragment {

    TitleBar titleBar;
    /** Keeps the title bar shown whatever the scroll position. */
    boolean titleBarLocked;
    int firstItemTop;
    boolean atTop = true;
    Handler scrollHandler = new Handler();
    // Posted on scrollHandler, whose callbacks are removed in onDestroyView, so it never runs on
    // destroyed views.
    Runnable scrollSettleTask = new ScrollSettleTask(this);
    HeaderHolder headerHolder;
    Panel panel;

    public DynamicDetailPage() {
    }

    public DynamicDetailPage(Dynamic dynamic) {
        super(dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the views first; every field used below comes from it.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        headerHolder = new HeaderHolder(detailHeader.rootView);
        titleBar = new TitleBar(titleText);
        // The title bar starts hidden and only scrolling shows it.
        titleBar.hide();
        titleText.setOnClickListener(new FinishActivityClickListener(this));
        listView.scrollListener = new CommentScrollListener(this);
        panel = new Panel();
        bottomBar.setOnClickListener(new PanelToggleListener(this));
        sayHelloButton.setOnClickListener(new ActionClickListener(this));
        bindPictures();
        return root;
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        super.onResponse(response, requestCode);
        // 211 is the detail reload, as the retry bar sends it; the pictures may have changed, so
        // their click is bound again.
        if (requestCode == 211) {
            bindPictures();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending scroll tasks are dropped before the views go, so none touches a destroyed view.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** A tap on the picture of a picture dynamic opens the pictures in the viewer. */
    private void bindPictures() {
        // Only a dynamic whose age is 1 with at least one picture gets the viewer; the boxed age
        // is null-checked before comparing.
        if (dynamic.getAge() != null && dynamic.getAge() == 1 && dynamic.getPictures() != null
                && !dynamic.getPictures().isEmpty()) {
            detailHeader.bgImage.setOnClickListener(new ShowPicturesClickListener(this, dynamic.getPictures()));
        }
    }

    /** The list header (the dynamic itself). */
    static class HeaderHolder {
        final View headerView;

        HeaderHolder(View headerView) {
            this.headerView = headerView;
        }
    }

    static class TitleBar {
        final View view;

        TitleBar(View view) {
            this.view = view;
        }

        boolean isShowing() {
            return view.getVisibility() == View.VISIBLE;
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /** The bottom bar: collapsed shows the comment input, expanded the extra actions. */
    class Panel {
        boolean isExpanded() {
            // Collapsed means the scroll view is open at its start; any other position counts as
            // expanded.
            return !scrollView.isOpened();
        }

        void expand() {
            // Scrolling fully right brings the extra actions into view.
            scrollView.fullScroll(View.FOCUS_RIGHT);
        }

        void collapse() {
            scrollView.open();
        }
    }
}
