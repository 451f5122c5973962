package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A favourites group of the home list: its id and the channels in it. */
public class CollectionItem {

    public final List<FavoriteItem> favoriteItemList = new ArrayList<>();
    private int id;

    public int getId() {
        return id;
    }
}
