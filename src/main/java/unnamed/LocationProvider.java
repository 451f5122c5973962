/*
 * Keeps the most recent device location and publishes it, with the enabled and usingNetwork flags,
 * as LocationUpdate objects. A new location is queried when refresh runs and when a listener is
 * added. The foreground listener on the app-state bus triggers refresh. lastLocation survives a
 * query that returns null, so updates repeat the previous fix instead of dropping to null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationProvider extends BaseProvider<LocationUpdate>
{
	public boolean enabled;
	
    private Location lastLocation;
    private boolean usingNetwork;
    private AppStateBus eventBus;
    protected Listener<Event> foregroundListener = new Listener() {

        @Override
        public final void onEvent(Object obj)
        {
            if (((Event)obj).state == com.flurry.sdk.p.FOREGROUND)
            {
                refresh();
            }
        }

    };

    public LocationProvider(AppStateBus eb)
    {
        super("LocationProvider");
        eventBus = eb;
        enabled = true;
        usingNetwork = false;
        eventBus.subscribe(foregroundListener);
    }

    @Override
    public final void refresh()
    {
        Location location = queryLastLocation();
        if (location != null)
        {
            lastLocation = location;
        }
        notifyListeners(new LocationUpdate(enabled, usingNetwork, lastLocation));
    }
    
    @SuppressLint("MissingPermission")
    private Location queryLastLocation()
    {
        // When disabled, no query runs and usingNetwork keeps its previous value.
        if(!enabled)
        {
        	return null;
        }else
        {
        	if(PlatformCapabilities.hasFineLocationPermission() || PlatformCapabilities.hasCoarseLocationPermission())
        	{
        		// With fine permission the passive provider is asked; with only coarse permission,
        		// the network provider is asked. usingNetwork becomes true in either case and
        		// false only when both permissions are missing.
        		String  l = (!PlatformCapabilities.hasFineLocationPermission()) ? "network" : "passive";
        		usingNetwork = true;
        		LocationManager lm = (LocationManager)LocalInfo.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        		if(lm!=null)
        		{
        			return lm.getLastKnownLocation(l);
        		}
        	}else{
        		usingNetwork=false;
        	}
        	return null;
        }
    }

    @Override
    public final void addListener(final Listener<LocationUpdate> listener) {
        super.addListener(listener);
        // Unlike refresh, the update built here goes only to the newly added listener, not to all
        // listeners.
        execute(new com.flurry.sdk.dy() {

            @Override
            public final void a()
            {
                Location location = queryLastLocation();
                if (location != null)
                {
                	lastLocation = location;
                }
                listener.onEvent(new LocationUpdate(enabled, usingNetwork, lastLocation));
            }

        });
    }
}
