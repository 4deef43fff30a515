/*
 * Wraps a PopupWindow that holds a horizontal list of presents, a title line and a confirm button.
 * Builder stores size, layout and animation, and its constructor writes the context into a static
 * field that the popup's constructor then reads, so a Builder must be created before build. The
 * popup shares its presents list with the adapter. setPresents fills that list and marks the first
 * entry, and row taps go through PresentSelectionHandler, which updates selectedPresent and the
 * adapter. The confirm button calls the registered listener, which can read getSelectedPresent.
 */
package com.quavirel.tchat.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PresentInfo;
import com.quavirel.tchat.view.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class PresentPopup {
    /**
     * Static and written by Builder, so each popup uses the context of the latest Builder created
     * before it is built.
     */
    private static Context context;
    PresentAdapter adapter;
    PresentConfirmListener listener;
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows.
     */
    List<PresentInfo> presents = new ArrayList<>();
    PresentInfo selectedPresent;

    private Button confirmButton;
    private View contentView;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private TextView titleText;

    public PresentPopup(Builder builder) {
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        popupWindow = new PopupWindow(contentView, builder.width, builder.height);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, together with outside touchable lets a
        // touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(builder.animationStyle);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        confirmButton = contentView.findViewById(R.id.tchat_present_input);
        recyclerView = contentView.findViewById(R.id.tchat_present_grid);
        titleText = contentView.findViewById(R.id.tchat_title_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(10, context));
        adapter = new PresentAdapter(context, presents, new PresentSelectionHandler(this));
        recyclerView.setAdapter(adapter);
        // The popup stays open on confirm: only the listener reacts, and nothing happens while
        // none is set.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setPresents(List<PresentInfo> data) {
        // A null or empty list is ignored, which keeps the previous presents and selection.
        // Otherwise the first entry becomes the selection and its free flag is set, so the first
        // row draws as selected; the flags of the other entries are left as they arrive.
        if (data != null && data.size() > 0) {
            selectedPresent = data.get(0);
            data.get(0).setFree(true);
            presents.clear();
            presents.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public PresentInfo getSelectedPresent() {
        return selectedPresent;
    }

    /**
     * Writes the given text into the title view; null text or a missing view leaves the title
     * unchanged.
     */
    public void setBalance(String title) {
        if (titleText != null && title != null) {
            titleText.setText(title);
        }
    }

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns this so the call can be chained after build.
     */
    public PresentPopup showAt(View view, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, gravity, x, y);
        }
        return this;
    }

    public void setConfirmListener(PresentConfirmListener inputListener) {
        this.listener = inputListener;
    }

    public static class Builder {
        private int animationStyle;
        private int height;
        private int layoutRes;
        private int width;

        public Builder(Context context) {
            PresentPopup.context = context;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setContentLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public PresentPopup build() {
            return new PresentPopup(this);
        }
    }

    public interface PresentConfirmListener {
        public void onConfirm();
    }
}
