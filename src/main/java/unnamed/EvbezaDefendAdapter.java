/*
 * Shows the inputs of one area as list rows. setData copies the area's inputs and stores the area
 * together with the info object used for area lookups, and getView binds each row from them. A row
 * shows the input's name, a state text chosen by its value, a bypass toggle driven by its omit and
 * bypass flags, and an arming icon chosen by hasArmout, which checks every area the input
 * references. Taps on the setting and bypass icons go to itemListener when one is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.util.EvbezaUtils;

import java.util.ArrayList;
import java.util.List;

public final class EvbezaDefendAdapter extends BaseAdapter {
/**
 * The adapter's own list, refilled by setData; the caller's list object is not kept.
 */
private List<PyroInputBean> inputList = new ArrayList<>();
public OnDefendItemListener itemListener;
private int listMode;
private Context context;
/**
 * Read once at construction and passed to every getDrawableId lookup, so a theme change made later
 * is not picked up by this adapter.
 */
private int themeId;
/**
 * The current area; a value of 1 or 2 turns an open input's text into the alarm string.
 */
private PyroAreaBean areaBean;
/**
 * Must be set through setData before any row is bound, because hasArmout dereferences it.
 */
private PyronixInfo evbezaInfo;

public EvbezaDefendAdapter(Context context, int mode) {
    this.context = context;
    this.listMode = mode;
    this.themeId = EvbezaUtils.getThemeId();
}

/**
 * Both arguments must be non-null, and evbezaInfo must be set before any row is bound because
 * hasArmout reads it. The inputs are copied into this adapter's own list.
 */
public final void setData(PyronixInfo mSubSystems, PyroAreaBean mCurrSystem) {
    this.inputList.clear();
    this.inputList.addAll(mCurrSystem.getPyroInputBeanList());
    this.areaBean = mCurrSystem;
    this.evbezaInfo = mSubSystems;
    notifyDataSetChanged();
}

@Override
public final int getCount() {
    return this.inputList.size();
}

@Override
public final Object getItem(int position) {
    return this.inputList.get(position);
}

@Override
public final long getItemId(int position) {
    return position;
}

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
    PyroInputBean input = this.inputList.get(position);
    DefendViewHolder holder;
    if (convertView == null) {
        holder = new DefendViewHolder();
        convertView = LayoutInflater.from(this.context).inflate(EvbezaResources.layout.pyro_defend_system_list_item, parent, false);
        holder.defendName = (TextView) convertView.findViewById(EvbezaResources.id.defend_name);
        holder.stateOneText = (TextView) convertView.findViewById(EvbezaResources.id.state_one_tv);
        holder.stateTwoText = (TextView) convertView.findViewById(EvbezaResources.id.state_two_tv);
        holder.settingIcon = (ImageView) convertView.findViewById(EvbezaResources.id.defend_setting);
        holder.bypassIcon = (ImageView) convertView.findViewById(EvbezaResources.id.bypass_iv);
        holder.singleStateIcon = (ImageView) convertView.findViewById(EvbezaResources.id.single_defend_state);
        convertView.setTag(holder);
    } else {
        holder = (DefendViewHolder) convertView.getTag();
    }
    // The colour is reset on each bind because the alarm branch changes it and rows are recycled.
    holder.stateOneText.setTextColor(this.context.getResources().getColor(EvbezaResources.color.c5));
    // For values other than 0, 1 and 2, a recycled row keeps the previous row's text and icon.
    if (input.getValue() == 0) {
        holder.stateOneText.setText(this.context.getResources().getString(EvbezaResources.string.pynronix_status_close));
        holder.stateOneText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(EvbezaUtils.getDrawableId("defend_state_normal_", this.themeId, this.context)), null, null, null);
    } else if (input.getValue() == 1) {
        // An open input reads as an alarm only while the area's value is 1 or 2.
        if ((this.areaBean != null) && ((this.areaBean.getValue() == 1) || (this.areaBean.getValue() == 2))) {
            holder.stateOneText.setText(EvbezaResources.string.host_alarm);
            holder.stateOneText.setTextColor(this.context.getResources().getColor(EvbezaResources.color.c1));
        } else {
            holder.stateOneText.setText(EvbezaResources.string.pynronix_status_open);
        }
        holder.stateOneText.setCompoundDrawablesWithIntrinsicBounds(EvbezaUtils.getDrawableId("state_offline_", this.themeId, this.context), 0, 0, 0);
    } else if (input.getValue() == 2) {
        holder.stateOneText.setText(this.context.getResources().getString(EvbezaResources.string.host_break_down));
        holder.stateOneText.setCompoundDrawablesWithIntrinsicBounds(EvbezaUtils.getDrawableId("defend_state_fault_", this.themeId, this.context), 0, 0, 0);
    }
    updateBypassView(holder, input);
    // When any referenced area is armed, the toggle is hidden whatever omit says, while
    // stateTwoText keeps what updateBypassView set.
    if (hasArmout(input)) {
        holder.bypassIcon.setVisibility(View.GONE);
    } else {
        updateBypassView(holder, input);
    }
    holder.defendName.setText(input.getName());
    // The listeners are rebuilt on every bind, so a recycled row reports the input at its current
    // position.
    holder.settingIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (EvbezaDefendAdapter.this.itemListener != null) {
                EvbezaDefendAdapter.this.itemListener.onSettingClick(input);
            }
        }
    });
    holder.bypassIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (EvbezaDefendAdapter.this.itemListener != null) {
                EvbezaDefendAdapter.this.itemListener.onBypassClick(input);
            }
        }
    });
    // Uses the arming drawable when any referenced area counts as armed, and the disarming one
    // otherwise.
    holder.singleStateIcon.setBackgroundResource(hasArmout(input) ? EvbezaUtils.getDrawableId("pyro_arming_", this.themeId, this.context) : EvbezaUtils.getDrawableId("pyro_disarming_", this.themeId, this.context));
    return convertView;
}

