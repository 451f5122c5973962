package android.support.v7.widget;

import android.view.View;

/**
 * The app's base for view holders of its play windows, a plain RecyclerView holder.
 */
public class ExViewHolder extends RecyclerView.ViewHolder {

    public ExViewHolder(View itemView) {
        super(itemView);
    }
}
