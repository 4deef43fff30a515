// Stand-in for the Tencent search SDK TencentSearch: a search around a point answers with the keyword at that point, a city search with the keyword in that city at the last point searched around (none yet: no results), reverse geocoding with the platform Geocoder; answers come on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class TencentSearch {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The last point a search was made around, as the server would remember it. */
    private static Location lastPoint;

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<SearchResultObject.SearchResultData>();
        if (param.boundary instanceof SearchParam.Nearby) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = param.keyword;
            data.address = "";
            data.location = ((SearchParam.Nearby) param.boundary).point;
            lastPoint = data.location;
            result.data.add(data);
        } else if (param.boundary instanceof SearchParam.Region && lastPoint != null) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = param.keyword;
            data.address = ((SearchParam.Region) param.boundary).city;
            data.location = lastPoint;
            result.data.add(data);
        }
        answer(listener, result, null);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        Geo2AddressResultObject result = null;
        Exception error = null;
        try {
            // Geocoder blocks the calling thread here, where the real SDK sends its request
            // asynchronously.
            List<Address> addresses = new Geocoder(context).getFromLocation(param.location.lat, param.location.lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                result = new Geo2AddressResultObject();
                result.result = new Geo2AddressResultObject.ReverseAddressResult();
                result.result.address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            error = e;
        }
        answer(listener, result, error);
    }

    private void answer(final HttpResponseListener listener, final BaseObject result, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(200, new Header[0], result);
                } else {
                    listener.onFailure(404, new Header[0], "no result", error);
                }
            }
        });
    }
}
