/*
 * Runs as LocationHelper's callback once an address is resolved, either for the splash screen
 * through the one-argument constructor or for another BaseActivity with its own handler. The
 * country code and the city are each worked out once. The same values then go both to
 * PreferenceStore and to the strategy JSON, so the stored fields and the reported fields match.
 */
package com.quavirel.tchat.ui.splash;

import android.location.Address;
import android.os.Handler;
import android.text.TextUtils;

import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.utils.LocationHelper;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the resolved address to preferences, tells the server about it, and requests the strategy
 * that may update launchCount. A screen other than the splash passes its handler, which then gets
 * message 50.
 */
public class LocationResultListener implements LocationHelper.LocationListener
{
    final BaseActivity activity;
    /**
     * Null when built from the splash screen, and then nothing is forwarded at the end.
     */
    final Handler handler;

    LocationResultListener(final SplashActivity activity) {
        this(activity, null);
    }

    public LocationResultListener(final BaseActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onAddressResolved(final Address address) {
        Logger.info("Location", "\u89e3\u6790\u5730\u7406\u4f4d\u7f6e\u6210\u529f:" + address.toString());
        // Only the splash screen has locationFound; SplashAnimationListener and enterNearby read
        // it.
        if (this.activity instanceof SplashActivity) {
            ((SplashActivity) this.activity).locationFound = true;
        }
        final String countryCode = address.getCountryCode();
        String country_code;
        // Codes containing US or IN are widened to USA and IND. Any other code, such as GB, is
        // kept unchanged.
        if (countryCode != null) {
            country_code = countryCode;
            if (countryCode.contains("US")) {
                country_code = "USA";
            }
            else if ((country_code = countryCode) != null) {
                country_code = countryCode;
                if (countryCode.contains("IN")) {
                    country_code = "IND";
                }
            }
        }
        else {
            // With no country code in the address, this falls back to the same string resource
            // that onSexSelected writes as a default.
            country_code = this.activity.getString(2131558442);
        }
        String locality;
        // City falls back to the sub-administrative area when locality is null or empty. Both
        // jm_city and jm_filter_city get the result.
        if (TextUtils.isEmpty(locality = address.getLocality())) {
            locality = address.getSubAdminArea();
        }
        // One-key registration only fills these keys when they are still empty, so a resolved
        // address takes priority over the server's user data.
        PreferenceStore.putString("jm_latitude", "" + address.getLatitude());
        PreferenceStore.putString("jm_longitude", address.getLongitude() + "");
        PreferenceStore.putString("country_code", country_code);
        PreferenceStore.putString("country_name", address.getCountryName());
        PreferenceStore.putString("jm_province", address.getAdminArea());
        PreferenceStore.putString("jm_city", locality);
        PreferenceStore.putString("jm_filter_city", locality);
        PreferenceStore.putString("jm_district", address.getSubLocality());
        // Sent only for a user with an id. It uses request code 666, which
        // SplashActivity.onResponse has no case for.
        if (MyApplication.getUserIdValue() != null) {
            ApiRequest.updateLocation().send(this.activity.getContext(), 666);
        }
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", address.getLatitude());
            jsonObject.put("longitude", address.getLongitude());
            jsonObject.put("countryCode", country_code);
            jsonObject.put("countryName", address.getCountryName());
            jsonObject.put("province", address.getAdminArea());
            jsonObject.put("city", locality);
            jsonObject.put("district", address.getSubLocality());
            // StrategyCallback is static and holds no activity reference. Request code 131 is the
            // only one it acts on.
            ApiRequest.requestStrategy(jsonObject.toString()).send(new SplashActivity.StrategyCallback(), 131);
        }
        catch (JSONException ex) {
            // A JSONException only skips the strategy request; the preferences and the location
            // update have already been handled.
            ex.printStackTrace();
        }
        // The screen goes on as after a location, unless its fallback message 50 already went
        if (this.handler != null && this.handler.hasMessages(50)) {
            this.handler.removeMessages(50);
            this.handler.sendEmptyMessage(50);
        }
    }
}
