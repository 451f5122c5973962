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

    /** Gives the group of the id a new name. */
    public synchronized void renameFavorite(int id, String name) {
        for (int i = 0; i < favoriteList.size(); i++) {
            CollectionItem group = favoriteList.get(i);
            if (group.getId() == id) {
                favoriteList.set(i, new CollectionItem(id, name, group.getAllChannelList()));
            }
        }
    }

    public synchronized void deleteFavorite(int id) {
        favoriteList.removeIf(group -> group.getId() == id);
    }
}
