/*
 * Lists every area of a panel through a PyroLastArmAdapter, under the final-arming title. onCreate
 * wires the adapter to the list and then fills it directly from the cached PyronixInfo for the
 * device id in the intent. The info object goes into the adapter's evbezaInfo field, and the area
 * beans replace its pyroAreaBeans list.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import unnamed.PyroLastArmAdapter;
import unnamed.PyroClientManager;

public class EvbezaLastSetActivity extends BaseEvbezaActivity {
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;
    @BindView(EvbezaResourceIds.id.operate_lv)
    ListView mLastLv;

    private PyroLastArmAdapter lastSetAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.evbeza_lastarm_layout);
        ButterKnife.bind(this);
        mTitleBar.setTitle(EvbezaResourceIds.string.final_arming);
        mTitleBar.addBackButton();
        lastSetAdapter = new PyroLastArmAdapter(this);
        mLastLv.setAdapter(lastSetAdapter);
        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo(deviceId);
        lastSetAdapter.evbezaInfo = info;
        // Clearing before addAll keeps only this device's areas, and notifyDataSetChanged makes
        // the list draw them.
        lastSetAdapter.pyroAreaBeans.clear();
        lastSetAdapter.pyroAreaBeans.addAll(info.getPyroAreaBeanList());
        lastSetAdapter.notifyDataSetChanged();
    }
}
