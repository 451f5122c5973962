/*
 * Tracks whether the device has a connected network and publishes `as` events carrying the current
 * network type and that availability. Without network-state permission, no receiver is registered,
 * the app-state bus is not subscribed, and networkAvailable stays true. With the permission, a
 * connectivity broadcast receiver and a foreground listener both call refresh. refresh rechecks
 * connectivity in work passed to execute and notifies listeners only when the value changes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkProvider extends BaseProvider<com.flurry.sdk.as>
{
    /**
     * Written from the constructor, from registerReceiver and from the tasks passed to execute; it
     * is a plain field with no synchronization.
     */
    public boolean networkAvailable;
    /**
     * Lets registerReceiver register the same receiver only once.
     */
    private boolean receiverRegistered;
    private AppStateBus eventBus;
    
    protected BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            refresh();
        }
    };
    
    protected Listener<Event> eventListener  = new Listener()
    {
        @Override
        public final void onEvent(Object obj)
        {
            if (((Event)obj).state == com.flurry.sdk.p.FOREGROUND)
            {
                refresh();
            }
        }

    };
    
    public NetworkProvider(AppStateBus e){
        super("NetworkProvider");
        if (PlatformCapabilities.hasNetworkStatePermission())
        {
            registerReceiver();
            eventBus = e;
            eventBus.subscribe(eventListener);
        } else
        {
            networkAvailable = true;
        }
    }
    
    @SuppressLint("MissingPermission")
	private static boolean isNetworkConnected()
    {
    	boolean flag=false;
    	// Without the permission the network is reported as connected, which matches the
    	// constructor's default.
    	if(!PlatformCapabilities.hasNetworkStatePermission())
    	{
    		flag = true;
    	}else
    	{
    		ConnectivityManager cm = getConnectivityManager();
    		NetworkInfo ni = cm.getActiveNetworkInfo();
    		if(ni!=null && ni.isConnected())
    		{
    			flag = true;
    		}else
    		{
    			flag = false;
    		}
    		
    	}
    	return flag;
    }
    
    private synchronized void registerReceiver()
    {
        if (receiverRegistered)
		{
			return;
		}else
		{
			networkAvailable = isNetworkConnected();
			Context context = LocalInfo.getInstance().getContext();
			// networkAvailable is set before registering, so later refresh calls from the receiver
			// compare against a current value.
			IntentFilter intentfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(connectivityReceiver, intentfilter);
			receiverRegistered = true;
		}
    }
    
    private static ConnectivityManager getConnectivityManager()
    {
    	Context context = LocalInfo.getInstance().getContext();
        return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    @SuppressLint("MissingPermission")
	public static com.flurry.sdk.as.a getCurrentNetworkType()
	{
    	// Constants are read through a null reference of the enum type.
    	com.flurry.sdk.as.a flag = null;
		if(!PlatformCapabilities.hasNetworkStatePermission())
		{
			return flag.NONE_OR_UNKNOWN;
		}else
		{
			ConnectivityManager cm = getConnectivityManager();
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if(ni!=null && ni.isConnected())
			{
				// Types 0 and 2 through 5 map to CELL, 1 maps to WIFI, 8 maps to NONE_OR_UNKNOWN,
				// and any other type maps to NETWORK_AVAILABLE; a null or disconnected active
				// network also gives NONE_OR_UNKNOWN.
				switch(ni.getType())
				{
					case 0:
					case 2:
					case 3:
					case 4:
					case 5:
						return flag.CELL;
					case 1: 
						return flag.WIFI;
					case 8:
						return flag.NONE_OR_UNKNOWN;
					default:
						return flag.NETWORK_AVAILABLE;
				}
			}else
			{
				return flag.NONE_OR_UNKNOWN;
			}
		}
	}
    
    @Override
    public final void addListener(final Listener<com.flurry.sdk.as> listener)
    {
    	super.addListener(listener);
        // Sends the event to every registered listener, not only the new one, whether or not the
        // value changed.
        execute(new com.flurry.sdk.dy() {

            @Override
            public final void a()
            {
                networkAvailable = isNetworkConnected();
                notifyListeners(new com.flurry.sdk.as(getCurrentNetworkType(), networkAvailable));
            }
        });
    }
    
    @Override
    public final void refresh()
    {
    	execute(new com.flurry.sdk.dy() {

            @Override
            public final void a()
            {
                boolean flag = isNetworkConnected();
                // Example: if networkAvailable is true and the check returns true, nothing is
                // sent; a change to false stores false and sends one event.
                if (networkAvailable != flag)
                {
                    networkAvailable = flag;
                    notifyListeners(new com.flurry.sdk.as(getCurrentNetworkType(), networkAvailable));
                }
            }
        });
    }
}
