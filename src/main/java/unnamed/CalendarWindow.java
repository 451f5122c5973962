/*
 * Wraps an ExCalendarView: construction makes the view visible and turns each date change into a
 * Calendar handed to the listener, which may be set or replaced at any time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.videogo.widget.ExCalendarView;

import java.util.Calendar;

/** Shows a calendar and tells its listener each day picked in it. */
public class CalendarWindow {

    public final ExCalendarView view;
    public OnDateSelectedListener listener;

    public CalendarWindow(Context context, ExCalendarView calendarView) {
        view = calendarView;
        view.setVisibility(View.VISIBLE);
        view.setOnDateChangeListener((v, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the current time of day and takes month zero-based, so the view
            // must report it that way.
            calendar.set(year, month, dayOfMonth);
            view.setSelectView(true);
            if (listener != null) {
                listener.onDateSelected(calendar);
            }
        });
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }
}
