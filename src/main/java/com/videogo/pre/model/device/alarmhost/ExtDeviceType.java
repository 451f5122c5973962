package com.videogo.pre.model.device.alarmhost;

import unnamed.R;

/** The kinds of extension device that an alarm hub holds, each with the name it shows. */
public enum ExtDeviceType {
    RadioAlarm(R.string.ext_device_radio_alarm),
    WiredSiren(R.string.ext_device_wired_siren),
    RemoteCtrl(R.string.ext_device_remote_ctrl),
    OutputModule(R.string.ext_device_output_module),
    Repeater(R.string.ext_device_repeater),
    Keypad(R.string.ext_device_keypad),
    CardReader(R.string.ext_device_card_reader),
    Extension(R.string.ext_device_extension),
    Card(R.string.ext_device_card);

    private final int nameResId;

    ExtDeviceType(int nameResId) {
        this.nameResId = nameResId;
    }

    /** The string resource of the kind's name. */
    public int getName() {
        return nameResId;
    }
}
