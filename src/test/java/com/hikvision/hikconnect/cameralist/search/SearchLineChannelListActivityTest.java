/*
 * Checks the camera search page: typed text filters the list of channel names, and a tapped result
 * opens live view. Each test loads the account's devices through CloudStub, builds
 * SearchLineChannelListActivity, types into search_et and then reads or clicks channel_lv. The
 * CloudStub.Session rule holds the cloud session for each test.
 */
package com.hikvision.hikconnect.cameralist.search;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragmentTest;
import com.hikvision.hikconnect.cameralist.search.line.page.SearchLineChannelListActivity;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SearchLineChannelListActivityTest {

    /**
     * A JUnit rule, so the session is set up before each test and closed after it.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The list keeps the cameras whose names hold the typed text anywhere, in any case. */
    @Test
    public void keepsTheNamesHoldingTheText() throws Exception {
        // The devices are loaded before the activity is built, so the page has names to search.
        CloudStub.loadDevices();
        SearchLineChannelListActivity page = Robolectric.buildActivity(SearchLineChannelListActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.search_et)).setText("AR");
        ListAdapter shown = ((ListView) page.findViewById(R.id.channel_lv)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) {
            names.add(shown.getItem(i));
        }
        // "AR" matches "Garden camera" and "Garage" regardless of case. The adapter's items are
        // the names themselves, and their order follows the device list.
        assertEquals(Arrays.asList("Garden camera", "Garage"), names);
    }

    /** A tap on a found camera opens its live view. */
    @Test
    public void aFoundCameraOpensItsLiveView() throws Exception {
        CloudStub.loadDevices();
        SearchLineChannelListActivity page = Robolectric.buildActivity(SearchLineChannelListActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.search_et)).setText("porch");
        ListView list = page.findViewById(R.id.channel_lv);
        // Clicks position 0, the first match for "porch", using the row view the adapter builds
        // for it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        HomeLineChannelListFragmentTest.started(next -> MainLivePlayActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
