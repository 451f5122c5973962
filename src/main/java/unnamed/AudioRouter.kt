/*
 * Routes app audio between the phone speaker, a wired headset and a Bluetooth SCO headset, and
 * plays two preloaded short sounds. init builds a single instance with the application context.
 * Its constructor registers a broadcast receiver for headset plug and Bluetooth connection changes
 * and loads the sounds into a SoundPool. On each broadcast the receiver checks what is connected
 * and calls one of the three change methods, which set the speakerphone and SCO flags on the
 * AudioManager. getInstance returns the instance and throws if init was never called.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray

/**
 * audio manager
 * init {@link AudioRouter#init()} first, or you cannot get an instance of AudioRouter.
 */
class AudioRouter private constructor(private val context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Maps the keys 1 and 2 passed to playSound to the sample ids returned by SoundPool.load.
     */
    private val soundIds = SparseIntArray()
    private val soundPool: SoundPool
    /**
     * Stream id of the last play call; 0 means nothing has been played.
     */
    private var currentStreamId = 0

    /**
     * play sound
     */
    fun playSound(sound: Int) {
        // Stopping first keeps at most one sound from this class playing at a time.
        stopSound()
        // Plays at volume 1 on both channels, priority 0, no loop and normal rate; an unknown key
        // looks up sample id 0.
        currentStreamId = soundPool.play(
            soundIds.get(
                sound
            ), 1f, 1f, 0, 0, 1f
        )
    }

    /**
     * stop sound
     */
    fun stopSound() {
        if (currentStreamId == 0) {
            return
        }
        soundPool.stop(currentStreamId)
    }

    /**
     * is headset plugged.
     *
     * @return true if headset is plugged, else false.
     */
    val isHeadsetConnected: Boolean
        get() {
            // Below API 23 the wired-headset flag is the only check; newer versions scan the
            // output devices for either wired type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return audioManager.isWiredHeadsetOn
            } else {
                val devices =
                    audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
                for (deviceInfo in devices) {
                    if (deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                        deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    ) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * is bluetooth plugged.
     *
     * @return true if bluetooth is plugged, else false.
     */
    val isBluetoothHeadsetConnected: Boolean
        get() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return audioManager.isBluetoothScoOn || audioManager.isBluetoothA2dpOn
            } else {
                // A device with no Bluetooth adapter reports no headset; only the HEADSET profile
                // is checked, not A2DP.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
                val state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
                return BluetoothProfile.STATE_CONNECTED == state
            }
        }

    /**
     * change to wired headset
     */
    fun changeToHeadset() {
        Logger.debug(TAG, "changeToHeadset")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = false
    }

    /**
     * change to bluetooth headset.
     */
    fun changeToBluetoothHeadset() {
        Logger.debug(TAG, "changeToBluetoothHeadset")
        // Returning when SCO is already on avoids starting the SCO link twice.
        if (audioManager.isBluetoothScoOn) {
            return
        }
        audioManager.isSpeakerphoneOn = false
        audioManager.isBluetoothScoOn = true
        audioManager.startBluetoothSco()
    }

    /**
     * change to phone's speaker.
     */
    fun changeToSpeaker() {
        Logger.debug(TAG, "changeToSpeaker")
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
        audioManager.isSpeakerphoneOn = true
    }

    private val headsetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug(TAG, "onReceive " + intent.action)
            // For Bluetooth events the route is chosen by priority: a wired headset first, then a
            // Bluetooth headset, else the speaker.
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // state 0 means unplugged and 1 means plugged; any other value changes
                    // nothing.
                    if (intent.getIntExtra("state", 0) == 0) {
                        // 外放
                        changeToSpeaker()
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        // 有线耳机
                        changeToHeadset()
                    }
                }
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED",
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> if (isHeadsetConnected) {
                    changeToHeadset()
                } else if (isBluetoothHeadsetConnected) {
                    // SCO is used only in communication mode; otherwise the headset path just
                    // turns SCO and speakerphone off.
                    if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
                        changeToBluetoothHeadset()
                    } else {
                        changeToHeadset()
                    }
                } else {
                    changeToSpeaker()
                }
            }
        }
    }

    companion object {
        private val TAG = "AudioManager"
        /**
         * Declared lateinit, so calling getInstance before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: AudioRouter

        /**
         * init AudioRouter,call this method once and only once in application.
         */
        @JvmStatic
        fun init(context: Context) {
            // Each call builds a new router that registers its own receiver.
            instance = AudioRouter(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): AudioRouter {
            return instance
        }
    }

    init {
        val intentFilter = IntentFilter()
        //wired headset
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        //bluetooth headset
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        //bluetooth device disconnected
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        // headsetReceiver is declared above this block, so Kotlin has already initialized it by
        // the time it is registered here.
        context.registerReceiver(headsetReceiver, intentFilter)
        //audio pool
        soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 100)
        soundIds.put(
            1,
            soundPool.load(context, ResourceIds4.RawIds.paizhao, 0)
        )
        soundIds.put(
            2,
            soundPool.load(context, ResourceIds4.RawIds.record, 0)
        )
    }
}
