package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The account's favourites groups, as the favourites pages keep them. */
public class FavoriteGroupManager {

    private static final FavoriteGroupManager INSTANCE = new FavoriteGroupManager();

    private final List<CollectionItem> favoriteList = new ArrayList<>();

    public static FavoriteGroupManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<CollectionItem> getFavoriteList() {
        return new ArrayList<>(favoriteList);
    }
}
