/*
 * Checks that the application's locationProvider reports to a newly added listener and reports
 * again once an activity starts. In the second report the passive provider is enabled and carries
 * its last known fix. Updates go into a blocking queue, so the test waits up to five seconds for
 * each.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.hikvision.hikconnect.HikConnectApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    @Test
    public void appInTheForegroundRefreshesTheLocation() throws Exception {
        HikConnectApplication app = (HikConnectApplication) RuntimeEnvironment.getApplication();
        BlockingQueue<LocationUpdate> updates = new LinkedBlockingQueue<>();
        app.locationProvider.addListener(updates::add);
        // The first update comes before any activity or permission: network on, passive off, no
        // location.
        LocationUpdate first = updates.poll(5, TimeUnit.SECONDS);
        assertTrue(first.networkEnabled);
        assertFalse(first.passiveEnabled);
        assertNull(first.location);

        // The permission and the passive fix are both in place before the activity starts, since
        // the refresh is expected when it does.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(48.1);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
        Robolectric.buildActivity(Activity.class).setup();
        LocationUpdate refreshed = updates.poll(5, TimeUnit.SECONDS);
        assertTrue(refreshed.passiveEnabled);
        // A 0.0 tolerance holds because the latitude is passed through as set, not computed.
        assertEquals(48.1, refreshed.location.getLatitude(), 0.0);
    }
}
