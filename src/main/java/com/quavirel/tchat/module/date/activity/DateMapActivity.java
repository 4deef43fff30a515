/*
 * Shows one location on a Tencent raster map. Coordinates, title, address and place name all come
 * from intent extras. The map is centred on the point at zoom 15 with a single marker whose info
 * window opens straight away. When no address text is passed, a reverse-geocoding request asks for
 * one instead.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;
import com.quavirel.tchat.R;

public class DateMapActivity extends MapActivity {
    private TextView titleView;
    TextView addressView;
    private MapView mapView;

    private Double latitude;
    private Double longitude;

    private String title;
    private String address;
    private String place;
    private LinearLayout addressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_map);

        // Missing coordinate extras fall back to 0.0, so both boxed fields are non-null from here
        // on, and the map centres on 0,0 when nothing was passed.
        longitude = getIntent().getDoubleExtra("addressLongitude", 0.0d);
        latitude = getIntent().getDoubleExtra("addressLatitude", 0.0d);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        place = getIntent().getStringExtra("place");

        // initViews must run before showMap, because showMap writes into the views that initViews
        // looks up.
        initViews();
        showMap();
    }

    private void showMap() {
        titleView.setText(title);
        // A null or empty address extra switches to reverse geocoding. The label keeps its layout
        // text until the asynchronous reply is handled.
        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            reverseGeocodeAddress();
        }
        final LatLng point = new LatLng(latitude, longitude);

        mapView.getUiSettings().setZoomGesturesEnabled(true);

        TencentMap tencentMap = mapView.getMap();
        tencentMap.setCenter(point);
        tencentMap.setZoom(15);
        Marker mMarker = tencentMap.addMarker(new MarkerOptions().position(point).title(place)// 标注的地理位置
                        .anchor(0.5f, 0.5f)  // 设置marker的锚点
                        .icon(BitmapDescriptorFactory.defaultMarker())// 设置marker的icon图标
        );
        // Opens the info window at once, so the place name set as the marker title shows without a
        // tap.
        mMarker.showInfoWindow();
    }

    private void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.layout_map_back);
        titleView = (TextView) findViewById(R.id.location_title);
        mapView = (MapView) findViewById(R.id.mapview);
        addressView = (TextView) findViewById(R.id.location_detail);
        // Taps on the back layout go to FinishClickListener, which is given this activity.
        addressLayout.setOnClickListener(new FinishClickListener(this));
    }

    private void reverseGeocodeAddress() {
        if (latitude == null || longitude == null) {
            return;
        }
        // Location takes float coordinates, so the doubles are narrowed here. These locals shadow
        // the fields of the same name for the rest of the method.
        float latitude = this.latitude.floatValue();
        float longitude = this.longitude.floatValue();

        TencentSearch search = new TencentSearch(this);
        Geo2AddressParam geo2AddressParam = new Geo2AddressParam()
                .location(new Location()
                        .lat(latitude)
                        .lng(longitude));
        // The search runs asynchronously, and its result goes to ReverseGeocodeListener, which is
        // built around this activity.
        search.geo2address(geo2AddressParam, new ReverseGeocodeListener(this));

    }

}