/**
 * Returns true as soon as one area index the input references resolves to an area whose value is
 * 1, 2 or 6; an empty reference list gives false.
 */
private boolean hasArmout(PyroInputBean inputBean) {
    List<Integer> areaReferenceList = inputBean.getAreaReference().getAreaReferenceList();
    for (int i = 0; i < areaReferenceList.size(); i++) {
        Integer areaIndex = areaReferenceList.get(i);
        PyroAreaBean pyroAreaInfo = this.evbezaInfo.getPyroAreaInfo(areaIndex);
        if ((pyroAreaInfo.getValue() == 1) || (pyroAreaInfo.getValue() == 2) || (pyroAreaInfo.getValue() == 6)) {
            return true;
        }
    }
    return false;
}

/**
 * An omit of 0 hides both bypass views. Otherwise the toggle shows, and a bypass of 1 shows the
 * bypass text with the off image, while any other value hides the text and uses the on image.
 */
private void updateBypassView(DefendViewHolder holder, PyroInputBean inputBean) {
    if (inputBean.getOmit() == 0) {
        holder.stateTwoText.setVisibility(View.GONE);
        holder.bypassIcon.setVisibility(View.GONE);
    } else {
        holder.bypassIcon.setVisibility(View.VISIBLE);
        if (inputBean.getByPass() == 1) {
            holder.stateTwoText.setVisibility(View.VISIBLE);
            holder.stateTwoText.setText(this.context.getResources().getString(EvbezaResources.string.host_bypass));
            holder.bypassIcon.setBackgroundResource(EvbezaUtils.getDrawableId("toggle_off_", this.themeId, this.context));
            holder.stateTwoText.setCompoundDrawablesWithIntrinsicBounds(EvbezaUtils.getDrawableId("defend_state_disarming_", this.themeId, this.context), 0, 0, 0);
        } else {
            holder.stateTwoText.setVisibility( View.GONE);
            holder.bypassIcon.setBackgroundResource(EvbezaUtils.getDrawableId("toggle_on_", this.themeId, this.context));
        }
    }
}

/**
 * Row callbacks that receive the bound input; while itemListener is null, taps do nothing.
 */
public interface OnDefendItemListener {
    void onSettingClick(PyroInputBean input);

    void onBypassClick(PyroInputBean input);
}

/**
 * Per-row view cache, stored as the row's tag and filled once when the row is inflated.
 */
final class DefendViewHolder {
    TextView defendName;
    TextView stateOneText;
    TextView stateTwoText;
    ImageView settingIcon;
    ImageView bypassIcon;
    ImageView singleStateIcon;

    DefendViewHolder() {
    }
}
}
