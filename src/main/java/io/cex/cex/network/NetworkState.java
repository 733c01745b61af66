/*
 * Reports whether the device has a usable network, using ConnectivityManager; checkConnect returns
 * only CONNECTED or NONE.
 */
package io.cex.cex.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

    private final ConnectivityManager connectivityManager;

    public NetworkState(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public Connect checkConnect() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Active network info must exist, be connected and be available. A null result, as when no
        // network is active, gives NONE.
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable())
                ? NetworkState.Connect.CONNECTED : NetworkState.Connect.NONE;
    }

    public enum Connect {
        MOBILE, WIFI, CONNECTED, NONE,
    }
}
