/*
 * Each control saves its setting as soon as it changes. The push switch enables or resets
 * NotificationSettings, and the boot switch sets LocalInfo's flag. The ring group stores
 * RING_SETTING as 1 for system, 2 for voice and 3 for custom. Picking custom does not store 3
 * directly: it opens the ringtone dialog, and only OK with a row selected saves the URI and 3.
 * Whenever that dialog closes, playback stops and the group is set again from the stored value, so
 * a cancelled choice returns to the button chosen before.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.AppPrefs;
import unnamed.LocalInfo;
import unnamed.NotificationSettings;
import unnamed.R;
import unnamed.RingtoneAdapter;

/**
 * The app's settings: pushes shown or not, sign-in again after the phone starts (so that pushes
 * come), and the sound of alarm pushes: the system's, a voice by alarm type, or a ringtone chosen
 * from the phone's.
 */
public class SetActivity extends BaseActivity {

    private TextView ringName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_title);
        titleBar.addBackButton(v -> finish());
        CheckBox push = findViewById(R.id.set_push_switch);
        push.setChecked(NotificationSettings.isEnabled());
        push.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                NotificationSettings.enable();
            } else {
                NotificationSettings.reset();
            }
        });
        CheckBox bootStart = findViewById(R.id.set_boot_start);
        bootStart.setChecked(LocalInfo.getInstance().bootStartEnabled);
        bootStart.setOnCheckedChangeListener((button, checked) -> LocalInfo.getInstance().setBootStartEnabled(checked));
        ringName = findViewById(R.id.set_ring_name);
        RadioGroup ring = findViewById(R.id.set_ring_group);
        int setting = AppPrefs.RING_SETTING.get();
        // Any stored value other than 2 or 3, 1 included, shows the system button.
        ring.check(setting == 2 ? R.id.set_ring_voice : setting == 3 ? R.id.set_ring_custom : R.id.set_ring_system);
        ring.setOnCheckedChangeListener((group, id) -> {
            // RING_SETTING stays as it is here. When the dismiss listener later checks the system
            // or voice button, it runs this listener again, which only stores the same 1 or 2
            // again.
            if (id == R.id.set_ring_custom) {
                chooseRingtone();
            } else {
                AppPrefs.RING_SETTING.set(id == R.id.set_ring_voice ? 2 : 1);
            }
        });
        findViewById(R.id.set_ring_name).setOnClickListener(v -> chooseRingtone());
        ringName.setText(ringtoneTitle(new RingtoneAdapter(this, null)));
    }

    /** The phone's ringtones, the one chosen marked; a tap plays one, OK keeps it. */
    private void chooseRingtone() {
        RingtoneAdapter adapter = new RingtoneAdapter(this, null);
        // indexOf gives -1 when the stored URI is not among the phone's ringtones, and OK saves
        // nothing while selectedPosition stays below 0.
        adapter.selectedPosition = adapter.ringtoneUris.indexOf(AppPrefs.CUSTOM_RING_URI.get());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        new AlertDialog.Builder(this)
                .setTitle(R.string.set_ring_choose)
                .setView(list)
                .setPositiveButton(R.string.hc_public_confirm, (dialog, which) -> {
                    if (adapter.selectedPosition >= 0) {
                        AppPrefs.CUSTOM_RING_URI.set(adapter.ringtoneUris.get(adapter.selectedPosition));
                        AppPrefs.RING_SETTING.set(3);
                        ringName.setText(ringtoneTitle(adapter));
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setOnDismissListener(dialog -> {
                    // Runs on OK, on Cancel, and on any other dismissal, so the preview always
                    // stops and the buttons match the stored setting.
                    RingtoneAdapter.stopPlaying();
                    int setting = AppPrefs.RING_SETTING.get();
                    RadioGroup ring = findViewById(R.id.set_ring_group);
                    ring.check(setting == 2 ? R.id.set_ring_voice : setting == 3 ? R.id.set_ring_custom : R.id.set_ring_system);
                })
                .show();
    }

    /** The title of the ringtone chosen, or "" when none is. */
    private static String ringtoneTitle(RingtoneAdapter adapter) {
        int index = adapter.ringtoneUris.indexOf(AppPrefs.CUSTOM_RING_URI.get());
        return index >= 0 ? adapter.ringtoneTitles.get(index) : "";
    }
}
