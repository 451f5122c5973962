package com.oblatix.ezplayer.common

import com.oblatix.ezplayer.param.DeviceParam
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.stream.EZStreamClientManager
import java.util.Collections

/**
 * The one stream client of the app that every player draws its streams through, with the user's
 * stream tokens and the devices connected ahead of a play.
 */
class StreamClientManager private constructor() {

    val ezStreamClientManager = EZStreamClientManager()

    private val tokens = Collections.synchronizedList(ArrayList<String>())
    private val preconnected = Collections.synchronizedSet(HashSet<String>())

    /** NAT type of the phone's network as the stream client found it; 0 when not known. */
    var currentNatType = 0
        private set

    /** Takes new stream tokens from the cloud; false when none came. */
    fun fetchTokens(): Boolean {
        return try {
            val list = GlobalHolder.remoteParam.getTokenList(TOKEN_COUNT)
            if (list.isNullOrEmpty()) {
                false
            } else {
                tokens.clear()
                tokens.addAll(list)
                true
            }
        } catch (e: Exception) {
            LogHelper.w(TAG, e)
            false
        }
    }

    /**
     * Whether a P2P preview of the camera is running, which a new live view waits for; the
     * stand-in stream client (stubs/) opens no P2P previews.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isP2PPreviewing(deviceSerial: String, channelNo: Int) = false

    /** Connects to a cloud device ahead of its play; true when it was not connected yet. */
    fun preconnect(device: DeviceParam): Boolean {
        if (device.isLocal) return false
        return preconnected.add(device.deviceSerial)
    }

    fun isPreconnected(deviceSerial: String) = preconnected.contains(deviceSerial)

    /** Forgets the user's stream tokens and connections, as when the user's session ends. */
    fun clear() {
        tokens.clear()
        preconnected.clear()
    }

    companion object {
        private const val TAG = "StreamClientManager"
        private const val TOKEN_COUNT = 20

        @JvmField
        val instance = StreamClientManager()

        /** The same instance, for the callers that ask for it as a function. */
        @JvmStatic
        fun getInstance() = instance
    }
}
