/*
 * Shows pictures in a grid of square cells, each loaded from its small URL at cell size. When a
 * gif item is bound, the adapter also sets a controller on the shared thumbnail view: it shows the
 * small image first, then loads the large one through GifPostprocessor, and falls back to the
 * small image through FallbackImageListener if that fails. Cells that are not gifs get a
 * PictureClickListener, which marks one picture as selected and refreshes the grid. A gif badge is
 * shown on gif cells only.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavirel.tchat.R;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 多图片页适配器
 */

public class MultiPictureAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-visible because PictureClickListener reads it and sets each item's selection flag.
     */
    List<MultiPictureBean> pictures;
    private int itemSize;
    /**
     * The large view outside the grid. It gets the gif controller each time getView binds a gif
     * item, and FallbackImageListener writes into it on failure.
     */
    SimpleDraweeView thumbnail;

    public MultiPictureAdapter(Context context, SimpleDraweeView thumbnail, List<MultiPictureBean> pictures, int itemSize) {
        this.context = context;
        this.thumbnail = thumbnail;
        // A null list becomes an empty one, so getCount returns 0 and no view is built.
        this.pictures = pictures == null ? new ArrayList<MultiPictureBean>() : pictures;
        this.itemSize = itemSize;
    }


    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_picture_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.cellLayout = (RelativeLayout) convertView.findViewById(R.id.cellLayout);
            viewHolder.photo = (SimpleDraweeView) convertView.findViewById(R.id.photo);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.gifBadgeIV);
            // The cell is sized once when inflated, and recycled cells keep that size.
            viewHolder.cellLayout.getLayoutParams().width = itemSize;
            viewHolder.cellLayout.getLayoutParams().height = itemSize;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The small URL feeds the grid cell and the thumbnail's first image, and the big URL feeds
        // the gif request.
        Uri lowUrl = Uri.parse(UrlUtils.getFullUrl(pictures.get(i).getSmallUrl()));
        Uri bigUrl = Uri.parse(UrlUtils.getFullUrl(pictures.get(i).getBigUrl()));

        // 当图片是gif时，生成DraweeController
        if (pictures.get(i).isGif()) {
            GifPostprocessor gifProcessor = new GifPostprocessor(this);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(bigUrl);
            builder.setPostprocessor(gifProcessor);
            int maxDimen = MyApplication.screenInfo.width;
            // The gif is decoded to at most two thirds of the screen width, with integer division
            // first: a width of 1000 gives 1000 / 3 * 2 = 666.
            builder.setResizeOptions(new ResizeOptions(maxDimen / 3 * 2, maxDimen / 3 * 2));
            com.facebook.imagepipeline.request.ImageRequest finalRequest = builder.build();

            FallbackImageListener fallbackListener = new FallbackImageListener(this, lowUrl);

            AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            PipelineDraweeControllerBuilder pipelineBuilder = (PipelineDraweeControllerBuilder) controllerBuilder;
            pipelineBuilder = (PipelineDraweeControllerBuilder) pipelineBuilder.setControllerListener(fallbackListener);

            // The small image is shown in the thumbnail while the large gif request is still
            // loading.
            pipelineBuilder = (PipelineDraweeControllerBuilder) pipelineBuilder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(lowUrl));
            pipelineBuilder = (PipelineDraweeControllerBuilder) pipelineBuilder.setImageRequest(finalRequest);
            // Passing the thumbnail's current controller lets Fresco reuse it instead of building
            // a fresh one each time.
            pipelineBuilder = (PipelineDraweeControllerBuilder) pipelineBuilder.setOldController(thumbnail.getController());

            AbstractDraweeController controller = pipelineBuilder.build();
            thumbnail.setController(controller);
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }

        // Every cell, gif or not, shows the small image, decoded at the cell size.
        ImageRequestBuilder rbuilder = ImageRequestBuilder.newBuilderWithSource(lowUrl);
        rbuilder.setResizeOptions(new ResizeOptions(itemSize, itemSize));
        com.facebook.imagepipeline.request.ImageRequest request = rbuilder.build();

        AbstractDraweeControllerBuilder newController = Fresco.newDraweeControllerBuilder();
        // Reusing the recycled cell's controller avoids building a new one on each scroll.
        newController.setOldController(viewHolder.photo.getController());
        newController = (PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) newController).setImageRequest(request);
        PipelineDraweeController controller2 = (PipelineDraweeController) newController.build();
        viewHolder.photo.setController(controller2);

        // Gif cells get no click listener from this call.
        if (!pictures.get(i).isGif()) {
            convertView.setOnClickListener(new PictureClickListener(this, i));
        }

        return convertView;
    }

    class ViewHolder {
        private RelativeLayout cellLayout;
        private SimpleDraweeView photo;
        private ImageView badge;
    }

}
