/*
 * Fills the three spinners of the custom quality panel with the resolutions, frame rates and bit
 * rates from the device's convert ability, labels each value with its unit string, and preselects
 * the device's current compression. The spinners and the arrays stay index-aligned. When the
 * confirm button is tapped, it reads each spinner's position back from the matching array and
 * passes the three raw values to the listener as a PlaybackShowChannelCompress.
 */
package com.hikvision.hikconnect.playback.widget;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertAbility;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;

import unnamed.LocalPlayBackControl;
import unnamed.ResourceIds3;

/**
 * The custom quality panel of the playback quality popup: the resolutions, frame rates and bit rates
 * the device converts to, each set to the device's compression now; its confirm button hands the
 * choice on.
 */
public class PlayBackQualityCustomControl {

    public interface OnCustomQualityListener {
        void onCustomQualitySet(PlaybackShowChannelCompress showChannelCompress);
    }

    public PlayBackQualityCustomControl(Context context, LocalPlayBackControl control, View customLayout, final OnCustomQualityListener listener) {
        PlaybackConvertAbility ability = control.localDevice.convertAbility;
        PlaybackConvertDeviceCompress compress = control.localDevice.deviceCompress;
        // Row i of values, now, units and spinners all describe the same setting: 0 is resolution,
        // 1 is frame rate and 2 is bit rate.
        final int[][] values = {ability.resolutions, ability.frameRates, ability.bitRates};
        int[] now = {compress.resolution.value, compress.frameRate.value, compress.bitRate.value};
        int[] units = {ResourceIds3.string.playback_quality_resolution, ResourceIds3.string.playback_quality_frame_rate,
                ResourceIds3.string.playback_quality_bit_rate};
        final Spinner[] spinners = {customLayout.findViewById(ResourceIds3.id.quality_resolution_sp),
                customLayout.findViewById(ResourceIds3.id.quality_frame_rate_sp), customLayout.findViewById(ResourceIds3.id.quality_bit_rate_sp)};
        for (int i = 0; i < spinners.length; i++) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            for (int value : values[i]) {
                // Each label is the unit string formatted with the value as its argument, and
                // labels are added in array order so that position matches index.
                adapter.add(context.getString(units[i], value));
            }
            spinners[i].setAdapter(adapter);
            // A current value that is not in the list falls back to the first item, through
            // indexOf.
            spinners[i].setSelection(indexOf(values[i], now[i]));
        }
        customLayout.findViewById(ResourceIds3.id.quality_custom_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the raw ints from values, not the labels, and the choice
                // is read only when confirm is tapped.
                listener.onCustomQualitySet(new PlaybackShowChannelCompress(values[0][spinners[0].getSelectedItemPosition()],
                        values[1][spinners[1].getSelectedItemPosition()], values[2][spinners[2].getSelectedItemPosition()]));
            }
        });
    }

    /**
     * A linear search that returns the first match; for example, {25, 15, 10} with 15 gives 1, and
     * with 12 gives 0.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }
}
