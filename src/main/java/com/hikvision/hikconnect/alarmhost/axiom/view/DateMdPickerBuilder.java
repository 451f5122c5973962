/*
 * Fills an OptionPicker with a month wheel and, for each month, a wheel of day numbers. Call
 * initPicker first: the other calls do nothing while the picker is null.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.content.Context;

import com.hikvision.hikconnect.alarmhost.utils.StringUtils;

import java.util.ArrayList;

import unnamed.OptionPicker;

/**
 * Builder for {@link OptionPicker}
 */
public class DateMdPickerBuilder {
    private Context context;
    private OptionPicker<String> picker;

    /**
     * Keeps the first picker on repeated calls but always stores the newest context.
     */
    public final DateMdPickerBuilder initPicker(Context context) {
        if (picker == null) {
            picker = new OptionPicker<>(context);
        }

        this.context = context;
        return this;
    }

    /**
     * Month labels come from StringUtils for months 1 to 12. Index 1 always gets 29 days, whatever
     * the year; indexes 3, 5, 8 and 10 get 30, and all others get 31. Day labels are plain numbers
     * starting at "1".
     */
    public final DateMdPickerBuilder fillMonthsAndDays() {
        String[] mMonthsData = new String[12];

        for (int i = 0; i < 12; ++i) {
            mMonthsData[i] = StringUtils.getMonthText(i + 1);
        }

        ArrayList months = new ArrayList();
        ArrayList dayLists = new ArrayList();

        for (int i = 0; i < 12; ++i) {
            ArrayList<String> days = new ArrayList();
            months.add(mMonthsData[i]);
            int dayCount;
            if (i == 1) {
                dayCount = 29;
            } else if (i != 3 && i != 5 && i != 8 && i != 10) {
                dayCount = 31;
            } else {
                dayCount = 30;
            }

            for (int j = 1; j <= dayCount; ++j) {
                days.add(String.valueOf(j));
            }

            dayLists.add(days);
        }

        if (picker != null) {
            picker.setOptions(months, dayLists);
        }
        return this;
    }

    /**
     * Only turns off cyclic wheel scrolling; the picker is not dismissed.
     */
    public final DateMdPickerBuilder hide() {
        if (picker != null) {
            picker.setCyclic(false);
        }
        return this;
    }

    /**
     * Replaces any earlier listener; a call made before initPicker is dropped.
     */
    public final DateMdPickerBuilder setOnChangeListener(OptionPicker.OnSelectListener listener) {
        if (picker != null) {
            picker.selectListener = listener;
        }
        return this;
    }

    public final OptionPicker<String> getPicker() {
        return picker;
    }
}
