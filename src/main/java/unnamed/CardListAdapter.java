/*
 * Backs a list view with the hub's cards, one row per card in list order, and a row's id is its
 * position. getView reuses the recycled row when it is given one, or else inflates item_card_list.
 * It then writes the card's name and its type's label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.alarmhost.axiom.constant.CardTypeEnum;
import com.videogo.pre.http.bean.isapi.CardInfo;

import java.util.List;

/** The alarm hub's cards, a row each: the card's name and its type. */
public class CardListAdapter extends BaseAdapter {

    private final List<CardInfo> cards;
    private final Context context;

    public CardListAdapter(List<CardInfo> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text fields are set on every call, so a reused row shows nothing left over from its
        // earlier card.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_card_list, parent, false);
        CardInfo card = cards.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(card.name);
        TextView type = view.findViewById(R.id.tv_type);
        // A null cardType shows an empty label. Any other value must match a CardTypeEnum
        // constant's name, since valueOf throws IllegalArgumentException for any string that does
        // not.
        type.setText(card.cardType == null ? "" : context.getString(CardTypeEnum.valueOf(card.cardType).getResId()));
        return view;
    }
}
