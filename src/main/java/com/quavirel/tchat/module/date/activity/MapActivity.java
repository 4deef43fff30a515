/*
 * Location picker screen on a Tencent raster map. Location updates run from onResume to onPause.
 * The first successful fix centres the single marker on the user and starts nearby keyword
 * searches that fill nearbyList. A keyword the user types is searched within the located city and
 * fills resultList. Both lists feed MapSearchResultAdapter instances that share the
 * MapSearchHandler, and every control's clicks go to one MapClickListener.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.tencent.tencentmap.mapsdk.map.UiSettings;

import geo.locate.client.api.LocationInfo;
import geo.locate.client.api.LocationListener;
import geo.locate.client.api.LocationManager;
import geo.locate.client.api.LocationRequest;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.date.adapter.MapSearchResultAdapter;

import common.util.Logger;

import java.util.Vector;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity implements LocationListener {

	private TencentMap tencentMap;
	private MapView mapView;
	private ImageView zoomInButtonView, locateButtonView, backButtonView;
	private LocationInfo locationInfo;
	/**
	 * Created once in onCreate. After that it is only moved and retitled for each location shown,
	 * never replaced.
	 */
	private Marker marker;
	/**
	 * Created lazily by performSearch and reused for every nearby search; searchKeyword builds its
	 * own local instance instead.
	 */
	private TencentSearch tencentSearch = null;
	EditText keywordInput;
	private ListView resultListView, nearbyListView;
	private LinearLayout searchLayout, nearbyLayout, searchButtonLayout,
			clearLayout;
	private Button confirmButton, cancelButton;
	LinearLayout detailPanel;
	ProgressBar loadingBar, nearbyLoadingBar;

	MapSearchResultAdapter resultAdapter, nearbyAdapter;
	/**
	 * City from the most recent fix that reported one. It stays null until then, and while null
	 * searchKeyword posts message 333 instead of searching.
	 */
	private String cityCode;

	/**
	 * Backing lists for the keyword and nearby adapters; Vector makes each list operation
	 * synchronized.
	 */
	Vector<SearchResultObject.SearchResultData> resultList = new Vector<SearchResultObject.SearchResultData>();
	Vector<SearchResultObject.SearchResultData> nearbyList = new Vector<SearchResultObject.SearchResultData>();

	/**
	 * Created at construction so it exists before onCreate hands it to both adapters;
	 * searchKeyword also posts to it.
	 */
	Handler handler = new MapSearchHandler(this);
	View.OnClickListener clickListener = new MapClickListener(this);
	private LocationManager locationManager;
	/**
	 * True until the first successful fix, so the camera jump and nearby search run once per
	 * activity instance, not on every update.
	 */
	private boolean firstLocate = true;
	/**
	 * Static, so it outlives this activity instance; onCreate clears it so a value from an earlier
	 * map session is not read.
	 */
	public static SearchResultObject.SearchResultData selectedResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		selectedResult = null;
		backButtonView = (ImageView) findViewById(R.id.back);
		backButtonView.setOnClickListener(clickListener);
		searchButtonLayout = (LinearLayout) findViewById(R.id.search_confirm_layout);
		searchButtonLayout.setOnClickListener(clickListener);
		loadingBar = (ProgressBar) findViewById(R.id.search_loading_bar);
		nearbyLoadingBar = (ProgressBar) findViewById(R.id.nearby_loading_bar);
		detailPanel = (LinearLayout) findViewById(R.id.detail_panel);
		locateButtonView = (ImageView) findViewById(R.id.locate_button);
		locateButtonView.setOnClickListener(clickListener);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchLayout.setOnClickListener(clickListener);
		nearbyLayout = (LinearLayout) findViewById(R.id.nearby_layout);
		nearbyLayout.setOnClickListener(clickListener);
		confirmButton = (Button) findViewById(R.id.location_confirm);
		confirmButton.setOnClickListener(clickListener);
		cancelButton = (Button) findViewById(R.id.location_cancel);
		cancelButton.setOnClickListener(clickListener);
		keywordInput = (EditText) findViewById(R.id.keyword_input);
		zoomInButtonView = (ImageView) findViewById(R.id.zoom_in);
		zoomInButtonView.setOnClickListener(clickListener);
		clearLayout = (LinearLayout) findViewById(R.id.search_clear_layout);
		clearLayout.setOnClickListener(clickListener);

		locationManager = LocationManager.getInstance(this);

		mapView = (MapView) findViewById(R.id.map_view);
		resultListView = (ListView) findViewById(R.id.search_result_list);
		// The two adapters differ only in their list and the final flag: true for keyword results,
		// false for nearby ones.
		resultAdapter = new MapSearchResultAdapter(MapActivity.this, resultList,
				handler, true);
		resultListView.setAdapter(resultAdapter);
		nearbyListView = (ListView) findViewById(R.id.nearby_list);
		nearbyAdapter = new MapSearchResultAdapter(MapActivity.this,
				nearbyList, handler, false);
		nearbyListView.setAdapter(nearbyAdapter);
		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.setScaleViewPosition(1);
		uiSettings.setZoomGesturesEnabled(true);
		tencentMap = mapView.getMap();

		// Anchor 0.5, 0.5 centres the marker icon on its coordinate.
		marker = tencentMap.addMarker(new MarkerOptions().anchor(0.5F, 0.5F)
				.icon(BitmapDescriptorFactory.defaultMarker()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first hides an open detail panel and consumes the key. Only when the panel is
		// hidden does Back reach the default handling that closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && detailPanel.isShown()) {
			detailPanel.setVisibility(View.GONE);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates stop here and restart in onResume, so this listener is registered only while the
		// screen is in the foreground.
		stopLocationUpdates();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLocationUpdates();
	}

	/**
	 * 地图移动到定位点
	 */
	final void moveToCurrentLocation() {
		// Does nothing until onLocationResult has stored a fix.
		if (locationInfo == null) {
			return;
		}
		LatLng currentLatLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
		showMarker(currentLatLng, getString(R.string.current_position));
	}

	/**
	 * 开始定位
	 */
	private void startLocationUpdates() {
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setInterval(0L);
		locationRequest.setRequestLevel(3);
		// This activity is the listener, so removeUpdates(this) in stopLocationUpdates undoes
		// exactly this registration.
		locationManager.requestLocationUpdates(locationRequest, this);
	}

	/**
	 * 停止定位
	 */
	private void stopLocationUpdates() {
		locationManager.removeUpdates(this);
	}

	/**
	 * 搜索
	 */
	void searchKeyword() {
		String keyword = keywordInput.getText().toString().trim();
		// Blank or whitespace-only input returns before the keyboard is hidden, so the tap has no
		// effect.
		if (keyword.length() <= 0) {
			return;
		}
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
		// Without a city from a location fix there is no region to bound the search, so only
		// message 333 is posted.
		if (cityCode == null) {
			handler.sendEmptyMessage(333);
			return;
		}
		// Message 223 is posted before the asynchronous search starts; the results arrive later in
		// SearchResultCallback.
		handler.sendEmptyMessage(223);
		TencentSearch tencentSearch = new TencentSearch(this);
		SearchParam.Region region = new SearchParam.Region().poi(cityCode);
		// Only page 0, with up to 40 results bounded to the located city, is requested; nothing
		// here pages further.
		SearchParam searchParam = new SearchParam().keyword(keyword)
				.boundary(region).page_index(0).page_size(40);
		tencentSearch.search(searchParam, new SearchResultCallback(this));
	}

	/**
	 * 显示在地图上某一位置
	 * 
	 * @param data
	 */
	void moveToLocation(SearchResultObject.SearchResultData data) {
		// Null data is ignored, leaving the marker where it was.
		if (data == null) {
			return;
		}
		Location location = data.location;
		LatLng latLng = new LatLng(location.lat, location.lng);
		showMarker(latLng, data.title);
	}

	private void showMarker(LatLng latLng, String title) {
		// Every location shown is framed at zoom 15, whatever zoom the user had set.
		tencentMap.animateTo(latLng);
		tencentMap.setZoom(15);
		marker.setPosition(latLng);
		marker.setTitle(title);
		// Checked so that an info window already open is not shown a second time.
		if (!marker.isInfoWindowShown()) {
			marker.showInfoWindow();
		}
	}

	/**
	 * 地址定位成功后，以当前定位点为中心发起周边检索
	 *
	 * @param location
	 * @param pageIndex
	 *            检索页码
	 */
	private void searchNearby(LocationInfo location, int pageIndex) {
		//定位点
		Location point = new Location().lat((float) locationInfo.getLatitude())
				.lng((float) locationInfo.getLongitude());
		//检索类型
		SearchParam.Nearby radius = new SearchParam.Nearby().point(point).r(500);
		// Searches within 500 around the fix. Seven keyword searches follow, each with its own
		// page size: 3+3+5+10+10+5+2 gives at most 38 results for one page index.
		SearchParam param = new SearchParam().boundary(radius).page_index(pageIndex);
		//外卖
		param = param.keyword(getString(R.string.poi_Waimai)).page_size(3);
		// Each call starts a separate asynchronous search with its own NearbyResultCallback;
		// nothing here orders their replies.
		performSearch(param);
		//美食
		param = param.keyword(getString(R.string.poi_Food)).page_size(3);
		performSearch(param);
		//电影
		param = param.keyword(getString(R.string.poi_Movie)).page_size(5);
		performSearch(param);
		//酒店
		param = param.keyword(getString(R.string.poi_Hotel)).page_size(10);
		performSearch(param);
		//旅游
		param = param.keyword(getString(R.string.poi_Scenic)).page_size(10);
		performSearch(param);
		//停车
		param = param.keyword(getString(R.string.poi_CarPark)).page_size(5);
		performSearch(param);
		//公共厕所
		param = param.keyword(getString(R.string.poi_Washroom)).page_size(2);
		performSearch(param);
	}

	/**
	 * 发起搜索
	 * 
	 * @param param
	 */
	private void performSearch(SearchParam param) {
		if (tencentSearch == null) {
			tencentSearch = new TencentSearch(this);
		}
		tencentSearch.search(param, new NearbyResultCallback(this));
	}

	@Override
	public void onLocationResult(LocationInfo location, int error,
			String reason) {
		// Non-zero error codes are dropped without notice; the previous fix and city stay in
		// place.
		if (error == 0) {
			locationInfo = location;
			mapView.invalidate();
			// A fix without a city leaves any earlier cityCode unchanged.
			if (locationInfo.getCity() != null) {
				cityCode = locationInfo.getCity();
				Logger.debug("", "city:" + locationInfo.getName());
				Logger.debug("坐标1", locationInfo.getLatitude() + "yy" + locationInfo.getLongitude());
			}
			// The flag is cleared after the first fix's searches are issued. Later updates only
			// refresh locationInfo and cityCode.
			if (firstLocate) {
				moveToCurrentLocation();
				searchNearby(locationInfo, 1);
				firstLocate = false;
			}

		}
	}

	/**
	 * Status changes are ignored; only location results drive this screen.
	 */
	@Override
	public void onLocationStatus(String name, int status, String desc) {
	}
}
