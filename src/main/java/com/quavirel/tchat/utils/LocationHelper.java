/*
 * Finds the device's position once and hands it, as an Address, to the caller's listener on the
 * main thread. requestAddress first takes the last known location of the network provider, then of
 * GPS, and geocodes it straight away. If neither has one, a single FixListener is registered with
 * each enabled network or GPS provider, and only the first fix it gets is passed to resolve.
 * resolve geocodes on a new thread and posts the result through the main-thread handler. If
 * location permission is missing, the request ends with a log entry and the listener is never
 * called.
 */
package com.quavirel.tchat.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

import common.util.Logger;

/**
 * Finds the device's position once (the last known one, else the first fix of the network or GPS
 * provider) and turns it into an Address with Geocoder. Without a geocoder result the Address
 * carries only the coordinates.
 */
public class LocationHelper {

    public interface LocationListener {
        void onAddressResolved(Address address);
    }

    /**
     * Created eagerly and holds no per-request state; each request that has to wait for a fix gets
     * its own FixListener.
     */
    private static final LocationHelper instance = new LocationHelper();
    /**
     * Tied to the main looper, so onAddressResolved runs on the UI thread even though geocoding
     * runs on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LocationHelper getInstance() {
        return instance;
    }

    /** minTime is the update interval asked from the providers while waiting for a fix. */
    public void requestAddress(Context context, long minTime, LocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network is checked before GPS, so a network fix wins when both exist; any non-null
            // last location ends the request without waiting for a new fix.
            for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    resolve(context, last, listener);
                    return;
                }
            }
            // One listener is shared by both providers, so its done flag lets only the first fix
            // from either provider be resolved.
            FixListener fixListener = new FixListener(context, manager, listener);
            // getProviders(true) lists only enabled providers; if neither network nor GPS is
            // enabled, nothing is registered and the listener is never called.
            for (String provider : manager.getProviders(true)) {
                if (LocationManager.NETWORK_PROVIDER.equals(provider) || LocationManager.GPS_PROVIDER.equals(provider)) {
                    // A minimum distance of 0 accepts any fix. Updates arrive on the main looper,
                    // so the done flag is only touched on that thread.
                    manager.requestLocationUpdates(provider, minTime, 0, fixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Thrown by getLastKnownLocation or requestLocationUpdates when permission is missing;
            // the caller gets no callback.
            Logger.error("LocationHelper", "no location permission");
        }
    }

    /**
     * getFromLocation can block on the network, so it runs on its own thread; asking for at most 1
     * result means the first match is taken.
     */
    void resolve(final Context context, final Location location, final LocationListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        address = list.get(0);
                    }
                } catch (Exception e) {
                    Logger.error("LocationHelper", "geocoder: " + e);
                }
                // With no geocoder result or an error, an empty Address is used; both paths then
                // get the coordinates, so the listener always receives latitude and longitude.
                if (address == null) {
                    address = new Address(Locale.getDefault());
                }
                address.setLatitude(location.getLatitude());
                address.setLongitude(location.getLongitude());
                final Address result = address;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddressResolved(result);
                    }
                });
            }
        }).start();
    }

    /** Takes the first fix, then stops listening. */
    class FixListener implements android.location.LocationListener {
        final Context context;
        final LocationManager manager;
        final LocationListener listener;
        boolean done;

        FixListener(Context context, LocationManager manager, LocationListener listener) {
            this.context = context;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Unregisters from every provider at once. A fix that was already queued can still
            // arrive, and done discards it.
            manager.removeUpdates(this);
            if (!done) {
                done = true;
                resolve(context, location, listener);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
