/*
 * Renames a device. The current name and device id come in through the intent, and the edit box is
 * filled from them. The confirm button trims and checks the name, then sends it to the server
 * through IPyronixBiz.updateEvbezaDevice. Only after the server accepts it is the name written to
 * the local device record and saved. The activity then posts a list refresh event and returns the
 * new name to its caller. A text watcher shows a hint while the text is longer than 32 characters.
 */
package com.hikvision.hikconnect.evbeza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.devicemgr.DeviceManager;
import com.videogo.common.NetworkManager;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

import unnamed.EvbezaResourceIds;

public class ModifyEvbezaName extends BaseEvbezaActivity {

  @BindView(EvbezaResourceIds.id.title_bar) TitleBar mTitleBar;
  @BindView(EvbezaResourceIds.id.name_text) EditText mNameText;
  @BindView(EvbezaResourceIds.id.name_del) ImageButton mNameDel;
  @BindView(EvbezaResourceIds.id.input_hint) TextView mInputHint;
  private String deviceName;
  DeviceInfoExt deviceInfo;
  String deviceId;

  @Override public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(EvbezaResourceIds.layout.activity_modify_evbeza_name);
    ButterKnife.bind(this);

    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    deviceName = getIntent().getStringExtra("com.videogo.EXTRA_NAME");
    mNameText.setText(deviceName);
    // The name extra must be present: setText accepts null, but length() on a null name throws
    // NullPointerException. Selecting at the length puts the cursor after the last character.
    mNameText.setSelection(deviceName.length());
    // The device must already be known to DeviceManager. The local record is kept so onNext can
    // update and save the new name without another lookup.
    deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceId).local();
    // The 32 formatted into the hint is the same limit the text watcher checks below.
    mNameText.setHint(
        getString(EvbezaResourceIds.string.detail_modify_device_name_limit_tip, 32));
    mInputHint.setVisibility(View.GONE);
    mTitleBar.setTitle(EvbezaResourceIds.string.modify_name);
    mTitleBar.addBackButton(new View.OnClickListener() {
      @Override public void onClick(View backView) {
        finish();
      }
    });
    mTitleBar.addRightButton(EvbezaResourceIds.drawable.common_title_confirm_selector, new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Trimming makes a whitespace-only entry count as empty. For example, "   " becomes "" and
        // shows the empty-name toast without any request.
        final String newName = mNameText.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
          showToast(EvbezaResourceIds.string.company_addr_is_empty);
          return;
        }
        if (!NetworkManager.getInstance().getNetworkInfo().available) {
          showToast(EvbezaResourceIds.string.offline_warn_text);
          return;
        }
        // The wait dialog opened here is closed on both outcomes, by onNext and by onError.
        showWaitDialog();
        BizFactory.create(IPyronixBiz.class)
            .updateEvbezaDevice(newName, deviceId)
            .compose(Utils.applySchedulers())
            .subscribe(new DefaultObserver<Object>() {
              @Override public void onNext(Object aLong) {
                dismissWaitingDialog();
                showToast(EvbezaResourceIds.string.detail_modify_success);
                // newName is the trimmed value captured when confirm was tapped, not whatever the
                // field holds when the response arrives.
                deviceInfo.getDeviceInfo().setName(newName);
                deviceInfo.getDeviceInfo().save();
                // The broadcast lets any list subscribed to RefreshChannelListViewEvent reload and
                // show the new name.
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                Intent intent = new Intent();
                intent.putExtra("com.videogo.EXTRA_NAME", newName);
                // The caller gets RESULT_OK with the new name under the same extra key used to
                // pass the old one in.
                setResult(Activity.RESULT_OK, intent);
                finish();
              }

              // A failed update closes the dialog and says that it failed. The activity stays open
              // with the typed name.
              @Override public void onError(Throwable e) {
                dismissWaitingDialog();
                showToast(EvbezaResourceIds.string.hc_public_operational_fail);
              }

              @Override public void onComplete() {

              }
            });
      }
    });
    mNameText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // The confirm path does not check this length, so a name over 32 characters is still sent.
      // The hint only warns.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The hint appears once the text is longer than the 32 characters the hint names.
        if (mNameText.getText().toString().length() > 32) {
          mInputHint.setVisibility(View.VISIBLE);
        } else {
          mInputHint.setVisibility(View.GONE);
        }
      }

      @Override public void afterTextChanged(Editable s) {
        if (mNameText.getText().toString().length() > 32) {
          mInputHint.setVisibility(View.VISIBLE);
        } else {
          mInputHint.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * This is wired by the generated binding with a debounced listener. Clearing the text makes the
   * watcher hide the hint.
   */
  @OnClick(EvbezaResourceIds.id.name_del) public void onClick() {
    mNameText.setText(null);
  }
}
