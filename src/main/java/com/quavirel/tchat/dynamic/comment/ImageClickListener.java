/*
 * Opens ImageDetailActivity for one picture of the given list, passing its large and small urls,
 * made full by UrlUtils, as the photoUri and thumbUri extras.
 */
package com.quavirel.tchat.dynamic.comment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavirel.tchat.module.base.activity.ImageDetailActivity;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

/**
 * A tap on the large picture opens the selected picture full screen.
 */
class ImageClickListener implements View.OnClickListener {
    final DynamicDetailFragment fragment;
    final List<MultiPictureBean> pictures;

    ImageClickListener(DynamicDetailFragment fragment, List<MultiPictureBean> pictures) {
        this.fragment = fragment;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View v) {
        // Defaults to the first picture, so the list must not be empty; with three pictures and
        // the second selected, the loop picks the second, and with none selected the first is
        // shown.
        MultiPictureBean picture = pictures.get(0);
        for (MultiPictureBean bean : pictures) {
            if (bean.isSelected()) {
                picture = bean;
                break;
            }
        }
        Intent intent = new Intent(fragment.getActivity(), ImageDetailActivity.class);
        intent.putExtra("photoUri", Uri.parse(UrlUtils.getFullUrl(picture.getLargeUrl())));
        intent.putExtra("thumbUri", Uri.parse(UrlUtils.getFullUrl(picture.getSmallUrl())));
        fragment.startActivity(intent);
    }
}
