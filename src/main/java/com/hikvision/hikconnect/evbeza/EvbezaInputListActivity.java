/*
 * Lists the inputs of one area of a panel and lets the user open an input's settings or toggle its
 * bypass. onCreate takes the device id and area id from the intent, looks up the cached
 * PyronixInfo and the area's PyroAreaBean, and hands both to an EvbezaDefendAdapter. That adapter
 * reports item taps back through the OnDefendItemListener methods here. A bypass toggle sends a
 * request through PyroClientManager and shows a waiting dialog. The outcome comes back as a
 * PyroBypassResultEvent on the main thread, which updates the shared input beans and redraws the
 * list.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.EvbezaResourceIds;
import unnamed.EvbezaDefendAdapter;
import unnamed.PyroBypassResultEvent;
import unnamed.PyroClientManager;
import org.greenrobot.eventbus.Subscribe;

public class EvbezaInputListActivity extends BaseEvbezaActivity implements EvbezaDefendAdapter.OnDefendItemListener {
    @BindView(EvbezaResourceIds.id.evbeza_input_lv)
    ListView mInputLv;
    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;

    private String deviceId;
    private PyronixInfo evbezaInfo;
    private PyroAreaBean areaBean;
    private EvbezaDefendAdapter inputAdapter;
    private PyroClientManager deviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed before super.onCreate, ahead of any layout work.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.evbeza_input_list_activity);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        // An intent without the area id yields -1, which goes to getPyroAreaInfo unchanged.
        int areaId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_ID", -1);
        deviceManager = PyroClientManager.getInstance();
        evbezaInfo = deviceManager.getEvbezaInfo(deviceId);
        if (evbezaInfo == null) {
            finish();
            return;
        }
        areaBean = evbezaInfo.getPyroAreaInfo(areaId);
        mTitleBar.setTitle(areaBean.getName());
        mTitleBar.addBackButton();
        inputAdapter = new EvbezaDefendAdapter(this, 1);
        inputAdapter.setData(evbezaInfo, areaBean);
        // The adapter calls onSettingClick and onBypassClick through this listener.
        inputAdapter.itemListener = this;
        mInputLv.setAdapter(inputAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSettingClick(PyroInputBean bean) {
        // Opens PyroDefendSetting for the tapped input, passing the device id and the bean itself
        // under the same extra keys this screen reads.
        Intent intent = new Intent(EvbezaInputListActivity.this, PyroDefendSetting.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.videogo.EXTRA_PYRO_DEFEND", bean);
        startActivity(intent);
    }

    @Override
    public final void onBypassClick(PyroInputBean bean) {
        showWaitingDialog();
        // Requests the opposite state: bypass 0 becomes 1, any other value becomes 0. The waiting
        // dialog is closed only when a PyroBypassResultEvent arrives.
        if (bean.getByPass() == 0) {
            deviceManager.setChannelValue(deviceId, bean.getReference(), 1);
        } else {
            deviceManager.setChannelValue(deviceId, bean.getReference(), 0);
        }
    }

    /**
     * On success, every input in evbezaInfo's input list whose reference matches is updated, not
     * just those in areaBean, and the list redraws. On failure the old values stay and a toast is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroBypassResultEvent event) {
        dismissWaitingDialog();
        if (event.success) {
            int bypass = event.byPass;
            int reference = event.reference;
            // Matching is by reference number alone: a result for reference 4 sets the bypass of
            // every bean with reference 4.
            for (int i = 0; i < evbezaInfo.getPyroInputBeans().size(); i++) {
                PyroInputBean inputBean = (PyroInputBean) evbezaInfo.getPyroInputBeans().get(i);
                if (reference == inputBean.getReference()) {
                    inputBean.setByPass(bypass);
                }
            }
            // The panel's report replaced the input objects: the list takes them again.
            areaBean.arrayInputBean(evbezaInfo.getPyroInputBeans());
            // Setting the data again and then notifying makes the adapter redraw its rows from the
            // refreshed area.
            inputAdapter.setData(evbezaInfo, areaBean);
            inputAdapter.notifyDataSetChanged();
        } else {
            showToast(EvbezaResourceIds.string.hc_public_operational_fail);
        }
    }
}
