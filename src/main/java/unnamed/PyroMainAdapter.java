/*
 * Builds the panel's main screen: one row per area with its name, a status icon or spinner chosen
 * from the area's numeric state, a fault icon and an expandable nested input list. setData must
 * run first, as it fills the rows from a PyronixInfo that getView then consults for inputs and for
 * the user's arm and disarm rights. Apart from the More link, which opens the area's input list
 * itself, every click in a row goes to the single PyroMainItemListener, including bypass and
 * setting clicks forwarded from the nested adapter, and is dropped while that listener is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.evbeza.EvbezaInputListActivity;
import com.videogo.pyronix.bean.AreaFaultInfo;
import com.videogo.pyronix.bean.AreaFaultList;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.EvbezaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per area, each with a nested input list. Clicks from the nested EvbezaDefendAdapter
 * come back through OnDefendItemListener and are forwarded to listener.
 */
public final class PyroMainAdapter extends BaseAdapter implements EvbezaDefendAdapter.OnDefendItemListener {
    /**
     * Optional; every call into it is guarded by a null check, so row actions are ignored until it
     * is set.
     */
    public PyroMainItemListener listener;
    /**
     * Owned by this adapter: setData copies the areas into it rather than keeping the PyronixInfo
     * list.
     */
    List<PyroAreaBean> pyroAreaBeans = null;
    private Context context;
    private PyronixInfo evbezaInfo;
    /**
     * Read once in the constructor; every themed drawable is looked up by a name prefix plus this
     * id through EvbezaUtils.getThemeResId.
     */
    private int themeId;

    /**
     * Bypass and setting clicks reach these callbacks through the nested input adapter; arm, fault
     * and area clicks come from views in this adapter's rows.
     */
    public interface PyroMainItemListener {
        void onAreaArmClick(PyroAreaBean pyroAreaBean);

        void onInputSettingClick(PyroInputBean pyroInputBean);

        void onFaultClick(List<AreaFaultInfo> list);

        void onAreaClick(PyroAreaBean pyroAreaBean);

        void onInputBypassClick(PyroInputBean pyroInputBean);
    }

    final class ViewHolder {
        LinearLayout areaLayout;
        ImageView expandIv;
        TextView systemNameTv;
        TextView systemStatusTv;
        TextView checkMoreTv;
        ImageView systemStatusIv;
        ImageView faultIv;
        ProgressBar loadingPb;
        ListView inputLv;
        /**
         * Created together with the row view and reused whenever that view is recycled for another
         * area.
         */
        EvbezaDefendAdapter inputAdapter;

        ViewHolder() {
        }
    }

    public PyroMainAdapter(Context context) {
        this.context = context;
        this.pyroAreaBeans = new ArrayList<>();
        this.themeId = EvbezaUtils.getThemeId();
    }

