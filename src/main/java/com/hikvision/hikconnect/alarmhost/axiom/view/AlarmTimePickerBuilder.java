/*
 * Fills one OptionPicker with cascading wheels labelled "Nh", "Nm" and "Ns", so a user can choose
 * a duration up to a limit given in seconds. Call initPicker first: every other setter does
 * nothing while the picker is null. Each range method builds a parent list plus one child list for
 * each parent entry. This lets the last minute or hour offer only values up to the limit. The
 * setters return this for chaining, and getPicker returns the configured picker.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.content.Context;

import java.util.ArrayList;

import unnamed.OptionPicker;

/**
 * Builder for {@link OptionPicker}
 */
public class AlarmTimePickerBuilder {
    /**
     * Created lazily by initPicker; repeated initPicker calls keep the first instance and its
     * context.
     */
    OptionPicker<String> picker;

    public final AlarmTimePickerBuilder initPicker(Context context) {
        if (picker == null) {
            picker = new OptionPicker<>(context);
        }
        return this;
    }

    /**
     * Minutes run from 0 to maxSeconds/60, and each offers 0s to 59s except the last, which stops
     * at the remainder. For 150: 0m, 1m and 2m, with 2m offering only 0s to 30s. For 0 there is
     * one 0m entry holding 0s.
     */
    public final AlarmTimePickerBuilder setMinuteSecondRange(int maxSeconds) {
        ArrayList<String> minutes = new ArrayList<>();
        ArrayList secondLists = new ArrayList();
        int maxMinute = maxSeconds / 60;
        int lastSecond = maxSeconds % 60;
        int minute = 0;
        while (minute <= maxMinute) {
            ArrayList seconds = new ArrayList();
            minutes.add(minute + "m");
            int secondLimit = maxMinute == minute ? lastSecond : 59;
            for (int second = 0; second <= secondLimit; second++) {
                seconds.add(second + "s");
            }
            secondLists.add(seconds);
            minute++;
        }
        if (picker != null) {
            picker.setOptions(minutes, secondLists);
        }
        return this;
    }

    /**
     * Like setMinuteSecondRange, but the first minute starts at minSeconds%60. For minSeconds 30
     * and maxSeconds 90: 0m offers 30s to 59s and 1m offers 0s to 30s. When both limits fall in
     * the same minute, such as 10 and 40, the single 0m entry offers 10s to 40s. If minSeconds is
     * greater than maxSeconds, the minute list stays empty.
     */
    public final AlarmTimePickerBuilder setMinuteSecondSpan(int maxSeconds, int minSeconds) {
        ArrayList<String> minutes = new ArrayList<>();
        ArrayList secondLists = new ArrayList();
        int startMinute = minSeconds / 60;
        int startSecond = minSeconds % 60;
        int endMinute = maxSeconds / 60;
        int endSecond = maxSeconds % 60;
        for (int minute = startMinute; minute <= endMinute; minute++) {
            ArrayList seconds = new ArrayList();
            minutes.add(minute + "m");
            // The first minute runs to 59s only when it is not also the last minute; otherwise the
            // next branch caps it at endSecond.
            if (minute == startMinute && minute != endMinute) {
                for (int second = startSecond; second < 60; second++) {
                    seconds.add(second + "s");
                }
            } else if (minute == startMinute || minute == endMinute) {
                if (minute == startMinute && minute == endMinute) {
                    for (int second = startSecond; second <= endSecond; second++) {
                        seconds.add(second + "s");
                    }
                } else {
                    for (int second = 0; second <= endSecond; second++) {
                        seconds.add(second + "s");
                    }
                }
            } else {
                for (int second = 0; second < 60; second++) {
                    seconds.add(second + "s");
                }
            }
            secondLists.add(seconds);
        }
        if (picker != null) {
            picker.setOptions(minutes, secondLists);
        }
        return this;
    }

    /**
     * Builds three levels: every hour before the last gets the full 60×60 grid. The last hour
     * stops at lastMinute, and only that minute stops at lastSecond. For 3725: hours 0h and 1h; 1h
     * offers 0m to 2m, and 2m offers 0s to 5s.
     */
    public final AlarmTimePickerBuilder setHourMinuteSecondRange(int maxSeconds) {
        ArrayList<String> hours = new ArrayList<>();
        ArrayList minuteLists = new ArrayList();
        ArrayList secondLists = new ArrayList();
        int maxHour = maxSeconds / 3600;
        int hourSeconds = maxHour * 3600;
        // Subtracting the whole hours first keeps lastMinute within 0 to 59. For 3725, (3725 -
        // 3600)/60 gives 2, not 62.
        int lastMinute = (maxSeconds - hourSeconds) / 60;
        int lastSecond = maxSeconds % 60;
        for (int hour = 0; hour <= maxHour; hour++) {
            ArrayList minutes = new ArrayList();
            ArrayList secondsPerMinute = new ArrayList();
            hours.add(hour + "h");
            if (hour != maxHour) {
                for (int minute = 0; minute < 60; minute++) {
                    minutes.add(minute + "m");
                    ArrayList seconds = new ArrayList();
                    for (int second = 0; second < 60; second++) {
                        seconds.add(second + "s");
                    }
                    secondsPerMinute.add(seconds);
                }
                minuteLists.add(minutes);
                secondLists.add(secondsPerMinute);
            } else {
                int minute = 0;
                while (minute <= lastMinute) {
                    minutes.add(minute + "m");
                    ArrayList seconds = new ArrayList();
                    for (int second = 0; second <= (minute == lastMinute ? lastSecond : 59); second++) {
                        seconds.add(second + "s");
                    }
                    secondsPerMinute.add(seconds);
                    minute++;
                }
                minuteLists.add(minutes);
                secondLists.add(secondsPerMinute);
            }
        }
        if (picker != null) {
            // The three-level lists go through wheelOptions directly, unlike the two-level
            // methods, which call picker.setOptions.
            picker.wheelOptions.setOptions(hours, minuteLists, secondLists, true);
        }
        return this;
    }

    /**
     * Only turns off cyclic scrolling on the wheels. It does not dismiss the picker.
     */
    public final AlarmTimePickerBuilder hide() {
        if (picker != null) {
            picker.setCyclic(false);
        }
        return this;
    }

    /**
     * The arguments are indexes into the lists built above, not time values. For the span builder,
     * index 0 is startMinute and not 0m.
     */
    public final AlarmTimePickerBuilder setSelectedValue(int option1, int option2) {
        if (picker != null) {
            picker.setSelectOptions(option1, option2);
        }
        return this;
    }

    /**
     * Sets all three wheel positions, as setHourMinuteSecondRange needs. Like that method, it
     * works through wheelOptions.
     */
    public final AlarmTimePickerBuilder setCurrentValue(int option1, int option2, int option3) {
        if (picker != null) {
            OptionPicker<String> target = picker;
            target.wheelOptions.setCurrentItems(option1, option2, option3);
        }
        return this;
    }

    /**
     * Replaces any earlier listener. A call made before initPicker is dropped.
     */
    public final AlarmTimePickerBuilder setOnChangeListener(OptionPicker.OnSelectListener listener) {
        if (picker != null) {
            picker.selectListener = listener;
        }
        return this;
    }

    public final OptionPicker<String> getPicker() {
        return picker;
    }
}
