package unnamed;

import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import java.util.ArrayList;
import java.util.List;

/** The channels last played, newest first, for the home list's recent live row. */
public class MemoryChannelManager {

    private static final MemoryChannelManager INSTANCE = new MemoryChannelManager();

    private final List<SimpleDeviceCameraPair> channels = new ArrayList<>();

    public static MemoryChannelManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the channels, which the caller may change. */
    public synchronized List<SimpleDeviceCameraPair> getAllChannelWithClone() {
        return new ArrayList<>(channels);
    }

    /** The channels live view played last, in their order. */
    public synchronized void setChannels(List<SimpleDeviceCameraPair> played) {
        channels.clear();
        channels.addAll(played);
    }
}
