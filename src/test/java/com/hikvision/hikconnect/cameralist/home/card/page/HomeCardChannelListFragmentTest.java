/*
 * Robolectric test of HomeCardChannelListFragment, the card page under MainTabActivity's Devices
 * tab, against a logged-in CloudStubServer. It waits for the first page of devices, scrolls to the
 * end to bring in the next, goes back to the top, and then checks that loading one device's
 * cameras makes the adapter report a change. cardPage walks the fragment tree to find the page,
 * and texts with collect render every row off screen and gather all its TextView texts, so the
 * checks see rows that were never laid out. The server is stopped in a finally block.
 */
package com.hikvision.hikconnect.cameralist.home.card.page;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudStubServer;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class HomeCardChannelListFragmentTest {

    /**
     * On the Devices tab, the card page lists the account's devices a page at a time, and a
     * device's camera load refreshes its rows.
     */
    @Test
    public void showsTheAccountsDevicesAndRefreshesOnCameraLoad() throws Exception {
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            HomeCardChannelListFragment page = cardPage(activity.getSupportFragmentManager());
            RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.refload)).getRefreshableView();
            // The first page holds these four devices, and "Alarm hub" only arrives with the next
            // page, which the following check confirms.
            CloudStub.idleUntil(() -> texts(list).containsAll(Arrays.asList("Garden camera", "Recorder", "Doorbell", "Door station")));
            assertTrue(!texts(list).contains("Alarm hub"));

            // scrolled to its end, the list shows the next page
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // Each pass advances the main looper by 20 ms so the smooth scroll's frames run and
            // the end of the list is reached; polling stops once the second page's devices are
            // bound.
            CloudStub.idleUntil(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return texts(list).containsAll(Arrays.asList("Alarm hub", "Alarm panel"));
            });

            // the camera's rows are the first on show, once the list is back at its top
            list.scrollToPosition(0);
            // Same clock stepping for the jump back, until the first visible position is 0.
            CloudStub.idleUntil(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0;
            });
            // A one-element array, because the anonymous observer can only capture effectively
            // final locals.
            final int[] changes = new int[1];
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Loads cameras for one device; the test then waits for the adapter to report a
            // change.
            DeviceManager.getListLoader().loadCamera("C00000001");
            CloudStub.idleUntil(() -> changes[0] > 0);
        } finally {
            server.stop();
        }
    }

    /** The card page the Devices tab shows (the phone's list mode by default). */
    private static HomeCardChannelListFragment cardPage(FragmentManager manager) {
        // Depth-first: a fragment that is not the page has its child fragments searched in turn,
        // and null comes back when none matches.
        for (Fragment fragment : manager.getFragments()) {
            HomeCardChannelListFragment page = fragment instanceof HomeCardChannelListFragment
                    ? (HomeCardChannelListFragment) fragment : cardPage(fragment.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The texts of every row of the list, each made and bound by its row manager. */
    private static List<String> texts(RecyclerView list) {
        // A new holder is created and bound for every position and never recycled, so each row's
        // texts reflect the adapter's current data.
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            collect(holder.itemView, texts);
        }
        return texts;
    }

    /**
     * Any TextView, subclasses included, adds its text; a ViewGroup is walked child by child in
     * order; every other view adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
