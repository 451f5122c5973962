/*
 * Subclasses the shared message page for the alarm tab and re-declares its event handlers as
 * main-thread EventBus subscriptions, each handing the event straight to the parent's handler. A
 * RefreshMessageEvent reloads the list through refresh().
 */
package com.hikvision.hikconnect.message.alarm;

import com.videogo.eventbus.RefreshMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmMessageEvent;
import unnamed.MessageCountEvent;
import unnamed.MessageFilterSelectedEvent;

/** The message tab's alarm page: the alarm message list, which also loads again when asked to. */
public class MessageFragment extends com.hikvision.hikconnect.message.MessageFragment {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Sticky, so the most recent filter event is delivered again when this page registers, even if
     * it was posted before then.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(MessageFilterSelectedEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmMessageEvent event) {
        super.onEventMainThread(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMessageEvent event) {
        refresh();
    }
}
