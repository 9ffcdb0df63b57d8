/*
 * Reports connectivity by asking ConnectivityManager for the active network and whether it is
 * connected; isConnectedToInternet only delegates, so both methods give the same answer.
 */
package sipl.bombinobizapp.basecommonclasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network before a screen calls the web service.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean checkInternetNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline rather than
        // raising an error.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnectedToInternet() {
        return checkInternetNetwork();
    }
}
