/*
 * Checks the duration formatter at the minute/hour boundary and the network check against
 * Robolectric's connectivity shadow.
 */
package hd.sax.movie.videoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import hd.sax.movie.videoplayer.global.Globals_Class;
import hd.sax.movie.videoplayer.global.TimeUtils_Class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @Test
    public void formatsMinutesThenHoursFromOneHourOn() {
        // 999 ms truncates to 0 s; 3,599,999 ms is 3599 s, which is 59:59; 3,600,000 ms is exactly
        // 1 h; 36,125,000 ms is 36,125 s, which is 10 h 2 min 5 s.
        assertEquals("00:00", TimeUtils_Class.toFormattedTime(999));
        assertEquals("59:59", TimeUtils_Class.toFormattedTime(3_599_999));
        assertEquals("1:00:00", TimeUtils_Class.toFormattedTime(3_600_000));
        assertEquals("10:02:05", TimeUtils_Class.toFormattedTime(36_125_000));
    }

    @Test
    public void checkNetIsTrueOnlyWithAConnectedNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric starts with a connected active network, so the first check is true.
        assertTrue(Globals_Class.CheckNet(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Globals_Class.CheckNet(context));
        App.offline();
        assertFalse(Globals_Class.CheckNet(context));
    }
}
