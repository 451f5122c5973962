/*
 * Lists each area with its name and the user and time of its last arm and last disarm. Callers
 * fill the public pyroAreaBeans list and must set evbezaInfo before the list shows any row,
 * because getView reads the current user's permitted areas from it for every row. The arm pair of
 * views shows only when the user may arm that area, and the disarm pair only when the user may
 * disarm it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

public final class PyroLastArmAdapter extends BaseAdapter {
    /**
     * Rows come straight from this list; nothing here calls notifyDataSetChanged, so callers must
     * do so after changing it.
     */
    public List<PyroAreaBean> pyroAreaBeans = new ArrayList<>();
    /**
     * Must be non-null whenever getCount is above zero, as every getView call reads the user info
     * from it.
     */
    public PyronixInfo evbezaInfo;
    private Context context;

    public PyroLastArmAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.pyroAreaBeans.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.pyroAreaBeans.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PyroAreaBean pyroAreaBean = this.pyroAreaBeans.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(EvbezaResourceIds.layout.evbeza_lastarm_item, null);
            viewHolder.armOperateTv = (TextView) view.findViewById(EvbezaResourceIds.id.arm_operate_tv);
            viewHolder.armTimeTv = (TextView) view.findViewById(EvbezaResourceIds.id.arm_time_tv);
            viewHolder.disarmOperateTv = (TextView) view.findViewById(EvbezaResourceIds.id.disarm_operate_tv);
            viewHolder.disarmTimeTv = (TextView) view.findViewById(EvbezaResourceIds.id.disarm_time_tv);
            viewHolder.armNameTv = (TextView) view.findViewById(EvbezaResourceIds.id.arm_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both the last-set and last-unset users must be non-null for every area, since their
        // names and dates are read unconditionally.
        viewHolder.armOperateTv.setText(pyroAreaBean.getLastSetUser().getUserName());
        viewHolder.armTimeTv.setText(pyroAreaBean.getLastSetUser().getDate());
        viewHolder.disarmTimeTv.setText(pyroAreaBean.getLastUnSetUser().getDate());
        viewHolder.disarmOperateTv.setText(pyroAreaBean.getLastUnSetUser().getUserName());
        viewHolder.armNameTv.setText(pyroAreaBean.getName());
        // Visibility is set in both branches because a recycled row would otherwise keep the
        // previous area's arm state.
        if (pyroAreaBean.hasArmPermission(this.evbezaInfo.getEvbezaUserInfo().getSetAreas())) {
            viewHolder.armOperateTv.setVisibility(View.VISIBLE);
            viewHolder.armTimeTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.armOperateTv.setVisibility(View.GONE);
            viewHolder.armTimeTv.setVisibility(View.GONE);
        }
        // Disarm rights come from the user's separate unset-area list, so a user may see the arm
        // pair, the disarm pair, both or neither.
        if (pyroAreaBean.hasDisarmPermission(this.evbezaInfo.getEvbezaUserInfo().getUnSerAreas())) {
            viewHolder.disarmTimeTv.setVisibility(View.VISIBLE);
            viewHolder.disarmOperateTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disarmTimeTv.setVisibility(View.GONE);
            viewHolder.disarmOperateTv.setVisibility(View.GONE);
        }
        return view;
    }

    final class ViewHolder {
        TextView armNameTv;
        TextView armOperateTv;
        TextView armTimeTv;
        TextView disarmOperateTv;
        TextView disarmTimeTv;

        ViewHolder() {
        }
    }
}
