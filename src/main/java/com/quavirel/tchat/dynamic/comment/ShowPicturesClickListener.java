/*
 * Opens the bottom picture panel on the first picture marked as selected, or on the first picture
 * if none is marked. The whole picture list is passed to the panel.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;

import java.util.List;

class ShowPicturesClickListener implements View.OnClickListener {
    final List pictures;
    final DynamicDetailPage fragment;

    ShowPicturesClickListener(DynamicDetailPage fragment, List pictures) {
        this.fragment = fragment;
        this.pictures = pictures;
    }

    public void onClick(View v) {
        int selectedIndex = 0;

        for(int index = 0; index < this.pictures.size(); ++index) {
            if(((MultiPictureBean)this.pictures.get(index)).isSelected()) {
                selectedIndex = index;
                break;
            }
        }

        this.fragment.bottomPanel.setItems(selectedIndex, this.pictures);
        this.fragment.bottomPanel.show();
    }
}
