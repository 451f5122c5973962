package com.hikvision.hikconnect.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageReadEvent;
import unnamed.PushNotifyEvent;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The bus the application installs with the index hands the main tab its events. */
    @Test
    public void eventsReachTheMainTab() {
        EventBus.getDefault().postSticky(new UnreadMessageEvent(2));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Button message = activity.findViewById(R.id.main_tab_message);
        assertEquals("Messages (2)", message.getText().toString());
        EventBus.getDefault().post(new PushNotifyEvent(null));
        EventBus.getDefault().post(new PushNotifyEvent(null));
        EventBus.getDefault().post(new MessageReadEvent("trustResource", "1", 1));
        ShadowLooper.idleMainLooper();
        assertEquals("Messages (3)", message.getText().toString());
        EventBus.getDefault().post(new LogoutEvent());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
