/*
 * Feeds a sectioned history list in which Calendar entries act as day headers and every other
 * entry is a PyroHistoryInfo event row. Callers fill the public items list in display order.
 * getItemViewType tells the two kinds apart by runtime type, and getViewTypeCount reports both
 * kinds so ListView recycles a view only into rows of its own kind. getView then binds either a
 * day label or the event's time and text, and no header is ever pinned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class PyroHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Pattern gives day/month/two-digit year, a space, then 24-hour time, using the default locale
     * read when the adapter is built.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
    /**
     * Headers appear exactly where they are placed in this list, since nothing here sorts or
     * groups it.
     */
    public List<Object> items = new ArrayList<Object>();
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs 1 (Sunday) to 7, so index 0 is never read by
     * getView.
     */
    private final String[] weekDays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
    private Context context;

    public PyroHistoryAdapter(Context context) {
        this.context = context;
    }

    public static boolean isSameDay(Calendar calendar, Calendar calendar2) {
        // Fields 6 and 1 are DAY_OF_YEAR and YEAR, so two instants match when they fall on the
        // same calendar day in each Calendar's own time zone; comparing day-of-year alone would
        // also match the same date in another year.
        return calendar.get(6) == calendar2.get(6) && calendar.get(1) == calendar2.get(1);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // 0 marks a header and 1 an event row; both must stay below getViewTypeCount.
        return items.get(i) instanceof Calendar ? 0 : 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        int itemViewType = getItemViewType(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            if (itemViewType == 0) {
                view = LayoutInflater.from(this.context).inflate(EvbezaResourceIds.layout.pyro_history_time_section, viewGroup, false);
                viewHolder.messageTimeTv = (TextView) view.findViewById(EvbezaResourceIds.id.message_time);
            } else {
                view = LayoutInflater.from(this.context).inflate(EvbezaResourceIds.layout.pyro_history_item, viewGroup, false);
                viewHolder.informationTv = (TextView) view.findViewById(EvbezaResourceIds.id.information_tv);
                viewHolder.timeTv = (TextView) view.findViewById(EvbezaResourceIds.id.time_tv);
            }
            view.setTag(viewHolder);
        } else {
            // ListView recycles by view type, so this holder already has the fields for this row's
            // kind.
            viewHolder = (ViewHolder) view.getTag();
        }
        String string;
        if (itemViewType == 0) {
            Calendar calendar = (Calendar) getItem(position);
            // Only the header for the current day gets the localized today text.
            if (isSameDay(calendar, Calendar.getInstance())) {
                string = this.context.getString(EvbezaResourceIds.string.today);
            } else {
                // Fields 1, 2, 5 and 7 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK; MONTH is
                // zero-based, hence the +1, so a header for the 5th of March reads year-3-5
                // followed by the weekday name in parentheses, with no zero padding.
                string = (calendar.get(1) + "-") + (calendar.get(2) + 1) + "-" + calendar.get(5) + " (" + this.weekDays[calendar.get(7)] + ")";
            }
            viewHolder.messageTimeTv.setText(string);
        } else {
            PyroHistoryInfo pyroHistoryInfo = (PyroHistoryInfo) getItem(position);
            // Shows the text after the first space of the date string, such as the HH:mm:ss part
            // of a dd/MM/yy HH:mm:ss value, because the day is already given by the header above;
            // a date string with no space makes index 1 throw.
            viewHolder.timeTv.setText(pyroHistoryInfo.getDate().split(" ")[1]);
            viewHolder.informationTv.setText(pyroHistoryInfo.getInformation());
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isItemViewTypePinned(int position) {
        return false;
    }

    final class ViewHolder {
        TextView timeTv;
        TextView informationTv;
        TextView messageTimeTv;

        ViewHolder() {
        }
    }
}
