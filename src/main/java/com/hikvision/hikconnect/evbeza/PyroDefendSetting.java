/*
 * Shows read-only details of one alarm-panel input. The device id, the input bean and a subsystem
 * id arrive through the intent. The screen fills name and location text straight from the bean. It
 * builds the list of owning area names by matching the bean's area references against the areas
 * held by PyroClientManager for that device. The numeric input value is turned into a status
 * string.
 */
package com.hikvision.hikconnect.evbeza;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pyronix.bean.AreaReference;
import com.videogo.pyronix.bean.PyroAreaBean;
import com.videogo.pyronix.bean.PyroInputBean;
import com.videogo.pyronix.bean.PyronixInfo;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.PyroClientManager;
import unnamed.EvbezaResourceIds;

public class PyroDefendSetting extends BaseEvbezaActivity {

  @BindView(EvbezaResourceIds.id.title) TitleBar mTitlebar;
  @BindView(EvbezaResourceIds.id.defend_name) TextView mDefendName;
  @BindView(EvbezaResourceIds.id.defend_locate) TextView mDefendLocate;
  @BindView(EvbezaResourceIds.id.defend_type_layout) GroupLayout mDefendTypeLayout;
  @BindView(EvbezaResourceIds.id.defend_belong_system) TextView mDefendBelongSystem;
  @BindView(EvbezaResourceIds.id.defend_status) TextView mDefendStatus;
  private String deviceId;
  private PyroInputBean defendInput;
  private String subsystemId;

  @Override public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(EvbezaResourceIds.layout.pyro_defend_settings);
    ButterKnife.bind(this);
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    // The input bean extra is required: the next line's getName() call throws if it is missing.
    defendInput = getIntent().getParcelableExtra("com.videogo.EXTRA_PYRO_DEFEND");
    subsystemId = getIntent().getStringExtra("com.videogo.EXTRA_DEFEND_SUBSYSID");

    mDefendName.setText(defendInput.getName());
    // 所属子系统名称, 以逗号分隔
    AreaReference areaReference = defendInput.getAreaReference();
    // Cached panel data for this device must exist, since its area list is read without a null
    // check.
    PyronixInfo evbezaInfo = PyroClientManager.getInstance().getEvbezaInfo(deviceId);
    StringBuilder areaNames = new StringBuilder();
    // Each reference is matched against the area list, and the first area with that reference
    // wins. A reference with no matching area adds nothing. For example, references [1,3] with
    // areas 1 "Home", 2 "Garage" and 3 "Shed" give "Home,Shed".
    for (Integer reference : areaReference.getAreaReferenceList()) {
      int referenceValue = reference;
      for (PyroAreaBean areaBean : evbezaInfo.getPyroAreaBeanList()) {
        if (areaBean.getReference() == referenceValue) {
          // A comma goes in only before the second and later names, so the text never starts with
          // a comma.
          if (areaNames.length() != 0) {
            areaNames.append(",");
          }
          areaNames.append(areaBean.getName());
          break;
        }
      }
    }
    mDefendBelongSystem.setText(areaNames.toString());
    mDefendLocate.setText(defendInput.getLocation());
    // Value 0 shows closed, 1 shows open and 2 shows a fault text. Any other value leaves the
    // status view as the layout set it.
    if (defendInput.getValue() == 0) {
      mDefendStatus.setText(EvbezaResourceIds.string.pynronix_status_close);
    } else if (defendInput.getValue() == 1) {
      mDefendStatus.setText(EvbezaResourceIds.string.pynronix_status_open);
    } else if (defendInput.getValue() == 2) {
      mDefendStatus.setText(EvbezaResourceIds.string.host_break_down);
    }

    mTitlebar.addDefaultBackButton();
    mTitlebar.setTitle(EvbezaResourceIds.string.hc_settings);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
