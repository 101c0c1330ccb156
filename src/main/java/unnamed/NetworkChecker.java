package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

    NetworkInfo     mobileInfo;
    NetworkInfo     wifiInfo;
    ConnectivityManager connectivityManager;

    /**
     * True only when Wi-Fi or mobile reports connected. Any exception is logged in debug builds
     * and yields false; getNetworkInfo returns null for a radio type the device lacks, and that
     * radio counts as not connected.
     */
    public Boolean isOnline(Context context) {

        try {

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected())) {
                return true;
            }

        } catch (Exception e) {

            if (AppConstants.DEBUG) {
                Log.e("CheckConnectivity: ", e.getMessage());
            }
        }
        return false;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return activeInfo != null && activeInfo.isConnected();
    }
}
