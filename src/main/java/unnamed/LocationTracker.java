/*
 * Reads a last known device location once, when constructed, preferring the network provider and
 * asking GPS only when the network gave none. Updates are requested and then removed before
 * getLocation returns. So the listener callbacks do nothing, and the stored values change only
 * when getLocation runs again.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationTracker extends Service implements LocationListener {
    Location location;
    double latitude;
    double longitude;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * True when either provider is enabled, even if neither had a last known location.
     */
    boolean locationFound = false;
    protected LocationManager locationManager;
    private final Context context;

    public LocationTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        try {
            // "location", "gps" and "network" are the platform's service and provider names.
            locationManager = (LocationManager) context.getSystemService("location");
            gpsEnabled = locationManager.isProviderEnabled("gps");
            networkEnabled = locationManager.isProviderEnabled("network");
            if (gpsEnabled || networkEnabled) {
                locationFound = true;
                if (networkEnabled) {
                    // Updates come at most every 10000 ms and 10 metres, and the registration only
                    // lasts until removeUpdates below.
                    locationManager.requestLocationUpdates("network", 10000, 10.0f, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation("network");
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // GPS is tried only when the network step found nothing or was skipped.
                if (gpsEnabled && location == null) {
                    locationManager.requestLocationUpdates("gps", 10000, 10.0f, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation("gps");
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    public void onLocationChanged(Location newLocation) {
    }

    public void onProviderDisabled(String str) {
    }

    public void onProviderEnabled(String str) {
    }

    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

    /**
     * Binding is not supported.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Without a fix this returns 0.0, the field's default.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    public boolean canGetLocation() {
        return locationFound;
    }
}
