/*
 * Prepares a short beep from R.raw.beep on the music stream, only when the ringer is in normal
 * mode or no audio service is found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

/** The scanners' beep and vibration on a found code; the beep only when the ringer is on. */
public class ScanBeepPlayer {

    public final Activity activity;
    public boolean playBeep;
    public final boolean vibrate = true;
    public MediaPlayer mediaPlayer;

    public ScanBeepPlayer(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate mode turns the beep off; a null service counts as normal.
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try (AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep)) {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                player.prepare();
                // Set only after prepare succeeds, so mediaPlayer is null or a prepared player; on
                // failure the new player is released instead.
                mediaPlayer = player;
            } catch (Exception e) {
                player.release();
            }
        }
    }
}
