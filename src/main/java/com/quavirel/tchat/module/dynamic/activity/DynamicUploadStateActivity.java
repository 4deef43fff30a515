/*
 * Lists the upload state of each post being published and lets the user retry a post whose state
 * is 2. The rows come straight from the shared PublishStateHolder.publishStates list, which the
 * activity holds by reference rather than copying. Each onResume registers a receiver for the
 * "refreshState" action and redraws the list, and onPause unregisters the receiver. StateAdapter
 * renders each row according to the post's type (0, 1 or 2) and state. A click on a state-2 row
 * opens a confirm dialog whose cancel and retry listeners receive the row position.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.ui.widget.EmptyStateView;
import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.date.view.ConfirmActionDialog;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;
import com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean;
import com.quavirel.tchat.utils.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************
 * <pre>
 * FileName:     DynamicUploadStateActivity.java
 * Description:  动态发布状态界面
 * 
 * </pre>
 ***********************************************************************/
public class DynamicUploadStateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;
	/**
	 * Holds the same list object as PublishStateHolder.publishStates, so changes made to that list
	 * appear here after the next updateList.
	 */
	List<ThcatPublishStateBean> publishStates;
	/**
	 * Created lazily by the first updateList and then reused, so later calls only notify it of
	 * changes.
	 */
	private StateAdapter adapter = null;

	/**
	 * 动态发布成功或失败广播
	 */
	private BroadcastReceiver refreshReceiver = new UploadStateReceiver(this);

	private void initView() {
		// PublishStateHolder.publishStates must be non-null here, because updateList calls isEmpty
		// on it without a check.
		publishStates = PublishStateHolder.publishStates;
		emptyView = (TextView) findViewById(2131231887);
		listView = (ListView) findViewById(2131231409);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 刷新动态发布状态列表
	 */
	final void updateList() {
		// The empty view tracks the current size on every refresh, so it reappears once the last
		// entry is removed from the shared list.
		if (publishStates.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// The adapter keeps the same list reference, so notifyDataSetChanged is enough to show
		// in-place changes without rebuilding it.
		if (adapter == null) {
			adapter = new StateAdapter(DynamicUploadStateActivity.this,
					publishStates);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131362155);
		EmptyStateView loadingView = new EmptyStateView(getContext(),
				findViewById(2131233365));
		// The first button of this view closes the screen through UploadStateBackListener.
		loadingView.setState(2131166463, getString(2131558758));
		loadingView.buttonOne.setOnClickListener(new UploadStateBackListener(this));
		// Runs after setContentView, because initView looks up views in the inflated layout.
		initView();
	}

	/**
	 * 动态发布状态adapter
	 */
	class StateAdapter extends BaseAdapter {

		private Context context;
		private List<ThcatPublishStateBean> items;

		public StateAdapter(Context context,
				List<ThcatPublishStateBean> stateBeans) {
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.items = stateBeans == null ? new ArrayList<ThcatPublishStateBean>()
					: stateBeans;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever entries are added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its child views are cached in a
			// ViewHolder tag only when there is no view to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(2131362154,
						null);
				holder = new ViewHolder();
				holder.container = (LinearLayout) convertView
						.findViewById(2131232706);
				holder.avatar = (SimpleDraweeView) convertView
						.findViewById(2131232705);
				holder.picIcon = (ImageView) convertView
						.findViewById(2131232708);
				holder.picCount = (TextView) convertView
						.findViewById(2131232707);
				holder.videoIcon = (ImageView) convertView
						.findViewById(2131232704);
				holder.videoLabel = (TextView) convertView
						.findViewById(2131232709);
				holder.statusLayout = (RelativeLayout) convertView
						.findViewById(2131232711);
				holder.statusText = (TextView) convertView
						.findViewById(2131232713);
				holder.statusIcon = (ImageView) convertView
						.findViewById(2131232710);
				holder.statusLabel = (TextView) convertView
						.findViewById(2131232712);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置数据
			ThcatPublishStateBean stateBean = items.get(position);
			// Type 0 is a text post: the media container is hidden and only the status block, with
			// the text appended to a prefix string, is shown.
			if (stateBean.getType() == 0) {
				holder.container.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusText.setText(getString(2131558751)
						+ stateBean.getText());
				// State 2 shows the status icon and one label. Any other state hides the icon and
				// shows the other label.
				if (stateBean.getState() == 2) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusLabel.setText(2131558753);
				} else {
					holder.statusIcon.setVisibility(View.GONE);
					holder.statusLabel.setText(2131558756);
				}
			} else {
				// Types other than 0 use the media container, and its bottom label follows the
				// same state-2 rule below.
				holder.statusLayout.setVisibility(View.GONE);
				holder.container.setVisibility(View.VISIBLE);
				// 图片动态
				if (stateBean.getType() == 1) {
					holder.picIcon.setVisibility(View.GONE);
					holder.picCount.setVisibility(View.VISIBLE);
					holder.avatar.setTag(null);
					List<PublishImgFileBean> list = stateBean.getImages();
					// With no images, the thumbnail and count are cleared, so a recycled row does
					// not keep another post's picture.
					if (list != null && !list.isEmpty()) {
						holder.avatar.setImageURI(Uri.parse("file://"
								+ list.get(0).getPath()));
						holder.picCount.setText("" + list.size());
					} else {
						holder.avatar.setImageURI((Uri) null);
						holder.picCount.setText("0");
					}
				} else if (stateBean.getType() == 2) {// 视频动态
					// Type 2 is a video post. The icon is shown, the count is hidden, and the
					// thumbnail is loaded from the video path.
					holder.picIcon.setVisibility(View.VISIBLE);
					holder.picCount.setVisibility(View.GONE);
					new ThumbnailLoader(stateBean.getVideoPath(), stateBean.getVideoPath()).load(
							holder.avatar, -1);
				}

				if (stateBean.getState() == 2) {
					holder.videoIcon.setVisibility(View.VISIBLE);
					holder.videoLabel
							.setText(DynamicUploadStateActivity.this
									.getString(2131558753));
				} else {
					holder.videoIcon.setVisibility(View.GONE);
					holder.videoLabel.setText(2131558756);
				}
			}
			return convertView;
		}

		class ViewHolder {
			private LinearLayout container;
			private SimpleDraweeView avatar;
			private ImageView picIcon;
			private TextView picCount;
			private ImageView videoIcon;
			private TextView videoLabel;
			private RelativeLayout statusLayout;
			private TextView statusText;
			private ImageView statusIcon;
			private TextView statusLabel;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// 失败状态下重发
		if (publishStates.get(position).getState() == 2) {
			ConfirmActionDialog dialog = new ConfirmActionDialog(this,
					2131624115);
			dialog.setTitleText(getString(2131558749));
			dialog.setTitleColor("#3c3c3c");
			dialog.setMessage(getString(2131558748));
			dialog.setOnCancelListener(new UploadCancelListener(this, position));
			dialog.setOnConfirmListener(new UploadRetryListener(this, position));
			dialog.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver that onResume registers, keeping the two calls paired on every
		// pause and resume.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册动态发布状态改变广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("refreshState");
		// The broadcast comes from this app only; Android 13+ wants that said.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(refreshReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, filter);
		}
		// Redraws on every resume so that changes made while the receiver was unregistered are
		// shown.
		updateList();
	}

}
