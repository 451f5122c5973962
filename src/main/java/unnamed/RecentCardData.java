package unnamed;

import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import java.util.List;

/** The recent live row of the home list: the channels last played. */
public class RecentCardData {

    public final List<SimpleDeviceCameraPair> memoryChannels;

    public RecentCardData(List<SimpleDeviceCameraPair> memoryChannels) {
        this.memoryChannels = memoryChannels;
    }
}
