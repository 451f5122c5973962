/*
 * Tests of the door service and of the home list's door card, run with the DoorStations rule. The
 * card helper builds a CardEntranceManager whose callback ignores everything and binds a
 * DeviceStatusItem into a fresh holder. It then reads the status text the holder shows. Each test
 * first reads the door state into AcsStatusManager's cache and waits for it, then acts on the
 * door. Door states in these tests are 1 for closed and 0 for open.
 */
package com.hikvision.hikconnect.entrance.arouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.entrance.DoorStations;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.arouter.EntranceGuardService;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import unnamed.AcsStatusManager;
import unnamed.CardActionCallback;
import unnamed.CardEntranceManager;
import unnamed.DeviceStatusItem;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class EntranceGuardServiceImplTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /**
     * Set at the start of each test. card() and the managers need it, so it must be assigned
     * before they are used.
     */
    private Activity activity;

    /** The door's state as the home list's door card shows it. */
    private String card(DeviceInfoEx door) {
        // The callback proxy answers every call with null, so card actions have no effect here.
        CardEntranceManager manager = new CardEntranceManager((CardActionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CardActionCallback.class}, (proxy, method, args) -> null), activity);
        BaseViewHolder holder = manager.createViewHolder(new FrameLayout(activity));
        manager.bindViewHolder(new DeviceStatusItem(door), holder);
        // The status view's id is used as it stands in the layout.
        return ((TextView) holder.itemView.findViewById(R.id.entrace_door_status_tv)).getText().toString();
    }

    /**
     * A password-free door on the home list: its state is read from the door; its button opens the
     * closed door at once and closes the open one; after the door's open time it is read again.
     */
    @Test
    public void theDoorButtonTogglesThePasswordFreeDoor() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device comes from the local copy that the rule loaded, cast to DeviceInfoExt to
        // reach its DeviceInfoEx.
        DeviceInfoEx lobby = ((DeviceInfoExt) DeviceManager.getDevice("K00000010").local()).getDeviceInfoEx();
        AcsStatusManager.refreshDoorStatus(lobby);
        // Waiting for the cache to hold 1 means the read has finished. Only then does the card
        // have a state to show, which is "Door closed".
        CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000010")));
        assertEquals("Door closed", card(lobby));

        EntranceGuardService service = ARouter.getInstance().navigation(EntranceGuardService.class);
        // The first call opens the closed door; the stub's success shows as the "Door opened"
        // toast, and the card then reads open.
        service.openDoorGuard(activity, lobby);
        CloudStub.idleUntil(() -> "Door opened".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Door open", card(lobby));
        service.openDoorGuard(activity, lobby);
        CloudStub.idleUntil(() -> "Door closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Door closed", card(lobby));

        // A third call opens the door again. After waiting for state 0, one real second passes and
        // the main looper is moved on 2000 ms. The test then waits for the door to be read back as
        // 1, and for the state to have gone to the bridge.
        service.openDoorGuard(activity, lobby);
        CloudStub.idleUntil(() -> lobby.getStatusInfo().getOptionals().getAcsDoorStatus() == 0);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        CloudStub.idleUntil(() -> lobby.getStatusInfo().getOptionals().getAcsDoorStatus() == 1);
        assertTrue(doors.bridgeCalls.contains("sendDoorStateEvent [K00000010, 1]"));
    }

    /** A home list card reused for a door whose state was never read offers the retry, not the last door's state. */
    @Test
    public void aReusedCardOfAnUnreadDoorOffersTheRetry() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfoEx lobby = ((DeviceInfoExt) DeviceManager.getDevice("K00000010").local()).getDeviceInfoEx();
        DeviceInfoEx office = ((DeviceInfoExt) DeviceManager.getDevice("K00000009").local()).getDeviceInfoEx();
        // Dropping office's cache entry leaves it with no state ever read.
        AcsStatusManager.getDeviceStatusCache().remove("K00000009");
        AcsStatusManager.refreshDoorStatus(lobby);
        CloudStub.idleUntil(() -> Integer.valueOf(1).equals(AcsStatusManager.getDeviceStatusCache().get("K00000010")));
        CardEntranceManager manager = new CardEntranceManager((CardActionCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CardActionCallback.class}, (proxy, method, args) -> null), activity);
        BaseViewHolder holder = manager.createViewHolder(new FrameLayout(activity));
        // Binding lobby first fills the holder with a read state. Binding office into the same
        // holder then checks that this state is not carried over.
        manager.bindViewHolder(new DeviceStatusItem(lobby), holder);
        manager.bindViewHolder(new DeviceStatusItem(office), holder);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.entrance_fail_layout).getVisibility());
        // The operate layout is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.card_entrance_operate_layout).getVisibility());
    }
}
