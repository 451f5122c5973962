/*
 * Shows a panel's outputs as cells with a status icon, a name and, for a pulsing output, a
 * countdown arc. Display mode 0 is a compact view capped at four cells, sizes icons by theme, and
 * turns the fourth cell into a More cell when there are more outputs; any other mode lists every
 * output with the layout's own icon size. setOutputs swaps the list and refreshes, and getView
 * picks between the More cell and bindView, which maps an output's status, enable, value, pulse
 * and countdown to one look.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.evbeza.widget.ArcView;
import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.util.EvbezaUtils;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class PyroOutputAdapter extends BaseAdapter {
    private Context context;
    private PyroClientManager clientManager;
    /**
     * Holds the list passed to setOutputs itself rather than a copy, so changes made to that list
     * show at the next refresh.
     */
    private List<PyroOutputInfo> outputs;
    /**
     * Set only by the constructor; 0 selects the compact four-cell view.
     */
    private int displayMode = 0;
    private int themeId;

    final class ViewHolder {
        ImageView statusIv;
        TextView countDownTv;
        ArcView arcProgress;
        TextView nameTv;

        ViewHolder() {
        }
    }

    public PyroOutputAdapter(Context context, int i) {
        this.context = context;
        this.outputs = new ArrayList<>();
        this.displayMode = i;
        this.clientManager = PyroClientManager.getInstance();
        this.themeId = EvbezaUtils.getThemeId();
    }

    /** Shows the panel's own list, in which the client puts each output the panel reports. */
    public final void setOutputs(List<PyroOutputInfo> list) {
        this.outputs = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // In mode 0, six outputs give 4 cells and three give 3; in any other mode every output
        // gets a cell.
        if (this.displayMode != 0) {
            return this.outputs.size();
        }
        if (this.outputs.size() > 4) {
            return 4;
        }
        return this.outputs.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.outputs.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Four looks: status not "On" shows the normal icon; "On" with enable 1 and value 1 shows the
     * pulse countdown; "On" with enable 1 and any other value shows the evbeza_output_p icon;
     * "On" with another enable value shows the outputting icon. TextUtils.equals accepts null, so
     * a null status counts as not "On". The comparison is case-sensitive.
     */
    private static void bindView(ViewHolder viewHolder, PyroOutputInfo pyroOutputInfo) {
        if (!TextUtils.equals(pyroOutputInfo.getStatus(), "On")) {
            viewHolder.countDownTv.setVisibility(View.GONE);
            viewHolder.arcProgress.setVisibility(View.GONE);
            viewHolder.statusIv.setImageResource(EvbezaResourceIds.drawable.evbeza_output_normal_selector);
        } else if (pyroOutputInfo.getEnable() == 1) {
            if (pyroOutputInfo.getValue() == 1) {
                viewHolder.statusIv.setImageResource(EvbezaResourceIds.drawable.outputting_pulse);
                viewHolder.countDownTv.setVisibility(View.VISIBLE);
                viewHolder.arcProgress.setVisibility(View.VISIBLE);
                // The arc's total is the pulse length and its current index is the remaining
                // countdown, which is also printed as a number.
                viewHolder.arcProgress.setSum(pyroOutputInfo.getPulse());
                viewHolder.arcProgress.setCurrentIndex(pyroOutputInfo.getCountDown());
                viewHolder.countDownTv.setText("" + pyroOutputInfo.getCountDown());
            } else {
                viewHolder.statusIv.setImageResource(EvbezaResourceIds.drawable.evbeza_output_p);
                viewHolder.countDownTv.setVisibility(View.GONE);
                viewHolder.arcProgress.setVisibility(View.GONE);
            }
        } else {
            viewHolder.countDownTv.setVisibility(View.GONE);
            viewHolder.arcProgress.setVisibility(View.GONE);
            viewHolder.statusIv.setImageResource(EvbezaResourceIds.drawable.evbeza_outputing_selector);
        }
        viewHolder.nameTv.setText(pyroOutputInfo.getName());
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PyroOutputInfo pyroOutputInfo = this.outputs.get(i);
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(EvbezaResourceIds.layout.evbeza_output_child_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) view.findViewById(EvbezaResourceIds.id.detect_name);
            viewHolder.statusIv = (ImageView) view.findViewById(EvbezaResourceIds.id.output_status_tv);
            viewHolder.countDownTv = (TextView) view.findViewById(EvbezaResourceIds.id.count_dowm_tv);
            viewHolder.arcProgress = (ArcView) view.findViewById(EvbezaResourceIds.id.arc_progress);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ViewGroup.LayoutParams layoutParams;
        if (this.displayMode == 0) {
            layoutParams = viewHolder.statusIv.getLayoutParams();
            // icon size depends on the theme
            int size = Utils.dip2px(this.context, this.themeId == 1 ? 50.0f : this.themeId == 2 ? 60 : 70);
            // Theme 1 gives 50 dp, theme 2 gives 60 dp and any other theme 70 dp, each converted
            // to pixels; the arc below gets the same size as the icon.
            layoutParams.width = size;
            layoutParams.height = size;
            viewHolder.statusIv.setLayoutParams(layoutParams);
            layoutParams = viewHolder.arcProgress.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            viewHolder.arcProgress.setLayoutParams(layoutParams);
            // The More cell replaces index 3 only when there are more than four outputs: with
            // exactly four, every cell is bound normally; with six, cells 0 to 2 show outputs and
            // cell 3 shows More instead of the fourth output.
            if (this.outputs.size() <= 4 || i != 3) {
                bindView(viewHolder, pyroOutputInfo);
            } else {
                // Hides the arc and countdown here because a recycled cell may last have shown a
                // pulsing output.
                viewHolder.countDownTv.setVisibility(View.GONE);
                viewHolder.arcProgress.setVisibility(View.GONE);
                viewHolder.statusIv.setImageResource(EvbezaResourceIds.drawable.evbeza_output_more_selector);
                viewHolder.nameTv.setText(EvbezaResourceIds.string.hc_more);
            }
        } else {
            bindView(viewHolder, pyroOutputInfo);
        }
        return view;
    }
}
