package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A favourites group of the home list: its id and the channels in it. */
public class CollectionItem {

    public final List<FavoriteItem> favoriteItemList = new ArrayList<>();
    private final List<CameraItem> allChannelList = new ArrayList<>();
    private final int id;
    private final String name;

    /** A new group of the given cameras. */
    public CollectionItem(int id, String name, List<CameraItem> cameras) {
        this.id = id;
        this.name = name;
        for (CameraItem camera : cameras) {
            favoriteItemList.add(new FavoriteItem(camera));
        }
        allChannelList.addAll(cameras);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The group's channels as the lists show them. */
    public List<CameraItem> getAllChannelList() {
        return allChannelList;
    }
}
