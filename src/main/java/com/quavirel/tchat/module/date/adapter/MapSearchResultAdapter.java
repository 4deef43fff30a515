/*
 * Lists location search results, each row showing the result's title and address, and hands taps
 * to SearchResultClickListener along with the result and its position. When showMarker is set, a
 * marker image appears only on the row whose result is the same object as
 * MapActivity.selectedResult.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.lbssearch.object.result.SearchResultObject;
import com.quavirel.tchat.module.date.activity.MapActivity;

import io.rong.imkit.R;

import java.util.Vector;

public class MapSearchResultAdapter extends BaseAdapter{

	
	
	private Vector<SearchResultObject.SearchResultData> results;
	private Context context;
	Handler handler;

	
	/**
	 * Unboxed in getView, so it must not be null.
	 */
	Boolean showMarker;
	
	public MapSearchResultAdapter(Context context, Vector<SearchResultObject.SearchResultData> results,Handler handler,Boolean showMarker){
		this.results = results;
		this.context = context;
		this.handler = handler;
		this.showMarker = showMarker;
		
	}
	
	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(com.quavirel.tchat.R.layout.map_result_item, null);
			// The title and info ids come from the imported io.rong.imkit R class, while the
			// container and marker ids come from the app's own R.
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.container = (LinearLayout)convertView.findViewById(com.quavirel.tchat.R.id.searchResultLayout);
			holder.marker = (ImageView)convertView.findViewById(com.quavirel.tchat.R.id.markImage);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SearchResultObject.SearchResultData result = results.get(position);
		// Concatenating with "" turns a null title or address into the text "null".
		holder.title.setText("" + result.title);
		
		holder.info.setText("" + result.address);
		
		holder.container.setOnClickListener(new SearchResultClickListener(this,result,position));
		// When showMarker is false the marker's visibility is not set here, so it keeps the
		// layout's value or whatever a recycled row last had.
		if(showMarker){
			if(result == MapActivity.selectedResult){
				holder.marker.setVisibility(View.VISIBLE);
			}else{
				holder.marker.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView info;
		LinearLayout container;
		ImageView marker;
	}

}
