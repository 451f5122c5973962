// Stand-in for the device SDK's player of a recording file on the phone. It plays a file that the
// stand-in media player wrote (a header line, then a "frame <ms>" line a second of the stream) at
// the pace it was recorded, on its own thread: the OSD time of each frame, then the end after the
// last. It draws and sounds nothing.
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PlaybackPlayer {

    public interface OnPlayEndListener {
        void onPlayEnd();
    }

    public interface OnOsdTimeListener {
        void onOsdTime(long time);
    }

    private static final ScheduledExecutorService PLAYER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PlaybackPlayer");
        thread.setDaemon(true);
        return thread;
    });

    private final String filePath;
    private final List<Long> frames = new ArrayList<>();
    private volatile OnPlayEndListener onPlayEndListener;
    private volatile OnOsdTimeListener onOsdTimeListener;
    private ScheduledFuture<?> ticker;
    private int played;
    private boolean paused;
    private boolean audio;

    public PlaybackPlayer(String filePath) {
        this.filePath = filePath;
    }

    public void setOnPlayEndListener(OnPlayEndListener listener) {
        onPlayEndListener = listener;
    }

    public void setOnOsdTimeListener(OnOsdTimeListener listener) {
        onOsdTimeListener = listener;
    }

    /** Opens the file and plays it from its start; false when it is not a recording it can read. */
    public synchronized boolean startPlayback() {
        frames.clear();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("frame ")) {
                    frames.add(Long.parseLong(line.substring(6).trim()));
                }
            }
        } catch (IOException | NumberFormatException e) {
            return false;
        }
        played = 0;
        paused = false;
        ticker = PLAYER.scheduleAtFixedRate(this::tick, 0, 1, TimeUnit.SECONDS);
        return true;
    }

    private void tick() {
        long time;
        synchronized (this) {
            if (paused || ticker == null) {
                return;
            }
            if (played >= frames.size()) {
                stopPlayback();
                OnPlayEndListener listener = onPlayEndListener;
                if (listener != null) {
                    listener.onPlayEnd();
                }
                return;
            }
            time = frames.get(played++);
        }
        OnOsdTimeListener listener = onOsdTimeListener;
        if (listener != null) {
            listener.onOsdTime(time);
        }
    }

    public synchronized void stopPlayback() {
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
    }

    public synchronized void pausePlayback() {
        paused = true;
    }

    public synchronized void resumePlayback() {
        paused = false;
    }

    public synchronized void startAudio() {
        audio = true;
    }

    public synchronized void stopAudio() {
        audio = false;
    }

    /** Seconds played. */
    public synchronized int getPlayTime() {
        return played;
    }
}
