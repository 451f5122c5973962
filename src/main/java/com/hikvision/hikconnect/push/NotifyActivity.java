package com.hikvision.hikconnect.push;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.message.detail.MessageImageActivity;
import com.hikvision.hikconnect.message.evbeza.PyroMessageListActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotifyQueue;
import unnamed.R;

/**
 * An alarm pushed while the app is on show: the latest alarm's text and how many have come, an
 * alarm panel's messages among them; view opens their pictures (the panel messages, for a panel's),
 * close leaves. A new alarm reaches it here while it is on top.
 */
public class NotifyActivity extends BaseActivity {

    /** The push message type of an alarm. */
    private static final int ALARM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_page);
        findViewById(R.id.notify_close).setOnClickListener(v -> finish());
        findViewById(R.id.notify_view).setOnClickListener(v -> {
            ArrayList<AlarmLogInfoEx> alarms = alarms();
            if (!alarms.isEmpty() && alarms.get(alarms.size() - 1).getMessageType() == PyroMsgInfo.MESSAGE_TYPE) {
                startActivity(new Intent(this, PyroMessageListActivity.class));
            } else if (!alarms.isEmpty()) {
                startActivity(new Intent(this, MessageImageActivity.class)
                        .putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarms)
                        .putExtra("com.videogo.EXTRA_ALARM_INFO", alarms.get(alarms.size() - 1)));
            }
            finish();
        });
        showAlarms();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showAlarms();
    }

    /** The alarms and panel messages pushed since the app started, oldest first. */
    private static ArrayList<AlarmLogInfoEx> alarms() {
        ArrayList<AlarmLogInfoEx> alarms = new ArrayList<>();
        List<AlarmLogInfoEx> queue = NotifyQueue.getInstance().getNotifyList();
        for (AlarmLogInfoEx alarm : queue) {
            if (alarm.getMessageType() == ALARM || alarm.getMessageType() == PyroMsgInfo.MESSAGE_TYPE) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    private void showAlarms() {
        ArrayList<AlarmLogInfoEx> alarms = alarms();
        AlarmLogInfoEx last = alarms.isEmpty() ? null : alarms.get(alarms.size() - 1);
        ((TextView) findViewById(R.id.notify_message)).setText(last == null ? "" : last.getDeviceSerial() + " " + last.getMessage());
        ((TextView) findViewById(R.id.notify_count)).setText(getString(R.string.push_event_get, alarms.size()));
    }
}
