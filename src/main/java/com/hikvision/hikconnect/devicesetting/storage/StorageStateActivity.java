/*
 * Shows a device's storage status in three parts: a cloud storage row, a row for the super device
 * the camera is linked to, and a list of its disks. onCreate looks the device up by the serial
 * extra and fills the cloud and super-device rows. For cloud version 1 it also starts
 * CloudInfoTask, whose result is stored in cloudDeviceInfo and fed back into refreshCloudState.
 * Unlinking from the super device runs UnbindCameraTask after a confirm dialog, then clears the
 * stored super serial and redraws that row. Request codes 1 (cloud management) and 2 (disk detail)
 * decide in onActivityResult whether to refetch cloud info or redraw the disk list.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.videogo.common.HikAsyncTask;
import com.videogo.app.BaseActivity;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;
import com.videogo.restful.bean.req.AddIpc;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoReq;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoResp;
import com.videogo.restful.model.devicemgr.DeleteIpcReq;
import com.videogo.restful.model.devicemgr.DeleteIpcResp;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.ApiClientHolder;
import unnamed.LocalInfo;
import unnamed.Logger;
import unnamed.R;

public class StorageStateActivity extends BaseActivity {

  private StorageStateAdapter adapter;
  private TitleBar titleBar;
  /**
   * Package-private so the cloud row's click listener can read it; null when the serial has no
   * local device entry.
   */
  DeviceInfoExt deviceInfo;
  private ViewGroup cloudLayout;
  private TextView cloudState;
  private TextView cloudNote;
  private ProgressBar cloudProgress;
  private ViewGroup belongLayout;
  private ImageView belongImage;
  private TextView belongState;
  /**
   * Null until CloudInfoTask delivers a result, and null again after a failed request;
   * refreshCloudState shows null as status -1.
   */
  private CloudDeviceInfo cloudDeviceInfo;
  private View unbindButton;
  private RecyclerView diskRecyclerView;

  /**
   * Built only for a known device; refreshCloudState attaches it whenever the cloud row is shown.
   */
  private View.OnClickListener cloudLayoutClickListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.storage_state_page);

    titleBar = (TitleBar) findViewById(R.id.title_bar);
    cloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
    cloudState = (TextView) findViewById(R.id.cloud_state);
    cloudNote = (TextView) findViewById(R.id.cloud_note);
    cloudProgress = (ProgressBar) findViewById(R.id.cloud_progress);
    belongLayout = (ViewGroup) findViewById(R.id.belong_layout);
    belongImage = (ImageView) findViewById(R.id.belong_image);
    belongState = (TextView) findViewById(R.id.belong_state);
    unbindButton = findViewById(R.id.deleteBlongStorage);
    diskRecyclerView = (RecyclerView) findViewById(R.id.disk_rv);

    // Other screens use the same extra key, so the serial passes unchanged to the cloud and disk
    // detail screens.
    String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    deviceInfo = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
    titleBar.setTitle(R.string.storage_status);
    titleBar.addBackButton();
    if (deviceInfo != null) {
      // The listener must exist before refreshCloudState runs, because that call attaches it to
      // the row.
      cloudLayoutClickListener = new StorageStateActivity$1(this);
      refreshCloudState();
      refreshBelongState();
      // Only version 1 has a server-side cloud status to fetch; other versions show a fixed intro
      // text.
      if (deviceInfo.getDeviceSupport().getSupportCloudVersion() == 1) {
        new CloudInfoTask().execute(new Void[0]);
      }
    }

    diskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new StorageStateAdapter(this, deviceInfo);
    diskRecyclerView.setAdapter(adapter);
    diskRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    adapter.notifyDataSetChanged();
    // The listener is assigned after setAdapter, but row clicks look it up at click time, so rows
    // bound earlier still reach it.
    adapter.itemClickListener = new StorageStateAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int disk) {
        openStorageDetail(disk);
      }
    };
  }

  /**
   * Opens the detail screen for one disk index. Request code 2 makes onActivityResult redraw the
   * list when the user comes back.
   */
  private void openStorageDetail(int disk) {
    Intent intent = new Intent(this, StorageActivity.class);
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
    intent.putExtra("com.videogo.EXTRA_INDEX", disk);
    startActivityForResult(intent, 2);
  }

  /**
   * Redraws the cloud row from deviceInfo and the last fetched cloudDeviceInfo. It is called at
   * start, after the cloud screen returns and after each fetch, so it must work with and without
   * fetched data.
   */
  private void refreshCloudState() {
    if (deviceInfo == null) {
      return;
    }

    // The row is hidden when the device has no cloud support or LocalInfo hides the cloud service;
    // its listener is then left unattached.
    if (deviceInfo.getDeviceSupport().getSupportCloud() == 0
        || LocalInfo.getInstance().isCloudServiceHidden()) {
      cloudLayout.setVisibility(View.GONE);
      return;
    }
    cloudLayout.setOnClickListener(cloudLayoutClickListener);
    cloudLayout.setVisibility(View.VISIBLE);

    // Version 1 maps the fetched status to texts. For example, a null cloudDeviceInfo, whether
    // before the fetch ends or after it fails, becomes -1 and shows "not opened" with an empty
    // note.
    if (deviceInfo.getDeviceSupport().getSupportCloudVersion() == 1) {
      int status;
      if (cloudDeviceInfo == null) {
        status = -1;
      } else {
        status = cloudDeviceInfo.getStatus();
      }
      switch (status) {
        case 0:
          cloudState.setText(R.string.inactive);
          cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
          cloudNote.setText(getString(R.string.need_activation));
          break;
        // Values not listed here leave the texts as they are.
        case 1:
          cloudState.setText(R.string.hc_public_on);
          cloudState.setTextColor(getResources().getColor(R.color.black_text));
          cloudNote.setText("");
          break;
        case 2:
          cloudState.setText(R.string.cloud_expire);
          cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
          cloudNote.setText(getString(R.string.cloud_expire_need_activation));
          break;
        case -1: // 未开通
          cloudState.setText(R.string.not_opened);
          cloudState.setTextColor(getResources().getColor(R.color.state_abnormal_text));
          cloudNote.setText("");
          break;
      }
    } else {
      // Other versions clear the state text and show only the intro note.
      cloudState.setText(null);
      cloudNote.setText(getString(R.string.cloud_intro_1));
    }
  }

  /**
   * Shows the super device the camera is linked to. The row and the unbind button are hidden when
   * there is no status info, no super serial, or no local entry for that serial.
   */
  private void refreshBelongState() {
    if (deviceInfo == null) {
      return;
    }

    DeviceStatusInfo statusInfo = deviceInfo.getStatusInfo();
    if (statusInfo == null || statusInfo.getSuperDeviceSerial() == null
        || DeviceManager.getDevice(statusInfo.getSuperDeviceSerial()).local() == null) {
      belongLayout.setVisibility(View.GONE);
      unbindButton.setVisibility(View.GONE);
    } else {
      DeviceInfoExt ext =
          (DeviceInfoExt) DeviceManager.getDevice(statusInfo.getSuperDeviceSerial()).local();
      belongLayout.setVisibility(View.VISIBLE);
      if (ext != null) {
        DeviceModel model = ext.getDeviceModel();
        belongImage.setImageResource(model.getDrawable1ResId());
        belongState.setText(ext.getDeviceInfo().getName());
      } else {
        belongState.setText(statusInfo.getSuperDeviceSerial());
        unbindButton.setVisibility(View.GONE);
      }
      // The confirm dialog's negative button only closes it; the positive button starts the unbind
      // request.
      unbindButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          new AlertDialog.Builder(StorageStateActivity.this)
              .setMessage(getString(R.string.device_unassociate_confirm))
              .setNegativeButton(R.string.cancel_next_time, null)
              .setPositiveButton(R.string.cancel_bind, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  new UnbindCameraTask().execute(new Void[0]);
                }
              })
              .show();
        }
      });
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode){
      case 1:
        if (data != null) {
          data.getIntExtra("com.videogo.EXTRA_CLOUD_TYPE", 1);
        }
        // The cloud row is redrawn at once with the cached info, then refetched for version 1 so a
        // change made on the cloud screen appears after the request returns.
        refreshCloudState();
        if (deviceInfo.getDeviceSupport().getSupportCloudVersion() == 1) {
          new CloudInfoTask().execute(new Void[0]);
        }
        break;
      case 2 :
        // The adapter reads disk states from the device status info on every bind, so this redraw
        // shows that info as it stands now.
        if(adapter != null) adapter.notifyDataSetChanged();
        break;
    }
  }

  /**
   * Fetches the cloud record off the main thread. A spinner replaces the note while the request
   * runs.
   */
  final class CloudInfoTask extends HikAsyncTask<Void, Void, CloudDeviceInfo> {
    /**
     * Holds the error code of the last failed request.
     */
    private int lastErrorCode;

    @Override public final CloudDeviceInfo doInBackground(Void... params) {
      return loadCloudInfo();
    }

    @Override public final void onPostExecute(CloudDeviceInfo result) {
      super.onPostExecute(result);
      // 8 and 0 are View.GONE and View.VISIBLE: the spinner hides and the note returns before the
      // new state is drawn.
      cloudProgress.setVisibility(8);
      cloudNote.setVisibility(0);
      cloudDeviceInfo = result;
      refreshCloudState();
    }

    @Override public final void onPreExecute() {
      super.onPreExecute();

      cloudProgress.setVisibility(0);
      cloudNote.setVisibility(8);
    }

    /**
     * Queries the cloud record for the serial and channel of the first camera. It returns null
     * when the device has no cameras or when the request throws VideoGoNetSDKException.
     */
    private CloudDeviceInfo loadCloudInfo() {

      List<CameraInfoExt> cameraInfos = deviceInfo.getCameraInfoExts();
      CameraInfoExt firstCamera = null;
      if (cameraInfos.size() > 0) {
        firstCamera = cameraInfos.get(0);
      }
      if (firstCamera != null) {
        CloudDeviceInfo result = null;
        try {
          ApiClientHolder apiClient = ApiClientHolder.getInstance();
          GetCloudDevice device = new GetCloudDevice();
          device.setSerial(firstCamera.getDeviceSerial());
          device.setChannelNo(firstCamera.getChannelNo());
          result = (CloudDeviceInfo) apiClient.apiClient.request(new GetCloudDeviceInfoReq().buidParams(device),
              "/api/cloud/cloudDevice/get", new GetCloudDeviceInfoResp());
        } catch (VideoGoNetSDKException e) {
          lastErrorCode = e.getErrorCode();
        }
        return result;
      }
      return null;
    }
  }

  /**
   * Removes the link between this camera and its super device, with a wait dialog shown during the
   * request.
   */
  final class UnbindCameraTask extends HikAsyncTask<Void, Void, Boolean> {
    @Override public final Boolean doInBackground(Void... params) {
      return unbindCamera();
    }

    @Override public final void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      dismissWaitDialog();
      if (result) {
        showToast(R.string.unbind_camera_success);
        LocalInfo localInfo = LocalInfo.getInstance();
        // Marks the device list as changed in LocalInfo, which is shared with other screens.
        localInfo.deviceListChanged = true;
        // Clearing and saving the super serial locally makes the following refreshBelongState hide
        // the row and the button.
        deviceInfo.getStatusInfo().setSuperDeviceSerial(null);
        deviceInfo.getStatusInfo().save();
        refreshBelongState();
      } else {
        showToast(R.string.unbind_camera_fail);
      }
    }

    @Override public final void onPreExecute() {
      super.onPreExecute();
      showWaitDialog();
    }

    /**
     * Sends the super device serial together with the first camera's serial and channel to the
     * delete endpoint. It returns false when there is no camera or the request throws; any
     * response that does not throw counts as success.
     */
    private Boolean unbindCamera() {
      List<CameraInfoExt> cameraInfos = deviceInfo.getCameraInfoExts();
      CameraInfoExt cameraInfo = null;
      if (cameraInfos.size() > 0) {
        cameraInfo = cameraInfos.get(0);
      }
      if (cameraInfo == null) {
        Logger.logError("DeleteIpcStorage", "DeviceAddIpc camera 为空");
        return false;
      }

      AddIpc params = new AddIpc(deviceInfo.getStatusInfo().getSuperDeviceSerial(),
          cameraInfo.getDeviceSerial(), cameraInfo.getChannelNo());
      try {
        Boolean result = (Boolean) ApiClientHolder.getInstance().apiClient
            .request(new DeleteIpcReq().buidParams(params), "/api/device/deleteIpc", new DeleteIpcResp());
        if (result != null) {
          result.booleanValue();
        }
        return true;
      } catch (VideoGoNetSDKException e) {
        e.printStackTrace();
        Logger.logError("deleteIpcStorage", "e = " + e.toString() + "," + e.getErrorCode());
      }

      return false;
    }
  }
}
