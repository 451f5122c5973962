/*
 * Shows a fixed array of names, one TextView per position, and marks the row at selectedPosition
 * as selected. A click passes its position to onItemClickListener. The adapter never changes
 * selectedPosition itself, so the caller sets it and refreshes the views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** A grid of common names to pick from; the picked one is shown selected. */
public class CommonNameAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    /**
     * -1 matches no position, so nothing shows as selected until it is set.
     */
    public int selectedPosition = -1;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CommonNameAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. The click listener is replaced on
        // every call, so it reports this row's position.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(names[position]);
        view.setSelected(position == selectedPosition);
        view.setOnClickListener(v -> {
            // The listener is read at click time, so it may be set or cleared after the views
            // exist.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        return view;
    }
}
