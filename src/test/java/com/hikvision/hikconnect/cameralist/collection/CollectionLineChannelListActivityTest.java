package com.hikvision.hikconnect.cameralist.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.hikvision.hikconnect.favorite.FavoriteSettingActivity;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionLineChannelListActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * A tap picks a camera and a second tap puts it back; saving makes a favourites group that the
     * home list shows as a card, whose settings open with its name and cameras.
     */
    @Test
    public void pickedCamerasBecomeAFavouritesGroup() throws Exception {
        CloudStub.loadDevices();
        CollectionLineChannelListActivity page = Robolectric.buildActivity(CollectionLineChannelListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.channel_lv);
        for (String name : Arrays.asList("Garden camera", "Drive", "Porch", "Drive")) {
            int position = Arrays.asList(names(list)).indexOf(name);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        ViewGroup rightButtons = (ViewGroup) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(1);
        rightButtons.getChildAt(0).performClick();
        assertTrue(page.isFinishing());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView cards = ((PullToRefreshRecyclerView) main.findViewById(R.id.refload)).getRefreshableView();
        BaseViewHolder[] card = new BaseViewHolder[1];
        CloudStub.idleUntil(() -> (card[0] = favouriteCard(cards)) != null);
        String group = ((TextView) card[0].itemView.findViewById(R.id.item_name_tv)).getText().toString();
        card[0].itemView.findViewById(R.id.item_setting_iv).performClick();
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteSettingActivity.class.getName(), settings.getComponent().getClassName());

        FavoriteSettingActivity setting = Robolectric.buildActivity(FavoriteSettingActivity.class, settings).setup().get();
        assertEquals(group, setting.getTitle().toString());
        TextView shown = (TextView) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Garden camera\nPorch\n", shown.getText().toString());
    }

    private static String[] names(ListView list) {
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return names;
    }

    /** The favourites card of the home list, made and bound as the list does; null before it is there. */
    private static BaseViewHolder favouriteCard(RecyclerView list) {
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            if (holder.itemView.findViewById(R.id.item_setting_iv) != null) {
                return holder;
            }
        }
        return null;
    }
}
