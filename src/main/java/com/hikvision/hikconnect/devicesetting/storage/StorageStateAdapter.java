/*
 * Supplies the rows of the storage status list: one row per disk in the device status info, each
 * with an SD card or hard disk icon, a name and a text for the disk state. Rows in a clickable
 * state get diskClickListener. It reads the position stored in the row's tag and passes it to
 * itemClickListener, which the activity sets to open the disk detail screen. setActionState turns
 * the click, the arrow and the status icon on or off together.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModel;

import unnamed.R;

public class StorageStateAdapter extends RecyclerView.Adapter{
    private Context context;
    private DeviceInfoExt deviceInfo;
    /**
     * DVR, NVR and alarm host models count as recorders: they show the hard disk icon and the "no
     * sdcard" text, while others show the SD card and "unmounted".
     */
    private boolean isRecorderDevice;

    StorageStateAdapter(Context context, DeviceInfoExt deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        DeviceModel deviceModel = deviceInfo.getDeviceModel();
        isRecorderDevice = deviceModel == DeviceModel.DVR || deviceModel == DeviceModel.NVR || deviceModel == DeviceModel.ALARM_HOST;
    }

    private void setActionState(ViewHolder viewHolder, boolean enable) {
        viewHolder.diskLayout.setOnClickListener(enable ? diskClickListener : null);
        viewHolder.diskArrowIv.setVisibility(enable ? View.VISIBLE : View.GONE);
        viewHolder.diskStatusIconTv.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override public int getItemCount() {
        // Zero disks still gives one row so the no-disk state can be shown; for example, diskNum 0
        // gives 1 row and diskNum 4 gives 4 rows.
        int recordCount = deviceInfo.getStatusInfo().getDiskNum();
        if (recordCount == 0) {
            return 1;
        } else {
            return recordCount;
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.storage_disk_status_item,
            parent, false));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = ((ViewHolder) holder);

        // The position stored here is what diskClickListener reports as the disk index.
        viewHolder.diskLayout.setTag(position);

        //设置状态
        if (isRecorderDevice) {
            viewHolder.diskImageIv.setImageResource(R.drawable.device_hard_discs);
            viewHolder.diskNameTv.setText(R.string.harddisk);
        } else {
            viewHolder.diskImageIv.setImageResource(R.drawable.device_sd);
            viewHolder.diskNameTv.setText(R.string.sdcard);
        }

        // With no disk, the row gets no click, arrow or status icon.
        if (deviceInfo.getStatusInfo().isNoDisk()) {
            viewHolder.diskStateTv.setText(isRecorderDevice ? R.string.storage_no_sdcard
                : R.string.storage_sdcard_unmounted);
            setActionState(viewHolder, false);
        } else {
            int state = deviceInfo.getStatusInfo().getDiskState(position);
            switch (state) {
                case 0: //正常
                    // A normal disk is clickable with an arrow but, unlike the fault states below,
                    // shows no status icon.
                    viewHolder.diskStateTv.setText(R.string.status_normal);
                    viewHolder.diskLayout.setOnClickListener(diskClickListener);
                    viewHolder.diskArrowIv.setVisibility(View.VISIBLE);
                    viewHolder.diskStatusIconTv.setVisibility(View.GONE);
                    break;
                case 1: //硬盘故障
                    viewHolder.diskStateTv.setText(R.string.storage_error);
                    // Fault, unformatted and formatting states keep the row clickable and show
                    // both the arrow and the status icon.
                    setActionState(viewHolder, true);
                    break;
                case 2: //尚未格式化
                    viewHolder.diskStateTv.setText(R.string.storage_unformatted);
                    setActionState(viewHolder, true);
                    break;
                case 3:
                    viewHolder.diskStateTv.setText(R.string.storage_fomatting);
                    setActionState(viewHolder, true);
                    break;
                // State 9 is shown like the no-disk case. States not listed keep whatever the
                // row's views were last set to.
                case 9:
                    viewHolder.diskStateTv.setText(isRecorderDevice ? R.string.storage_no_sdcard
                        : R.string.storage_sdcard_unmounted);
                    setActionState(viewHolder, false);
                    break;
            }
        }

        // A related-device support value of 4 disables every row, whatever state the switch above
        // chose.
        if (deviceInfo.getDeviceSupport().getSupportRelatedDevice() == 4) {
            setActionState(viewHolder, false);
        }
    }

    OnItemClickListener itemClickListener;
    interface OnItemClickListener {
        void onItemClick(int disk);
    }

    private View.OnClickListener diskClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (itemClickListener != null) {
                // The tag was set in onBindViewHolder, so it is always an Integer position here.
                itemClickListener.onItemClick((Integer) v.getTag());
            }
        }
    };


    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.disk_image)
        ImageView diskImageIv;
        @BindView(R.id.disk)
        TextView diskNameTv;
        @BindView(R.id.disk_state)
        TextView diskStateTv;
        @BindView(R.id.disk_state_icon)
        ImageView diskStatusIconTv;
        @BindView(R.id.disk_arrow)
        ImageView diskArrowIv;
        @BindView(R.id.disk_layout)
        ViewGroup diskLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through
            // StorageStateAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
