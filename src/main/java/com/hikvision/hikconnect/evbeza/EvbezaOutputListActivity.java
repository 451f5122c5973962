/*
 * Lists a panel's alarm outputs in a grid, sends an on/off request when one is tapped, and applies
 * the result when a PyroOutputResultEvent arrives. The PyronixInfo for the intent's device id is
 * fetched in onCreate from the shared PyroClientManager singleton, and its output list is handed
 * to the adapter. The result handler looks the info up again, changes the matching PyroOutputInfo
 * objects in place and then refreshes the grid.
 */
package com.hikvision.hikconnect.evbeza;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PyroOutputResultEvent;
import unnamed.PyroClientManager;
import unnamed.PyroEvent;
import unnamed.PyroOutputAdapter;
import unnamed.EvbezaResourceIds;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the panel's alarm outputs in a grid. Tapping an item asks the manager to toggle it, and
 * the matching PyroOutputResultEvent writes the new status back.
 */
public class EvbezaOutputListActivity extends BaseEvbezaActivity implements AdapterView.OnItemClickListener {

    @BindView(EvbezaResourceIds.id.title_bar)
    TitleBar mTitleBar;
    @BindView(EvbezaResourceIds.id.evbeza_output_gv)
    GridView mEvbezaInputLv;

    private String deviceId;
    private PyronixInfo evbezaInfo;
    private PyroOutputAdapter outputAdapter;
    private PyroClientManager evbezaManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EvbezaResourceIds.layout.evbeza_output_list_activity);
        ButterKnife.bind(this);
        // The same device id keys every later manager call in this activity.
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        evbezaManager = PyroClientManager.getInstance();
        evbezaInfo = evbezaManager.getEvbezaInfo(deviceId);
        outputAdapter = new PyroOutputAdapter(this, 1);
        mEvbezaInputLv.setAdapter(outputAdapter);
        // evbezaInfo is dereferenced directly, so this screen must only be opened once panel info
        // exists for deviceId.
        outputAdapter.setOutputs(evbezaInfo.getPyroOutputInfos());

        mEvbezaInputLv.setOnItemClickListener(this);
        mTitleBar.addBackButton();
        mTitleBar.setTitle(EvbezaResourceIds.string.kAlarmOutput);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroEvent evbezaEvent) {
        // Any PyroEvent only redraws the grid from the adapter's current data; nothing is reloaded
        // here.
        outputAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PyroOutputResultEvent pyroOutputResultEvent) {
        dismissWaitingDialog();
        if (pyroOutputResultEvent.success) {
            int status = pyroOutputResultEvent.status;
            PyronixInfo evbezaInfo = evbezaManager.getEvbezaInfo(deviceId);
            int reference = pyroOutputResultEvent.reference;
            // The loop does not stop at the first match, so every output sharing the reference is
            // updated.
            for (int i = 0; i < evbezaInfo.getPyroOutputInfos().size(); i++) {
                PyroOutputInfo outputInfo = evbezaInfo.getPyroOutputInfos().get(i);
                if (reference == outputInfo.getReference()) {
                    // Status 0 is stored as "Off" and any other value as "On"; for example, a
                    // status of 2 also shows as "On".
                    outputInfo.setStatus(status == 0 ? "Off" : "On");
                    // Start or cancel the pulse countdown for this output
                    if (status == 1 && outputInfo.getEnable() == 1 && outputInfo.getValue() == 1) {
                        // Example: status 1 for an output with enable 1 and value 1 starts a
                        // countdown of getPulse() for that reference.
                        evbezaManager.startCountDown(deviceId, reference, outputInfo.getPulse());
                    } else if (TextUtils.equals(outputInfo.getStatus(), "Off") && outputInfo.getValue() == 1) {
                        // Reached only when the status just written is "Off", that is status 0;
                        // status 1 with enable other than 1 matches neither branch, and neither
                        // does any output whose value is not 1.
                        evbezaManager.cancelCountDown(deviceId, reference);
                    }
                }
            }
            // Redrawn once after the loop; a failed result leaves the data untouched and only
            // shows a toast.
            outputAdapter.notifyDataSetChanged();
        } else {
            showToast(EvbezaResourceIds.string.hc_public_operational_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The dialog stays up until a PyroOutputResultEvent arrives; that handler dismisses it on
        // success and on failure.
        showWaitingDialog();
        // The output is read from the info captured in onCreate, the same source the adapter was
        // filled from, so grid positions line up with it.
        PyroOutputInfo outputInfo = evbezaInfo.getPyroOutputInfos().get(position);
        // Toggle the output: switch off when on, otherwise switch on
        if (TextUtils.equals(outputInfo.getStatus(), "On")) {
            // 0 requests off and 1 requests on; the stored status changes only when the result
            // event comes back.
            evbezaManager.setChannelOption(deviceId, outputInfo.getReference(), 0);
        } else {
            evbezaManager.setChannelOption(deviceId, outputInfo.getReference(), 1);
        }
    }
}
