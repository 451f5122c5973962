/*
 * Lists a door's event log in the platform's two-line row. The first line names the event by
 * matching its major and minor log codes against the known alarm types. The second line joins the
 * event's time and card number. setItems swaps in a new list and refreshes the view. Every adapter
 * call reads that list, so it must not be null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceSelectMainAlarmType;

import java.util.ArrayList;
import java.util.List;

/** The rows of a door's event log: the event's type, then its time and card. */
public class EventListAdapter extends BaseAdapter {

    private final Context context;
    public List<DoorAlarmDataInfo> items = new ArrayList<>();

    public EventListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DoorAlarmDataInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DoorAlarmDataInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        DoorAlarmDataInfo event = items.get(position);
        String name = event.logMajor + "-" + event.logMinor;
        for (EntraceSelectMainAlarmType type : EntraceSelectMainAlarmType.values()) {
            // Every type is checked, and a later match overwrites an earlier one. With no match,
            // the raw codes stay, so major 1 and minor 2 show as "1-2".
            if (type.logMajor == event.logMajor && type.logMinjor == event.logMinor) {
                name = context.getString(type.typeName);
            }
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(name);
        // A null or empty card number adds nothing to the line. Otherwise two spaces separate it
        // from the time.
        String card = event.cardNo == null || event.cardNo.isEmpty() ? "" : "  " + event.cardNo;
        ((TextView) row.findViewById(android.R.id.text2)).setText(event.logTime + card);
        return row;
    }
}
