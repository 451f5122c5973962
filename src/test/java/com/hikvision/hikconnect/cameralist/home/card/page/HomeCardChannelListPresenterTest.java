/*
 * Robolectric test of HomeCardChannelListPresenter on its own. It builds the presenter around a
 * dynamic proxy view, loads two pages of the logged-in account's devices, and turns the display
 * list into one line per row so the whole sequence is compared in a single assertion. The server
 * is started inside the test and stopped in tearDown.
 */
package com.hikvision.hikconnect.cameralist.home.card.page;

import static org.junit.Assert.assertEquals;

import com.hikvision.hikconnect.cameralist.home.card.adapter.model.CardDeviceDividerModel;
import com.videogo.pre.CloudStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStubServer;
import unnamed.TwoChannelCardData;
import unnamed.DeviceItem;
import unnamed.DeviceSettingItem;
import unnamed.DeviceSummaryItem;

@RunWith(RobolectricTestRunner.class)
public class HomeCardChannelListPresenterTest {

    /**
     * Started by the test itself and stopped after it, whether the assertions pass or fail.
     */
    private CloudStubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The rows each kind of device gets: cards of two channels, one device card, or a hub's summary. */
    @Test
    public void eachDeviceBecomesTheRowsOfItsKind() throws Exception {
        server = CloudStub.startAndLogin();
        CloudStub.loadDevices();

        // The proxy answers getContext with the application and returns null from every other
        // method, so the presenter's calls on its view do nothing else.
        HomeCardChannelListContract.View view = (HomeCardChannelListContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{HomeCardChannelListContract.View.class},
                (proxy, method, args) -> "getContext".equals(method.getName()) ? RuntimeEnvironment.getApplication() : null);
        HomeCardChannelListPresenter presenter = new HomeCardChannelListPresenter(view);
        // The first page holds four devices, counted by their title rows.
        assertEquals(4, presenter.buildDisplayList().stream().filter(row -> row instanceof DeviceSettingItem).count());
        // Appends the next page; the display list built after it covers seven devices.
        presenter.loadMoreDevices();

        List<String> rows = new ArrayList<>();
        for (Object row : presenter.buildDisplayList()) {
            // Each row kind maps to one word, a title to its serial and a two-channel card to its
            // two channel numbers; rows of any other type are left out.
            if (row instanceof DeviceSettingItem) {
                rows.add("title " + ((DeviceSettingItem) row).getDeviceInfo().getDeviceSerial());
            } else if (row instanceof TwoChannelCardData) {
                TwoChannelCardData card = (TwoChannelCardData) row;
                rows.add("channels " + card.getMainChannel().getChannelNo() + "," + card.getExtraChannel().getChannelNo());
            } else if (row instanceof DeviceSummaryItem) {
                rows.add("summary");
            } else if (row instanceof DeviceItem) {
                rows.add("device");
            } else if (row instanceof CardDeviceDividerModel) {
                rows.add("divider");
            }
        }
        // Every device is a title, its rows, then a divider; N00000002 with four channels gives
        // two cards, 1,2 and 3,4; A00000005 gets a summary; the rest one device row each.
        assertEquals(String.join("\n",
                "title C00000001", "device", "divider",
                "title N00000002", "channels 1,2", "channels 3,4", "divider",
                "title B00000003", "device", "divider",
                "title V00000004", "device", "divider",
                "title A00000005", "summary", "divider",
                "title P00000006", "device", "divider",
                "title C00000007", "device", "divider"), String.join("\n", rows));
    }
}
