/*
 * Lists the device's ringtones from a RingtoneManager cursor, marks one selected row with an icon,
 * and plays a ringtone when its row is tapped. The constructor loads the parallel title and URI
 * lists first, then looks up the initial selection by title, so index i in both lists refers to
 * the same ringtone. selectedPosition is shared by getView and its click listeners. A tap updates
 * it and redraws the list, so only one row shows the icon. stopPlaying halts playback started by a
 * tap.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.videogo.androidpn.NoticeVoiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RingtoneAdapter extends BaseAdapter {
    public List<String> ringtoneTitles;
    public List<String> ringtoneUris;
    public RingtoneManager ringtoneManager;
    public Cursor cursor;
    public Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * Holds the holder of whichever row was bound last; it is meaningful only during getView.
     */
    public ViewHolder currentHolder;
    /**
     * -1 means no row is selected; it stays -1 when the given name is empty or matches no title.
     */
    public int selectedPosition = -1;
    Context context;


    public RingtoneAdapter(Context context, String str) {
        this.context = context;
        loadRingtones();
        // Must follow loadRingtones, because it searches the titles that loadRingtones fills.
        selectByName(str);

    }

    /**
     * Linear search, so with duplicate titles the first match wins.
     */
    private void selectByName(String str) {
        if (this.ringtoneTitles != null && !TextUtils.isEmpty(str)) {
            for (int i = 0; i < this.ringtoneTitles.size(); i++) {
                if (this.ringtoneTitles.get(i).equals(str)) {
                    this.selectedPosition = i;
                    return;
                }
            }
        }
    }

    private void loadRingtones() {
        this.ringtoneTitles = new ArrayList<>();
        this.ringtoneUris = new ArrayList<>();
        this.ringtoneManager = new RingtoneManager(this.context);
        // all ringtone types
        this.ringtoneManager.setType(7);
        this.cursor = this.ringtoneManager.getCursor();
        // On an empty cursor moveToFirst returns false, both lists stay empty, and getCount
        // returns 0.
        if (this.cursor.moveToFirst()) {
            do {
                this.ringtoneTitles.add(this.cursor.getString(1));
                // Column 0 is the row id, so the URI is the base URI plus "/" plus the id; for
                // example, base "B" and id "12" give "B/12".
                this.ringtoneUris.add(this.cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + this.cursor.getString(0));
            } while (this.cursor.moveToNext());
        }
    }

    @Override
    public final int getCount() {
        return this.ringtoneTitles.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.ringtoneTitles.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so nothing may rely on item ids.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A new row gets a holder stored in its tag, while a recycled row reuses the holder
        // already stored.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(ResourceIds.LayoutRes.select_ring_tone_item, null);
            this.currentHolder = new ViewHolder(view);
            view.setTag(this.currentHolder);
        } else {
            this.currentHolder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may still show the icon from
        // its previous position.
        if (this.selectedPosition == position) {
            this.currentHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            this.currentHolder.selectedIcon.setVisibility(View.GONE);
        }
        this.currentHolder.nameView.setText(this.ringtoneTitles.get(position));
        // The listener is replaced on every bind, so a recycled view plays the ringtone for its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RingtoneAdapter.this.selectedPosition = position;
                RingtoneAdapter.this.notifyDataSetChanged();
                // The URI at the same index as the tapped title is played.
                NoticeVoiceUtil.play(RingtoneAdapter.this.context, RingtoneAdapter.this.ringtoneUris.get(position));
            }
        });
        return view;
    }

    public static void stopPlaying() {
        NoticeVoiceUtil.stop();
    }

    public static final class ViewHolder {
        TextView nameView;
        ImageView selectedIcon;

        public ViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(ResourceIds.IdRes.ring_name);
            this.selectedIcon = (ImageView) view.findViewById(ResourceIds.IdRes.ring_select_img);
        }
    }
}
