// Stand-in for the analytics SDK's permission checks (kept in the app under a lost name): whether
// the app holds each permission the bundled providers need.
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

public final class PlatformCapabilities {

    private PlatformCapabilities() {
    }

    public static boolean hasFineLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCoarseLocationPermission() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasNetworkStatePermission() {
        return granted(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private static boolean granted(String permission) {
        return LocalInfo.getInstance().getContext().checkCallingOrSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
