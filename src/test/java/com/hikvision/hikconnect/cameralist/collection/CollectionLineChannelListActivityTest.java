/*
 * Robolectric tests of the favourites flow: picking channels in CollectionLineChannelListActivity,
 * saving them as a group held by FavoriteGroupManager, finding that group as a card on
 * MainTabActivity's home list, and renaming or deleting it in FavoriteSettingActivity. The JUnit
 * rule wraps each test in a CloudStub.Session. The first test builds the home activity before it
 * saves, so the card it later looks up comes from a list that was already on screen when the group
 * was made. The helpers read views the way the screens build them: homeList unwraps the
 * pull-to-refresh list, names reads the picker's adapter items, and favouriteCard binds each home
 * row itself to find a group's card by name.
 */
package com.hikvision.hikconnect.cameralist.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListActivity;
import com.hikvision.hikconnect.favorite.FavoriteSettingActivity;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.CollectionItem;
import unnamed.FavoriteGroupManager;
import unnamed.LocalDeviceManager;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class CollectionLineChannelListActivityTest {

    /**
     * A JUnit rule field, so CloudStub.Session wraps each of the three tests.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * A tap picks a camera and a second tap puts it back; saving makes a favourites group that the
     * home list one returns to shows as a card, whose settings open with its name and cameras.
     */
    @Test
    public void pickedCamerasBecomeAFavouritesGroup() throws Exception {
        // Built before any group exists, so the later lookup proves that this list picks up a
        // group saved while it is open.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView cards = homeList(main);
        // Devices are loaded and the main looper drained before the picker is built, so its list
        // already holds the loaded channels.
        CloudStub.loadDevices();
        ShadowLooper.idleMainLooper();
        CollectionLineChannelListActivity page = Robolectric.buildActivity(CollectionLineChannelListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.channel_lv);
        // Drive is tapped twice, so its second tap takes it back out and the saved group holds
        // only Garden camera and Porch, in that order, as the settings check at the end expects.
        for (String name : Arrays.asList("Garden camera", "Drive", "Porch", "Drive")) {
            // The position is looked up by name on every pass, so the test does not depend on the
            // order the picker lists channels in.
            int position = Arrays.asList(names(list)).indexOf(name);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        // The title bar's second child holds its right-hand buttons, and the first of them saves
        // and closes the page.
        ViewGroup rightButtons = (ViewGroup) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(1);
        rightButtons.getChildAt(0).performClick();
        assertTrue(page.isFinishing());

        // The test never sets a name, so it takes the newest group, the last in the manager's
        // list, and reads back the name the save gave it.
        List<CollectionItem> groups = FavoriteGroupManager.getInstance().getFavoriteList();
        String group = groups.get(groups.size() - 1).getName();
        // Lets the home list's posted refresh reach its adapter before the card is searched for.
        ShadowLooper.idleMainLooper();
        favouriteCard(cards, group).itemView.findViewById(R.id.item_setting_iv).performClick();
        // The settings page is not launched by Robolectric; the intent the card sent is read from
        // the home activity's shadow.
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteSettingActivity.class.getName(), settings.getComponent().getClassName());

        // Built from that exact intent, so the page gets the extras the card put in.
        FavoriteSettingActivity setting = Robolectric.buildActivity(FavoriteSettingActivity.class, settings).setup().get();
        assertEquals(group, ((EditText) setting.findViewById(R.id.favorite_name_et)).getText().toString());
        // Each channel name is followed by a newline, the last one included.
        assertEquals("Garden camera\nPorch\n", ((TextView) setting.findViewById(R.id.favorite_channels_tv)).getText().toString());
    }

    /** The settings page refuses an empty name, renames the group and deletes it; the home list follows. */
    @Test
    public void settingsRenameAndDeleteTheGroup() throws Exception {
        CloudStub.loadDevices();
        // The group is made straight through the manager from the first loaded camera, and its id
        // is kept to open the settings page.
        int id = FavoriteGroupManager.getInstance().addFavorite("Yard",
                Collections.singletonList(CameraListUtils.getCameraList().get(0).getCameraInfoEx())).getId();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView cards = homeList(main);
        CloudStub.idleUntil(() -> favouriteCard(cards, "Yard") != null);
        // The same "favorite_id" extra is passed by hand here, standing in for the card's tap.
        FavoriteSettingActivity setting = Robolectric.buildActivity(FavoriteSettingActivity.class,
                new Intent().putExtra("favorite_id", id)).setup().get();
        EditText name = setting.findViewById(R.id.favorite_name_et);
        View save = ((ViewGroup) ((ViewGroup) setting.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(0);
        // A single space must count as an empty name: the save is refused with the empty-name
        // toast and the page stays open.
        name.setText(" ");
        save.performClick();
        assertEquals(setting.getString(R.string.favorite_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Back yard");
        save.performClick();
        // After the rename, the old card must be gone and the new one present, with no reload
        // asked for by the test.
        ShadowLooper.idleMainLooper();
        assertTrue(favouriteCard(cards, "Yard") == null && favouriteCard(cards, "Back yard") != null);

        setting.findViewById(R.id.favorite_delete_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Deleting closes the page and takes the card off the home list.
        assertTrue(setting.isFinishing() && favouriteCard(cards, "Back yard") == null);
    }

    /** A group of a local device's channel finds that channel on its device again, to play it. */
    @Test
    public void localChannelOfAGroupIsFoundOnItsDevice() {
        // A local device with four channels; its second camera, index 1, is the one put in the
        // group.
        LocalDevice device = new LocalDevice(LocalDeviceManager.getInstance().nextLocalId(), "L00000001", "Shop", 4);
        LocalDeviceManager.getInstance().addLocalDevice(device);
        CollectionItem group = FavoriteGroupManager.getInstance().addFavorite("Shop", Collections.singletonList(device.getCameraList().get(1)));
        // getFavoriteItems maps the stored item back to a camera of the device, whose name for
        // channel index 1 is "Shop 2".
        assertEquals("Shop 2", CameraListUtils.getFavoriteItems(group.favoriteItemList).get(0).getCameraName());
    }

    private static RecyclerView homeList(MainTabActivity main) {
        // The id refload is a pull-to-refresh wrapper; getRefreshableView returns the RecyclerView
        // inside it.
        return ((PullToRefreshRecyclerView) main.findViewById(R.id.refload)).getRefreshableView();
    }

    private static String[] names(ListView list) {
        // One name per adapter position, so indexOf on the result gives the position to click;
        // String.valueOf turns each item into its toString text.
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return names;
    }

    /** The favourites card of the group named so on the home list, made and bound as the list does; null when it is not there. */
    private static BaseViewHolder favouriteCard(RecyclerView list, String group) {
        // Rows are bound fresh for each position rather than read from laid-out children, so cards
        // off screen are found too; only rows with a settings icon qualify, which skips a device
        // row of the same name, and a list with no adapter yet gives null.
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            TextView name = holder.itemView.findViewById(R.id.item_name_tv);
            if (holder.itemView.findViewById(R.id.item_setting_iv) != null && group.contentEquals(name.getText())) {
                return holder;
            }
        }
        return null;
    }
}
