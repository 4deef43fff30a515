/*
 * Inflates one layout and exposes its buttons, grid, header, footer, bottom bar and shadow view as
 * public fields for other code to use. The class is not a View itself and attaches rootView
 * nowhere, so the caller has to add rootView where it is needed.
 */
package com.quavirel.tchat.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

public class MediaPickerPanel {
    public LinearLayout bottomLayout;
    public Context context;
    public GridView gridView;
    public LinearLayout footerLayout;
    public LinearLayout headerLayout;
    public Button photoButton;
    public View rootView;
    public View shadowView;
    public Button videoButton;

    public MediaPickerPanel(Context paramContext) {
        this.rootView = LayoutInflater.from(paramContext).inflate(2131362259, null);
        this.context = paramContext;
        bindViews();
    }

    /**
     * Looks children up in rootView rather than in a window, so it works before the view is
     * attached; the photo and video buttons use the same ids that VideoAndPhotoClickListener
     * handles.
     */
    private void bindViews() {
        this.photoButton = ((Button)this.rootView.findViewById(R.id.photo_btn));
        this.videoButton = ((Button)this.rootView.findViewById(R.id.video_btn));
        this.headerLayout = ((LinearLayout)this.rootView.findViewById(R.id.header_layout));
        this.gridView = ((GridView)this.rootView.findViewById(R.id.gridView));
        this.footerLayout = ((LinearLayout)this.rootView.findViewById(R.id.footer_layout));
        this.bottomLayout = ((LinearLayout)this.rootView.findViewById(R.id.bottom_layout));
        this.shadowView = this.rootView.findViewById(R.id.shadow_view);
    }
}
