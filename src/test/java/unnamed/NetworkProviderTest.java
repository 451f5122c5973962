/*
 * Checks NetworkProvider built over an AppStateBus. With the network-state permission, a new
 * listener first hears that the network is available, then hears again when a connectivity
 * broadcast reports no active network. Without the permission, the network counts as available and
 * the current type is NONE_OR_UNKNOWN.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.flurry.sdk.as;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkProviderTest {

    @Test
    public void lostConnectionReachesTheListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NetworkProvider provider = new NetworkProvider(new AppStateBus(app));
        BlockingQueue<as> updates = new LinkedBlockingQueue<>();
        provider.addListener(updates::add);
        // The first update arrives as soon as the listener is added.
        assertTrue(updates.poll(5, TimeUnit.SECONDS).available);

        // Clearing the active network is not noticed by itself; the broadcast and the main-looper
        // idle are what deliver the change to the provider.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        as lost = updates.poll(5, TimeUnit.SECONDS);
        assertFalse(lost.available);
        assertEquals(as.a.NONE_OR_UNKNOWN, lost.type);
    }

    @Test
    public void withoutPermissionTheNetworkCountsAsAvailable() {
        NetworkProvider provider = new NetworkProvider(new AppStateBus(RuntimeEnvironment.getApplication()));
        // networkAvailable is read directly as a field, right after construction, with no listener
        // added.
        assertTrue(provider.networkAvailable);
        assertEquals(as.a.NONE_OR_UNKNOWN, NetworkProvider.getCurrentNetworkType());
    }
}
