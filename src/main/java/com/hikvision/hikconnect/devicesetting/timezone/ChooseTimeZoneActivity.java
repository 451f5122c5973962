/*
 * Lists every time zone that TimeZoneManager knows and marks the device's current one. When the
 * user taps a zone, it is returned as a whole TimeZoneData under "timeZone" and the screen closes.
 */
package com.hikvision.hikconnect.devicesetting.timezone;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.videogo.app.BaseActivity;
import com.videogo.pre.model.device.TimeZoneData;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.TimeZoneManager;

/**
 * Picks the time zone of a device: extra "timeZone" is the code of its zone now; the chosen zone
 * comes back under "timeZone".
 */
public class ChooseTimeZoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time_zone_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.time_zone);
        titleBar.addBackButton();
        final List<TimeZoneData> zones = TimeZoneManager.getInstance().getTimeZones();
        // The names are built in the same order as zones, so a list position indexes zones
        // directly.
        List<String> names = new ArrayList<>();
        for (TimeZoneData zone : zones) {
            names.add(zone.tzValue);
        }
        ListView listView = (ListView) findViewById(R.id.time_zone_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // A missing extra reads as code 0, and when no zone matches, nothing is marked.
        TimeZoneData current = TimeZoneManager.getInstance().findTimeZone(getIntent().getIntExtra("timeZone", 0));
        if (current != null) {
            listView.setItemChecked(zones.indexOf(current), true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The chosen zone object goes back, even though the input was only a code.
            setResult(RESULT_OK, new Intent().putExtra("timeZone", zones.get(position)));
            finish();
        });
    }
}
