/*
 * Checks that a recorder card shows its channel-loading failure with a retry button instead of the
 * loading state. The test signs in and at once stops the server, so loading the cameras of
 * N00000009 fails. It then runs the main looper until that serial's load status is 2. Finally it
 * binds a card whose callback is a proxy recording onRetryClick arguments.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardDeviceManagerTest {

    /** A recorder whose cameras could not be loaded shows the failure with its retry, not the loading state. */
    @Test
    public void recorderWhoseCamerasFailedToLoadOffersRetry() throws Exception {
        // Signing in sets the session, and stopping the server straight after makes the later
        // camera load fail.
        CloudStub.startAndLogin().stop();
        DeviceInfo info = new DeviceInfo();
        info.setDeviceSerial("N00000009");
        info.setChannelNumber(4);
        // The recorder is built by hand, with four channels, rather than fetched from the cloud.
        DeviceInfoEx recorder = new DeviceInfoEx(new DeviceInfoExt(info));
        DeviceManager.getListLoader().loadCamera("N00000009");
        // The card is bound only after this status is reached, since the visibility checks below
        // depend on the load having ended.
        CloudStub.idleUntil(() -> Integer.valueOf(2).equals(
                DeviceManager.getListLoader().getHolder().getCameraLoadStatus().get("N00000009")));

        List<Object> retried = new ArrayList<>();
        // The dynamic proxy implements CardActionCallback and keeps only the first argument of
        // each onRetryClick call.
        CardActionCallback callback = (CardActionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CardActionCallback.class}, (proxy, method, args) -> {
                    if ("onRetryClick".equals(method.getName())) {
                        retried.add(args[0]);
                    }
                    return null;
                });
        Application app = RuntimeEnvironment.getApplication();
        CardDeviceManager manager = new CardDeviceManager(callback, app);
        BaseViewHolder holder = manager.createViewHolder(new FrameLayout(app));
        manager.bindViewHolder(recorder, holder);

        // The loading layout must be hidden and the failure layout shown, and a click on the
        // failure icon must pass the bound recorder to onRetryClick.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.get_channel_fail_layout).getVisibility());
        holder.itemView.findViewById(R.id.get_channel_fail_iv).performClick();
        assertEquals(recorder, retried.get(0));
    }
}
