/*
 * Carries one location result and two boolean flags from the location provider.
 */
package unnamed;

import android.location.Location;

/**
 * Accuracy is always -1.
 */
public final class LocationUpdate
{
    public final Location location;
    public final int accuracy = -1;
    public boolean networkEnabled;
    public boolean passiveEnabled;

    /**
     * The first argument sets networkEnabled and the second sets passiveEnabled.
     */
    public LocationUpdate(boolean networkEnabled, boolean passiveEnabled, Location location)
    {
        this.passiveEnabled = passiveEnabled;
        this.networkEnabled = networkEnabled;
        this.location = location;
    }
}
