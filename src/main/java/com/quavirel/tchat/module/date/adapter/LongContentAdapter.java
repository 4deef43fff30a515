/*
 * Lists the sections of a long piece of content, each an optional title above an optional image
 * loaded with Fresco. getView reuses rows through a SectionViewHolder in the view tag and hides
 * the title or image when its text is null or empty. The image is as wide as the screen less 24dp,
 * its height comes from the section's two position values, and the next section decides its bottom
 * gap. setSections swaps in a new list and redraws.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.LongContentSection;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class LongContentAdapter extends BaseAdapter {

    private Context context;
    private List<LongContentSection> sections;
    private int imageWidth;

    public LongContentAdapter(Context context, List<LongContentSection> sections) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView do not meet a null list after
        // construction.
        this.sections = sections == null ? new ArrayList<>() : sections;

        ScreenInfo screenInfo = MyApplication.screenInfo;
        // Image width is fixed at construction from the shared screen info and used for every
        // section.
        imageWidth = screenInfo.screenWidth - screenInfo.dpToPx(24);
    }

    private int lengthOf(String text) {
        // Treats null as empty, so the title and content checks need no separate null test.
        return text == null ? 0 : text.length();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int i) {
        return sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SectionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_date_longcontent_item, null);
            holder = new SectionViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.dateContentAdapterTitle);
            holder.imageView = (SimpleDraweeView) view.findViewById(R.id.dateContentAdapterImage);

            view.setTag(holder);
        } else {
            holder = (SectionViewHolder) view.getTag();
        }
        LongContentSection itemData = sections.get(i);
        //绑定标题文本
        if (lengthOf(itemData.getTitle()) > 0) {
            // A visible title gets the default_gap_10 bottom margin, set on its existing layout
            // params.
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(itemData.getTitle());
            ((LinearLayout.LayoutParams) holder.textView.getLayoutParams()).bottomMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.default_gap_10);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
        //绑定图片
        if (lengthOf(itemData.getContent()) > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // Clears the recycled view's previous bitmap before the new request starts, so the old
            // image is not shown while the new one loads.
            holder.imageView.setImageBitmap(null);
            int startPosition = itemData.getStartPosition();
            int endPosition = itemData.getEndPosition();
            LinearLayout.LayoutParams lp_ = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            lp_.width = imageWidth;
            // Height is the width scaled by endPosition/startPosition. For example, width 1000
            // with 3 and 2 gives 1500. A startPosition of 0 shows the image square.
            lp_.height = startPosition != 0 ? imageWidth * endPosition / startPosition : imageWidth;
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                    UrlUtils.getFullUrl(itemData.getContent())));
            // Decodes at half the displayed size in each direction: a 1000 by 1500 slot requests
            // 500 by 750.
            builder.setResizeOptions(new ResizeOptions(imageWidth / 2, lp_.height / 2));
            ImageRequest imageRequest = builder.build();
            // Passing the view's current controller lets Fresco reuse it instead of building new
            // state on each bind.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                    imageRequest)
                    .setOldController(holder.imageView.getController())
                    .build();
            holder.imageView.setController(controller);
            //下一项是无标题的图片时使用较小的间隔
            if (sections.size() > i + 1) {
                // An untitled next section with an image gets the smaller default_gap_8 margin;
                // otherwise, and for the last section, default_gap_10 is used.
                if (lengthOf(sections.get(i + 1).getTitle()) == 0 && lengthOf(sections.get(i + 1).getContent()) > 0) {
                    lp_.bottomMargin = context.getResources()
                            .getDimensionPixelOffset(R.dimen.default_gap_8);
                } else {
                    lp_.bottomMargin = context.getResources()
                            .getDimensionPixelOffset(R.dimen.default_gap_10);
                }
            } else {
                lp_.bottomMargin = context.getResources()
                        .getDimensionPixelOffset(R.dimen.default_gap_10);
            }
            // Applied again so the new width, height and margin take effect.
            holder.imageView.setLayoutParams(lp_);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return view;
    }

    public void setSections(List<LongContentSection> sections) {
        // notifyDataSetChanged makes the attached list view rebind its rows from the new list.
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's title and image views, looked up once at inflation and read back through the
     * view tag.
     */
    class SectionViewHolder {
        private TextView textView;
        private SimpleDraweeView imageView;
    }

}
