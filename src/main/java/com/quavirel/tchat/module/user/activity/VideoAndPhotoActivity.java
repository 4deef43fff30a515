/*
 * Shows a user's published videos and photos: videos in a grid inside a list header panel, photos
 * as the list rows below it. onCreate compares the stored videoAndPhoto_userId with the current
 * user to decide whether the viewer owns the media. For the owner, cached lists are shown at once,
 * delete and upload controls are wired, and each successful full load is cached. Responses with
 * ids 111 and 112 replace both lists and 113 appends a photo page. New items also arrive through
 * onActivityResult or through MyApplication.currentDynamic in onStateUpdated. On key presses the
 * owner's current video URLs and photo thumbnails are set as the result.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.Video;
import com.quavirel.tchat.module.date.view.InputDialog;
import com.quavirel.tchat.module.dynamic.activity.DynamicShowStateActivity;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.module.user.view.MediaPickerPanel;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.adapter.PicListAdapter;
import com.quavirel.tchat.adapter.VideoAdapter;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;

import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAndPhotoActivity extends DynamicShowStateActivity {
	@Override
	protected void onStateUpdated() {
		super.onStateUpdated();
		// Age 0 is treated as a video and age 1 as a set of pictures. Any other value only clears
		// the shared dynamic below.
		Dynamic dyn = MyApplication.currentDynamic;
		if (dyn != null) {
			if (dyn.getAge() == 0) {
				// 视频
				Video video = new Video();
				video.setUpdateTime(MyApplication.currentDynamic.getUpdateTime());
				video.setDateTime(MyApplication.currentDynamic.getDateTime());
				video.setCity(MyApplication.currentDynamic.getCity());
				video.setDynamicId(MyApplication.currentDynamic.getDynamicId());
				// In review mode the new entry is marked with review state 1.
				if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isReviewMode()) {
					video.setReviewState(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				// Inserted at index 0 so the newest entry shows first. The list is created above
				// when needed because the cache load can leave it null.
				videos.add(0, video);
				refreshVideos();
			} else if (MyApplication.currentDynamic.getAge() == 1) {
				// 图片
				List<MultiPictureBean> pics = MyApplication.currentDynamic.getPictures();
				if (pics != null) {
					// Each picture becomes its own PicInfo inserted at index 0, so pictures A, B,
					// C end up as C, B, A at the top of the list.
					for (MultiPictureBean bean : pics) {
						PicInfo picInfo = new PicInfo();
						picInfo.setUpdateTime(bean.getUpdateTime());
						picInfo.setTime(bean.getTime());
						picInfo.setDateTime(bean.getDateTime());
						picInfo.setCity(bean.getCity());
						picInfo.setDynamicId(MyApplication.currentDynamic.getDynamicId());
						if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.isReviewMode()) {
							picInfo.setReviewState(1);
						}
						if (photos == null) {
							photos = new ArrayList<PicInfo>();
						}
						photos.add(0, picInfo);
					}
					// The refresh runs once after the loop. If getPictures returns null, nothing
					// is added or refreshed.
					refreshPhotos();
				}
			}
			// Cleared so the next state update does not insert the same item again.
			MyApplication.currentDynamic = null;
		}
	}

	LinearLayout bottomBar;
	TextView editButton;
	/**
	 * Boxed Booleans. isSelf is set in onCreate, and editMode is passed to both adapters on every
	 * refresh and reset by back and after a deletion.
	 */
	Boolean isSelf = false, editMode = false;
	/**
	 * Id of the user whose media is shown, read from preferences in onCreate.
	 */
	Long userId;

	/**
	 * Created only for the owner in initData.
	 */
	private ObjectCache<List<PicInfo>> photoCache;
	private ObjectCache<List<Video>> videoCache;

	List<PicInfo> photos = new ArrayList<PicInfo>();
	PicListAdapter photoAdapter;
	private RelativeLayout editBar;

	private LinearLayout deleteLayout, uploadLayout;
	private LinearLayout selectLayout;
	/**
	 * Video header heights in pixels for one and two grid rows, computed in initLayout.
	 */
	private int singleRowHeight, doubleRowHeight;
	InputDialog dateFilterView;
	VideoAdapter videoAdapter;
	RefreshListView listView;

	List<Video> videos = new ArrayList<Video>();

	private MediaPickerPanel headerView;

	/**
	 * Builds the activity result from video URLs under videos and photo thumbnail URLs under pics,
	 * in list order. A null or empty list leaves its extra out, but RESULT_OK is set regardless.
	 */
	void updateStateView() {
		Intent intent = new Intent();
		if (videos != null && videos.size() > 0) {
			String[] ids = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++) {
				Video video = videos.get(i);
				ids[i] = video.getUrl();
			}
			intent.putExtra("videos", ids);
		}

		if (photos != null && photos.size() > 0) {
			String[] pics = new String[photos.size()];
			for (int i = 0; i < photos.size(); i++) {
				PicInfo info = photos.get(i);
				pics[i] = info.getThumbUrl();
			}
			intent.putExtra("pics", pics);
		}
		setResult(RESULT_OK, intent);
	}

	/**
	 * Pushes both lists into the views. For the owner, it hides the header layout and its shadow
	 * and has the video adapter redraw.
	 */
	void showPublishedState() {
		refreshPhotos();
		refreshVideos();
		if (isSelf) {
			headerView.headerLayout.setVisibility(View.GONE);
			headerView.shadowView.setVisibility(View.GONE);
			videoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both hold this activity. The handler goes to the adapters built in initList, and the click
	 * listener to the views wired in initView and initLayout.
	 */
	Handler mHandler = new VideoAndPhotoHandler(this);
	View.OnClickListener clickListener = new VideoAndPhotoClickListener(this);

	/**
	 * Must run before initList and initLayout, which use listView and the layouts found here.
	 */
	private void initView() {
		editBar = (RelativeLayout) findViewById(R.id.edit_text_bar);
		editBar.setOnClickListener(clickListener);

		selectLayout = (LinearLayout) findViewById(R.id.select_layout);
		selectLayout.setOnClickListener(clickListener);

		deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		uploadLayout = (LinearLayout) findViewById(R.id.upload);
		editButton = (TextView) findViewById(R.id.edit_text);
		listView = (RefreshListView) findViewById(R.id.listView);
	}

	/**
	 * For the owner, shows the cached lists first, then always requests fresh data. A cache miss
	 * can leave either list null, which the refresh methods show as having no items.
	 */
	private void initData() {
		if (isSelf) {
			videoCache = new ObjectCache<List<Video>>();
			photoCache = new ObjectCache<List<PicInfo>>();

			videos = videoCache.get("myVideoCache_" + userId);
			photos = photoCache.get("myPhotoCache_" + userId);
			showPublishedState();
		}
		requestData();
	}

	/**
	 * Both adapters start with empty lists, and real data reaches them through setVideos and
	 * setPics. Pull-to-refresh is on, and load-more stays off until a response reports another
	 * photo page.
	 */
	private void initList() {
		// The header panel holds the video grid and its side layouts and is added as a list header
		// before setAdapter.
		headerView = new MediaPickerPanel(this);
		listView.addHeaderView(headerView.rootView);
		ArrayList<Video> videoList = new ArrayList<Video>();
		videoAdapter = new VideoAdapter(mHandler, getContext(), videoList, editMode, isSelf);
		headerView.gridView.setAdapter(videoAdapter);

		ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
		photoAdapter = new PicListAdapter(mHandler, getContext(), pics, editMode, isSelf);
		listView.setAdapter(photoAdapter);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void initLayout() {
		singleRowHeight = MyApplication.screenInfo.dpToPx(169);
		// a second row adds one grid cell, a third of the usable width
		int cellSize = (MyApplication.screenInfo.screenWidth - MyApplication.screenInfo.dpToPx(20)) / 3;
		doubleRowHeight = MyApplication.screenInfo.dpToPx(174) + cellSize;

		// Only the owner gets the delete and upload controls and clickable photo and video
		// buttons. Visitors see those buttons relabelled with the his_photos and his_videos
		// strings.
		if (isSelf) {
			deleteLayout.setVisibility(View.VISIBLE);

			deleteLayout.setOnClickListener(clickListener);

			headerView.photoButton.setOnClickListener(clickListener);
			headerView.videoButton.setOnClickListener(clickListener);

			uploadLayout.setOnClickListener(clickListener);
		} else {
			headerView.photoButton.setText(R.string.his_photos);
			headerView.videoButton.setText(R.string.his_videos);
		}
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Asks for page 0 of the combined list; the answer reaches onResponse with id 111.
		showLoading("videoAndPhoto");
		ApiRequest request = ApiRequest.getVideoAndPhotoList(userId, 0);
		request.send(getContext(), 111, "videoAndPhoto");
	}

	/**
	 * 刷新图片列表视图
	 */
	private void refreshPhotos() {
		// A null or empty list shows headerView.bottomLayout, and any photos hide it. The adapter
		// receives the list in both cases.
		if (photos == null || photos.size() == 0) {
			headerView.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			headerView.bottomLayout.setVisibility(View.GONE);
		}
		photoAdapter.setPics(photos, editMode);
	}

	/**
	 * Sizes the video header. No videos shows the footer layout at single-row height, one or two
	 * videos keep single-row height, and three or more use doubleRowHeight.
	 */
	private void refreshVideos() {
		if (videos == null || videos.size() == 0) {
			headerView.footerLayout.setVisibility(View.VISIBLE);
			headerView.headerLayout.getLayoutParams().height = singleRowHeight;
		} else {
			headerView.footerLayout.setVisibility(View.GONE);
			if (videos.size() > 2) {
				headerView.headerLayout.getLayoutParams().height = doubleRowHeight;
			} else {
				headerView.headerLayout.getLayoutParams().height = singleRowHeight;
			}
		}
		videoAdapter.setVideos(videos, editMode);
	}

	/** Tells the user that this Android version cannot publish a video. */
	void showUnsupportedTip() {
		showToast(getString(R.string.video_publish_unsupported));
	}

	/**
	 * 取消编辑状态
	 */
	final void exitEditMode() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(false);
			}
		}
		if (photos != null && photos.size() > 0) {
			for (int i = 0; i < photos.size(); i++) {
				photos.get(i).setCover(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Logger.debug("requestCode", requestCode + "");
			switch (requestCode) {
			// 331 carries a Dynamic extra. Age 1 adds a photo and age 2 a video at the top of its
			// list.
			case 331:
				Dynamic dynamic = (Dynamic) data.getSerializableExtra("dynamic");
				if (dynamic != null) {
					switch (dynamic.getAge()) {
					case 1:
						// 图片
						PicInfo picInfo = new PicInfo();
						picInfo.setUpdateTime(dynamic.getUpdateTime());
						picInfo.setDateTime(dynamic.getDateTime());
						picInfo.setTime(dynamic.getTime());
						// The cache load in initData may have left photos null, so it is created
						// here when needed.
						if (photos == null) {
							photos = new ArrayList<PicInfo>();
						}
						photos.add(0, picInfo);
						refreshPhotos();
						break;
					case 2:
						Video video = new Video();
						video.setUpdateTime(dynamic.getUpdateTime());
						video.setDateTime(dynamic.getDateTime());
						video.setCity(dynamic.getCity());
						if (videos == null) {
							videos = new ArrayList<Video>();
						}
						videos.add(0, video);
						refreshVideos();
						break;
					}
				}
				break;
			// 551 replaces the contents of the existing photo list with the returned listphoto.
			case 551:
				@SuppressWarnings("unchecked")
				List<PicInfo> listphoto = (List<PicInfo>) data.getSerializableExtra("listphoto");
				if (listphoto != null) {
					photos.clear();
					photos.addAll(listphoto);
					refreshPhotos();
				}
				break;
			// 552 returns a video id as the string extra voidPicId. Entries with that id are
			// removed and the header is resized.
			case 552:
				String vidstr = data.getStringExtra("voidPicId");
				if (vidstr != null && videos != null) {
					Long vid = Long.valueOf(vidstr);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getId().longValue() == vid.longValue()) {
							videos.remove(i);
							refreshVideos();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_and_photo);

		// The owner check unboxes both ids, so MyApplication.currentUser must already be set when
		// the screen opens.
		userId = PreferenceStore.getLong("videoAndPhoto_userId");
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// Cleared so a dynamic left over from an earlier screen is not inserted by onStateUpdated.
		MyApplication.currentDynamic = null;
		// The order is views first, then the list and header panel, then the layout wiring that
		// uses the header, then the data that fills them.
		initView();
		initList();
		initLayout();
		initData();
		bindViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode only leaves edit mode. It clears the marks, hides the bar and redraws
		// both adapters, then returns false without calling super so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			exitEditMode();
			editButton.setText(R.string.photo_manager);
			bottomBar.setVisibility(View.GONE);
			editMode = false;
			videoAdapter.setVideos(videos, editMode);
			photoAdapter.setPics(photos, editMode);
			return false;
		}
		// For the owner, every other key press, back included, refreshes the result before the
		// default handling.
		if (isSelf && videoAdapter != null && photoAdapter != null) {
			updateStateView();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理数据列表
	 * 
	 * @param json
	 */
	private void handleListResult(JSONObject json) {
		// Replaces both lists from the response and caches them for the owner. With pic_has_next,
		// nextPage becomes pic_page + 1 (a pic_page of 0 gives 1) and the load listener is
		// attached.
		listView.onRefreshComplete();
		int ret = json.optInt("ret");
		if (ret == 0) {
			videos = ResponseParser.parseVideos(json);
			photos = ResponseParser.parsePicList(json);
			if (isSelf) {
				ObjectCache.put("myVideoCache_" + userId, videos);
				ObjectCache.put("myPhotoCache_" + userId, photos);
			}
			if (json.optBoolean("pic_has_next", false)) {
				nextPage = json.optInt("pic_page") + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}
			showPublishedState();
		} else {
			showToast(json.optString("msg"));
		}
		// Refresh is re-enabled whether or not ret was 0.
		listView.setCanRefresh(true);
	}

	/**
	 * Next photo page to fetch, set from pic_page + 1 by each response that reports more.
	 */
	int nextPage = 0;
	private RefreshListView.RefreshCallback refreshListener = new VideoPhotoRefreshListener(this);

	/**
	 * Attached to the list only once a response reports another photo page.
	 */
	RefreshListView.LoadMoreCallback loadListener = new VideoPhotoLoadMoreListener(this);

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every response dismisses the loading indicator first.
		dismissLoading();
		JSONObject json = response.getJson();
		Logger.debug("json", json.toString());
		if (requestCode == 111) {
			handleListResult(json);
		} else if (requestCode == 112) {
			handleListResult(json);
		} else if (requestCode == 113) {
			handlePhotoPage(json);
		} else if (requestCode == 223) { // 删除视屏，图片
			// On success, marked videos and photos are collected first and removed afterwards, so
			// neither list changes while it is being iterated. Edit mode then ends and the views
			// redraw.
			int ret = json.optInt("ret");
			if (ret == 0) {
				showToast(getString(R.string.blacklist_success));
				List<Video> videoList = new ArrayList<Video>();
				for (Video video : videos) {
					if (video.isSelected()) {
						videoList.add(video);
					}
				}
				videos.removeAll(videoList);

				List<PicInfo> picList = new ArrayList<PicInfo>();
				for (PicInfo pic : photos) {
					if (pic.getCover()) {
						picList.add(pic);
					}
				}
				photos.removeAll(picList);
				editButton.setText(R.string.photo_manager);
				bottomBar.setVisibility(View.GONE);
				editMode = false;
				showPublishedState();
			} else {
				showToast(json.optString("msg"));
			}
		}
	}

	/**
	 * Appends the next photo page and notifies the adapter directly, so the header sizing and the
	 * empty layout are not recomputed. Paging follows the same pic_has_next rule as the first
	 * load.
	 */
	private void handlePhotoPage(JSONObject json) {
		listView.onLoadMoreComplete();
		int ret = json.optInt("ret");
		if (ret == 0) {
			List<PicInfo> picInfos = ResponseParser.parsePicList(json);
			photos.addAll(picInfos);
			if (json.optBoolean("pic_has_next", false)) {
				nextPage = json.optInt("pic_page") + 1;
				listView.setOnLoadListener(loadListener);
			} else {
				listView.setCanLoadMore(false);
			}
			photoAdapter.notifyDataSetChanged();
		} else {
			showToast(json.optString("msg"));
		}
	};

	@Override
	public void onRequestError(int requestId) {
		super.onRequestError(requestId);
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}
}
