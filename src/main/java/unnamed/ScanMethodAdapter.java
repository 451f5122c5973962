/*
 * Lists the given ScanMethod entries, one text row each showing its getName.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mcu.iVMS.ui.control.devices.ScanMethod;

import java.util.List;

/** The rows of the add menu: one name per way of adding a device. */
public class ScanMethodAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list, kept by reference: after changing it, call notifyDataSetChanged so the
     * list rereads getCount and the rows.
     */
    private final List<ScanMethod> scanMethods;

    public ScanMethodAdapter(Context context, List<ScanMethod> scanMethods) {
        this.context = context;
        this.scanMethods = scanMethods;
    }

    public ScanMethod getScanMethod(int position) {
        return scanMethods.get(position);
    }

    @Override
    public int getCount() {
        return scanMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return getScanMethod(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the method.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row; the cast holds because simple_list_item_1's root is a TextView,
        // and inflating with false takes the parent's layout params without attaching.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getScanMethod(position).getName());
        return view;
    }
}
