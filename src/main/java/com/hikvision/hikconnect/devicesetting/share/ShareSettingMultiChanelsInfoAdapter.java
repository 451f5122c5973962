/*
 * Lists a device's channels in a RecyclerView, with an editable name for each channel.
 * setCameraList copies the id, channel number and name from each CameraInfoExt into new CameraInfo
 * objects, so edits made in the item fields change these new objects and not the CameraInfoExt
 * list. onBindViewHolder swaps the text watcher on recycled holders and shows each row according
 * to edit mode and whether the device is online. Both setters call notifyDataSetChanged, so every
 * visible row is bound again.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.devicemgr.model.camera.CameraInfo;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class ShareSettingMultiChanelsInfoAdapter extends RecyclerView.Adapter  {

    private static final String TAG = ShareSettingMultiChanelsInfoAdapter.class.getName();

    private final Context context;

    private final DeviceInfoExt deviceInfo;

    /**
     * Holds the adapter's own CameraInfo objects; its size is the item count.
     */
    List<CameraInfo> cameraInfos = new ArrayList<>();

    /**
     * 0 shows names read-only; any other value makes them editable.
     */
    private int editMode = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

        final CameraInfo cameraInfo = cameraInfos.get(position);

        TextWatcher watcher = new ShareSettingMultiChanelsInfoAdapter$1(this, cameraInfo);
        // A recycled holder still carries the watcher of the row it showed before. Removing that
        // watcher first keeps the setText below from writing this row's name into another row's
        // CameraInfo.
        if (viewHolder.mEditName.getTag() != null) {
            viewHolder.mEditName.removeTextChangedListener((TextWatcher) viewHolder.mEditName.getTag());
        }
        // setText runs before the new watcher is added, so filling the field does not trigger a
        // write-back.
        viewHolder.mEditName.setText(cameraInfo.getCameraName());
        viewHolder.mEditName.addTextChangedListener(watcher);
        // The tag keeps the current watcher so the next bind can find and remove it.
        viewHolder.mEditName.setTag(watcher);
        if (editMode == 0) {
            viewHolder.namePre.setVisibility(View.GONE);
            viewHolder.mEditName.setEnabled(false);
            // In view mode the status label shows only when the device is offline; in edit mode it
            // is always hidden.
            if (deviceInfo.isOnline()) {
                viewHolder.status.setVisibility(View.GONE);
            } else {
                viewHolder.status.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.namePre.setVisibility(View.VISIBLE);
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.mEditName.setEnabled(true);
        }
    }

    public ShareSettingMultiChanelsInfoAdapter(final Context context, DeviceInfoExt deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        cameraInfos.clear();
    }

    @Override
    public int getItemCount() {
        return cameraInfos.size();
    }

    public final void setCameraList(List<CameraInfoExt> camList) {
        cameraInfos.clear();
        // A null list, like an empty one, leaves the adapter with no items.
        if (camList != null) {
            for (CameraInfoExt cameraInfoExt : camList) {
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setCameraId(cameraInfoExt.getCameraId());
                cameraInfo.setChannelNo(cameraInfoExt.getChannelNo());
                cameraInfo.setCameraName(cameraInfoExt.getCameraInfo().getCameraName());
                cameraInfos.add(cameraInfo);
            }
        }

        notifyDataSetChanged();
    }

    public final void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent is null, the item root's layout width and height attributes are not
        // applied against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.share_setting_multi_chanel_info_item, null);
        return new DeviceViewHolder(itemView);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name_pre)
        TextView namePre;

        @BindView(R.id.status)
        TextView status;

        @BindView(R.id.edit_name)
        EditText mEditName;

        /**
         * ButterKnife.bind fills namePre, status and mEditName through the generated
         * DeviceViewHolder binding.
         */
        DeviceViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
