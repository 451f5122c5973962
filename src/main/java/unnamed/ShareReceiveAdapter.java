/*
 * Lists device shares offered to the user, each with the device name, the owner and accept and
 * reject buttons. The adapter itself handles both buttons: getView stores the row's
 * ShareReceiveInfo in each button's tag, and onClick reads it back and tells listener which action
 * was chosen by the view id. setData replaces the rows but leaves the refresh to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShareReceiveAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Must be set before any button is tapped, since onClick calls it without a null check.
     */
    public ShareReceiveListener listener;
    private Context context;
    private List<ShareReceiveInfo> shareReceiveInfos = new ArrayList<>();

    public interface ShareReceiveListener {
        void onRejectClick(ShareReceiveInfo shareReceiveInfo);

        void onAcceptClick(ShareReceiveInfo shareReceiveInfo);
    }

    /**
     * Looks up all child views once, when a row is first inflated, and is kept as the row's tag.
     */
    static final class ViewHolder {
        final TextView acceptTv;
        final ImageView coverIv;
        final TextView fromTv;
        final View itemView;
        final TextView nameTv;
        final TextView rejectTv;

        public ViewHolder(View view) {
            this.itemView = view;
            this.coverIv = (ImageView) this.itemView.findViewById(R.id.cover);
            this.nameTv = (TextView) this.itemView.findViewById(R.id.name);
            this.fromTv = (TextView) this.itemView.findViewById(R.id.from);
            this.acceptTv = (TextView) this.itemView.findViewById(R.id.accept);
            this.rejectTv = (TextView) this.itemView.findViewById(R.id.reject);
        }
    }

    public ShareReceiveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.shareReceiveInfos.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.share_receive_list_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShareReceiveInfo shareReceiveInfo = this.shareReceiveInfos.get(i);
        viewHolder.nameTv.setText(shareReceiveInfo.getDeviceName());
        // The localized from text is joined directly to the owner, with no separator added here.
        viewHolder.fromTv.setText(this.context.getResources().getString(R.string.from) + shareReceiveInfo.getOwner());
        viewHolder.rejectTv.setOnClickListener(this);
        viewHolder.acceptTv.setOnClickListener(this);
        // Tags are rewritten on every bind so a recycled row reports the share it shows now.
        viewHolder.rejectTv.setTag(shareReceiveInfo);
        viewHolder.acceptTv.setTag(shareReceiveInfo);
        return view;
    }

    /**
     * A null list keeps the current rows; callers must call notifyDataSetChanged afterwards, since
     * this method does not.
     */
    public final void setData(List<ShareReceiveInfo> list) {
        if (list != null) {
            this.shareReceiveInfos.clear();
            this.shareReceiveInfos.addAll(list);
        }
    }

    @Override
    public final void onClick(View view) {
        ShareReceiveInfo shareReceiveInfo = (ShareReceiveInfo) view.getTag();
        int id = view.getId();
        // Only the accept and reject ids lead to a callback; a click from any other view id does
        // nothing.
        if (id == R.id.accept) {
            this.listener.onAcceptClick(shareReceiveInfo);
            return;
        }
        if (id == R.id.reject) {
            this.listener.onRejectClick(shareReceiveInfo);
        }
    }
}
