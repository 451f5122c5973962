/*
 * Binds the settings screen's views to the activity's fields and routes clicks on five of them to
 * its onClick, then undoes all of it on unbind. The name, serial and title views are optional
 * lookups that leave a field null when absent, while the five clickable views are required and
 * throw when missing. Each clickable view is also kept in its own field so unbind can detach its
 * listener.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class EvbezaSettingActivity_ViewBinding implements Unbinder {

    /**
     * Cleared on unbind; a null value marks the binding as already released.
     */
    private EvbezaSettingActivity target;
    private View deviceInfoLayoutView;
    private View historyLayoutView;
    private View lastArmLayoutView;
    private View aboutLayoutView;
    private View deleteDeviceView;

    public EvbezaSettingActivity_ViewBinding(EvbezaSettingActivity target, View source) {
        this.target = target;

        // Optional lookup: a missing device_name view yields null rather than an exception.
        target.mDeviceName = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.device_name, "field 'mDeviceName'",
                TextView.class);
        View view;
        // findRequiredView and castView are separate steps so the untyped View can be kept for the
        // listener while the field receives the typed view. The description names both field and
        // method for error text.
        view = Utils.findRequiredView(source, EvbezaResourceIds.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
        target.mDeviceInfoLayout = Utils.castView(view, EvbezaResourceIds.id.device_info_layout, "field 'mDeviceInfoLayout'",
                LinearLayout.class);
        // Kept so unbind can clear the listener on this exact view.
        deviceInfoLayoutView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // All five listeners call the same onClick, which tells the views apart by id.
                target.onClick(view);
            }
        });
        target.mDeviceSerialTv = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.device_serial_tv, "field 'mDeviceSerialTv'",
                TextView.class);
        target.mTitleBar = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'",
                TitleBar.class);

        // The same find, cast, keep and listen sequence repeats for each clickable view.
        view = Utils.findRequiredView(source, EvbezaResourceIds.id.history_layout, "field 'mHistoryLayout' and method 'onClick'");
        target.mHistoryLayout = Utils.castView(view, EvbezaResourceIds.id.history_layout, "field 'mHistoryLayout'",
                LinearLayout.class);
        historyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, EvbezaResourceIds.id.last_arm_layout, "field 'mLastArmLayout' and method 'onClick'");
        target.mLastArmLayout = Utils.castView(view, EvbezaResourceIds.id.last_arm_layout, "field 'mLastArmLayout'",
                LinearLayout.class);
        lastArmLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, EvbezaResourceIds.id.about_layout, "field 'mAboutLayout' and method 'onClick'");
        target.mAboutLayout = Utils.castView(view, EvbezaResourceIds.id.about_layout, "field 'mAboutLayout'",
                LinearLayout.class);
        aboutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, EvbezaResourceIds.id.delete_device, "field 'mDeleteDevice' and method 'onClick'");
        target.mDeleteDevice = Utils.castView(view, EvbezaResourceIds.id.delete_device, "field 'mDeleteDevice'",
                Button.class);
        deleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        EvbezaSettingActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its bound views.
        target.mDeviceName = null;
        target.mDeviceInfoLayout = null;
        target.mDeviceSerialTv = null;
        target.mTitleBar = null;
        target.mHistoryLayout = null;
        target.mLastArmLayout = null;
        target.mAboutLayout = null;
        target.mDeleteDevice = null;

        // Removing each listener stops these views from holding a callback into the activity after
        // unbind.
        deviceInfoLayoutView.setOnClickListener(null);
        deviceInfoLayoutView = null;

        historyLayoutView.setOnClickListener(null);
        historyLayoutView = null;

        lastArmLayoutView.setOnClickListener(null);
        lastArmLayoutView = null;

        aboutLayoutView.setOnClickListener(null);
        aboutLayoutView = null;

        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
    }
}
