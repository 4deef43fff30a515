/*
 * Marks only the clicked picture as selected, clearing the flag on every other item, then asks the
 * adapter to redraw so the grid shows the new selection.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final MultiPictureAdapter adapter;
    final int position;

    PictureClickListener(MultiPictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < adapter.pictures.size(); i++) {
            adapter.pictures.get(i).setSelected(i == position);
        }
        adapter.notifyDataSetChanged();
    }
}
