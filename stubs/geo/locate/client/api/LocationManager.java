// Stand-in for the location client LocationManager: each request is answered once on the main thread with the platform's last known location (city and address from the Geocoder), or error 404.
package geo.locate.client.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static LocationManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();

    private LocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(final LocationRequest request, final LocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    report(request, listener);
                }
            }
        });
        return 0;
    }

    public void removeUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    private void report(LocationRequest request, LocationListener listener) {
        Location fix = null;
        try {
            android.location.LocationManager system =
                    (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : system.getProviders(true)) {
                if (fix == null) {
                    fix = system.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            listener.onLocationResult(null, 4, e.getMessage());
            return;
        }
        if (fix == null) {
            listener.onLocationResult(null, 404, "no location");
            return;
        }
        String city = null;
        String name = null;
        if (request.requestLevel > 0) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                    name = addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                // The fix is still reported, without city and address.
            }
        }
        listener.onLocationResult(new LocationInfo(fix.getLatitude(), fix.getLongitude(), city, name), 0, "OK");
    }
}
