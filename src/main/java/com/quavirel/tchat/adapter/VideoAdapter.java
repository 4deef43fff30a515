/*
 * Shows video covers as square cells, each a third of the usable screen width, with an optional
 * add cell in front. When showAddButton is set and there are 1 to 5 videos, getCount counts one
 * extra leading cell. getView then shifts positions down by one, so the add cell lands at -1. Cell
 * taps go to VideoAddClickListener, VideoShowClickListener or ItemClickListener, each built with
 * this adapter.
 */
package com.quavirel.tchat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.Video;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int itemSize;
	Handler handler;
	private Boolean selectable;
	private Boolean showAddButton = false;

	/**
	 * Starts empty, and the constructor and setVideos replace it only with a non-null list.
	 */
	List<Video> videos = new ArrayList<Video>();

	public VideoAdapter(Handler handler, Context context, List<Video> videos,
			Boolean selectable, Boolean showAddButton) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.selectable = selectable;
		this.showAddButton = showAddButton;
		if (videos != null) {
			this.videos = videos;
		}

		ScreenInfo screenInfo = MyApplication.screenInfo;
		// Screen width minus 20dp is split in three with integer division. A 1080px screen where
		// dpToPx(20) is 60 gives (1080-60)/3 = 340px per side.
		itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(20)) / 3;

	}

	public int getCount() {
		// There is no extra cell for an empty list or for 6 or more videos. For example, 4 videos
		// with the flag set give 5 cells.
		if (showAddButton && videos.size() > 0 && videos.size() < 6) {
			return videos.size() + 1;
		} else {
			return videos.size();
		}
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.list_video_item, null);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) view
					.findViewById(R.id.videoContainer);
			holder.imageView = (SimpleDraweeView) view
					.findViewById(R.id.imageView);
			holder.addIcon = (ImageView) view.findViewById(R.id.addIcon);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
			holder.bottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);
			holder.tagView = (TextView) view.findViewById(R.id.videoTagView);
			// The size is set once, when the cell is inflated, and recycled cells keep it.
			holder.container.getLayoutParams().width = itemSize;
			holder.container.getLayoutParams().height = itemSize;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// 默认不显示底部操作框
		holder.bottomBar.setVisibility(View.GONE);

		// 如果有添加按钮，多出来的第一个按钮用于添加
		if (showAddButton && videos.size() > 0 && videos.size() < 6) {
			// This must use the same condition as getCount, or the add cell and the video indices
			// fall out of step.
			position = position - 1;
		}

		if (position < 0) {
			// 多出来的第一个,用于添加,
			holder.imageView.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.GONE);
			holder.addIcon.setVisibility(View.VISIBLE);
			holder.addIcon.setOnClickListener(new VideoAddClickListener(this));
		} else {
			holder.addIcon.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);

			final LinearLayout bottomBar = holder.bottomBar;
			holder.imageView.setImageURI(Uri.parse(UrlUtils
					.getFullUrl(videos.get(position).getCoverUrl())));

			// Only type 1 shows the tag.
			holder.tagView
					.setVisibility(videos.get(position).getType() == 1 ? View.VISIBLE
							: View.GONE);

			// Both flags must be set for the cover to get the bottom-bar handler. Otherwise a tap
			// goes to ItemClickListener with the shifted position.
			if (selectable && showAddButton) {
				holder.imageView.setOnClickListener(new VideoShowClickListener(
						this, position, bottomBar));
			} else {
				holder.imageView.setOnClickListener(new ItemClickListener(this,
						position));
			}
		}
		return view;
	}

	/**
	 * A null list keeps the current videos but still updates selectable and redraws.
	 */
	public void setVideos(List<Video> videos, boolean selectable) {
		if (videos != null) {
			this.videos = videos;
		}
		this.selectable = selectable;
		notifyDataSetChanged();
	}

	class ViewHolder {
		SimpleDraweeView imageView;
		ImageView addIcon;
		ImageView deleteIcon;
		LinearLayout bottomBar;
		RelativeLayout container;
		TextView tagView;
	}
}
