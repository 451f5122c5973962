package unnamed;

import android.content.Context;

import com.hikvision.netsdk.HCNetSDK;

import org.MediaPlayer.PlayM4.Player;

/** The native SDKs the app holds (the play library and the device network SDK), released on quit. */
public class SdkManager {

    private static SdkManager instance;

    public final Context context;
    public final Player playSdk;
    public final HCNetSDK netSdk;

    private SdkManager(Context context) {
        this.context = context;
        this.playSdk = Player.getInstance();
        this.netSdk = HCNetSDK.getInstance();
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager(LocalInfo.getInstance().getContext());
        }
        return instance;
    }
}
