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

    /** Makes a group of the cameras, under the next id. */
    public synchronized CollectionItem addFavorite(String name, List<CameraItem> cameras) {
        int id = favoriteList.isEmpty() ? 1 : favoriteList.get(favoriteList.size() - 1).getId() + 1;
        CollectionItem group = new CollectionItem(id, name, cameras);
        favoriteList.add(group);
        return group;
    }
}
