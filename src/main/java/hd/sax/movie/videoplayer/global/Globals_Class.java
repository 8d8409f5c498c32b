/*
 * Reports whether the device has a connected network.
 */
package hd.sax.movie.videoplayer.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Globals_Class {

    /**
     * True when a network is connected.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so the result is false.
        return info != null && info.isConnected();
    }
}