    /**
     * Replaces the rows with a copy of the area list. getCount() stays 0 until this runs, so
     * getView never reads evbezaInfo before it is set.
     */
    public final void setData(PyronixInfo evbezaInfo) {
        this.evbezaInfo = evbezaInfo;
        this.pyroAreaBeans.clear();
        this.pyroAreaBeans.addAll(evbezaInfo.getPyroAreaBeanList());
        notifyDataSetChanged();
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
        final PyroAreaBean pyroAreaBean = this.pyroAreaBeans.get(position);
        Logger.logDebug("PyroMainAdapter", "getView pyroAreaBean name : " + pyroAreaBean.getName());
        // Runs on every bind, before the area's input list is read by the size check below, and is
        // given the panel's full input list.
        pyroAreaBean.arrayInputBean(this.evbezaInfo.getPyroInputBeans());
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(EvbezaResourceIds.layout.evbeza_main_item, null);
            viewHolder.areaLayout = (LinearLayout) view.findViewById(EvbezaResourceIds.id.ly_area);
            viewHolder.expandIv = (ImageView) view.findViewById(EvbezaResourceIds.id.iv_expand);
            viewHolder.systemNameTv = (TextView) view.findViewById(EvbezaResourceIds.id.system_name_tv);
            viewHolder.systemStatusIv = (ImageView) view.findViewById(EvbezaResourceIds.id.system_status_iv);
            viewHolder.systemStatusTv = (TextView) view.findViewById(EvbezaResourceIds.id.system_status_tv);
            viewHolder.checkMoreTv = (TextView) view.findViewById(EvbezaResourceIds.id.check_more_tv);
            viewHolder.loadingPb = (ProgressBar) view.findViewById(EvbezaResourceIds.id.system_loading);
            viewHolder.inputLv = (ListView) view.findViewById(EvbezaResourceIds.id.input_lv);
            viewHolder.faultIv = (ImageView) view.findViewById(EvbezaResourceIds.id.fault_iv);
            viewHolder.inputAdapter = new EvbezaDefendAdapter(this.context, 0);
            viewHolder.inputLv.setAdapter(viewHolder.inputAdapter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.expandIv.setImageResource(pyroAreaBean.isExpand() ? EvbezaUtils.getThemeResId("arrow_up_", this.themeId, this.context) : EvbezaUtils.getThemeResId("arrow_down_", this.themeId, this.context));
        // Resets every view that the state switch or fault check may change, so a recycled row
        // does not keep the look of the area it showed before.
        viewHolder.faultIv.setVisibility(View.GONE);
        viewHolder.loadingPb.setVisibility(View.GONE);
        viewHolder.systemStatusIv.setVisibility(View.VISIBLE);
        viewHolder.checkMoreTv.setVisibility(View.GONE);
        viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c13));
        viewHolder.systemStatusTv.setVisibility(View.VISIBLE);
        viewHolder.systemNameTv.setText(pyroAreaBean.getName());
        // Set on every bind so bypass and setting clicks from the nested list always come back to
        // this adapter.
        viewHolder.inputAdapter.itemListener = this;
        if (pyroAreaBean.getPyroInputBeanList().size() > 0) {
            viewHolder.inputAdapter.setData(this.evbezaInfo, pyroAreaBean);
            // Expansion only toggles visibility; the nested list is still filled and sized while
            // collapsed.
            viewHolder.inputLv.setVisibility(pyroAreaBean.isExpand() ? View.VISIBLE : View.GONE);
            // size the nested list so that all input rows are shown
            View itemView = viewHolder.inputAdapter.getView(0, null, viewHolder.inputLv);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the first row reports its
            // natural height.
            itemView.measure(0, 0);
            // Assumes every input row is as tall as the first: rows of 48 px with 5 inputs give
            // the nested list 240 px.
            int listHeight = itemView.getMeasuredHeight() * viewHolder.inputAdapter.getCount();
            // -1 is MATCH_PARENT, so the nested list takes the full row width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, listHeight);
            viewHolder.inputLv.setLayoutParams(layoutParams);
            // "More" opens the area's own input list.
            viewHolder.checkMoreTv.setVisibility(View.VISIBLE);
            viewHolder.checkMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reads the evbezaInfo field at click time, so the panel id comes from the
                    // latest setData.
                    context.startActivity(new Intent(context, EvbezaInputListActivity.class)
                            .putExtra("com.videogo.EXTRA_DEVICE_ID", evbezaInfo.getPanelId())
                            .putExtra("com.videogo.EXTRA_DEFEND_ID", pyroAreaBean.getReference()));
                }
            });
        } else {
            // With no inputs the More link stays hidden, as set by the reset above.
            viewHolder.inputLv.setVisibility(View.GONE);
        }

        // States 0 and 5 share the disarmed look, 3 shows the arming spinner, 6 and 7 the
        // disarming spinner, 4 marks an area that cannot be set, and any other value hides the
        // whole status area.
        switch (pyroAreaBean.getValue()) {
            case 0:
            case 5:
                viewHolder.systemStatusIv.setBackgroundResource(EvbezaUtils.getThemeResId("lock_green_", this.themeId, this.context));
                viewHolder.systemStatusTv.setText(EvbezaResourceIds.string.defend_disarming);
                // In the disarmed state the lock icon is the arm button, so it shows only to a
                // user allowed to arm this area.
                if (pyroAreaBean.hasArmPermission(this.evbezaInfo.getEvbezaUserInfo().getSetAreas())) {
                    viewHolder.systemStatusIv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.systemStatusIv.setVisibility(View.GONE);
                }
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c4));
                break;
            case 1:
                viewHolder.systemStatusIv.setBackgroundResource(EvbezaUtils.getThemeResId("lock_red_", this.themeId, this.context));
                viewHolder.systemStatusTv.setText(EvbezaResourceIds.string.hostmsg_armed);
                // In the armed and alarm states the icon acts as a disarm button, so disarm rights
                // decide whether it shows.
                if (pyroAreaBean.hasDisarmPermission(this.evbezaInfo.getEvbezaUserInfo().getUnSerAreas())) {
                    viewHolder.systemStatusIv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.systemStatusIv.setVisibility(View.GONE);
                }
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c4));
                break;
            case 2:
                viewHolder.systemStatusIv.setBackgroundResource(EvbezaUtils.getThemeResId("pyro_alarm_", this.themeId, this.context));
                viewHolder.systemStatusTv.setText(EvbezaResourceIds.string.alarming);
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c1));
                if (pyroAreaBean.hasDisarmPermission(this.evbezaInfo.getEvbezaUserInfo().getUnSerAreas())) {
                    viewHolder.systemStatusIv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.systemStatusIv.setVisibility(View.GONE);
                }
                break;
            case 3:
                // While a change is in progress the spinner takes the icon's place.
                viewHolder.loadingPb.setVisibility(View.VISIBLE);
                viewHolder.systemStatusIv.setVisibility(View.GONE);
                viewHolder.systemStatusTv.setText(EvbezaResourceIds.string.hostmsg_arming);
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c4));
                break;
            case 4:
                viewHolder.loadingPb.setVisibility(View.GONE);
                viewHolder.systemStatusIv.setVisibility(View.VISIBLE);
                viewHolder.systemStatusIv.setBackgroundResource(EvbezaUtils.getThemeResId("can_not_arm_", this.themeId, this.context));
                viewHolder.systemStatusTv.setText(this.context.getString(EvbezaResourceIds.string.defend_disarming) + "(" + this.context.getString(EvbezaResourceIds.string.can_not_set) + ")");
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.red));
                break;
            case 6:
            case 7:
                viewHolder.loadingPb.setVisibility(View.VISIBLE);
                viewHolder.systemStatusIv.setVisibility(View.GONE);
                viewHolder.systemStatusTv.setText(EvbezaResourceIds.string.hostmsg_disarming);
                viewHolder.systemStatusTv.setTextColor(this.context.getResources().getColor(EvbezaResourceIds.color.c4));
                break;
            default:
                viewHolder.loadingPb.setVisibility(View.GONE);
                viewHolder.systemStatusIv.setVisibility(View.GONE);
                viewHolder.systemStatusTv.setVisibility(View.GONE);
                break;
        }
        // Icon and spinner both report onAreaArmClick; listeners are reattached on each bind so
        // they capture this row's area, not the one a recycled view showed earlier.
        viewHolder.systemStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PyroMainAdapter.this.listener != null) {
                    PyroMainAdapter.this.listener.onAreaArmClick(pyroAreaBean);
                }
            }
        });
        viewHolder.loadingPb.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PyroMainAdapter.this.listener != null) {
                    PyroMainAdapter.this.listener.onAreaArmClick(pyroAreaBean);
                }
            }
        });
        final AreaFaultList areaFaultList = pyroAreaBean.getAreaFaultList();
        // A null fault list and an empty one are treated alike, leaving the fault icon hidden.
        if (areaFaultList == null || areaFaultList.getFaultInfo().size() <= 0) {
            viewHolder.faultIv.setVisibility(View.GONE);
        } else {
            viewHolder.faultIv.setVisibility(View.VISIBLE);
            viewHolder.faultIv.setBackgroundResource(EvbezaUtils.getThemeResId("defend_state_fault_", this.themeId, this.context));
            viewHolder.faultIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (PyroMainAdapter.this.listener != null) {
                        PyroMainAdapter.this.listener.onFaultClick(areaFaultList.getFaultInfo());
                    }
                }
            });
        }
        // isExpand is only read in this adapter, never changed; a tap on the header just reports
        // onAreaClick.
        viewHolder.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PyroMainAdapter.this.listener != null) {
                    PyroMainAdapter.this.listener.onAreaClick(pyroAreaBean);
                }
            }
        });
        return view;
    }

    @Override
    public final void onBypassClick(PyroInputBean pyroInputBean) {
        if (this.listener != null) {
            this.listener.onInputBypassClick(pyroInputBean);
        }
    }

    @Override
    public final void onSettingClick(PyroInputBean pyroInputBean) {
        if (this.listener != null) {
            this.listener.onInputSettingClick(pyroInputBean);
        }
    }
}
