/*
 * Holds one process-wide list of alarm records built from PyroMsgInfo messages; the static methods
 * replace it, clear it or add to either end.
 */
package unnamed

import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.pyronix.bean.PyroMsgInfo

/**
 * @title PyroAlarmCache
 */
object PyroAlarmCache {

    private val alarms: MutableList<AlarmLogInfoEx> =
        ArrayList()

    @JvmStatic
    fun setFromPyroMessages(messages: List<PyroMsgInfo>) {
        alarms.clear()
        alarms.addAll(messages.map {
            it.convertAlarmInfo()
        })
    }

    @JvmStatic
    fun clear() {
        alarms.clear()
    }

    /**
     * 添加在头部
     */
    @JvmStatic
    fun addFirst(item: AlarmLogInfoEx) {
        alarms.add(0, item)
    }

    /**
     * 添加在尾部
     */
    @JvmStatic
    fun add(item: AlarmLogInfoEx) {
        alarms.add(item)
    }

    @JvmStatic
    fun getAlarms(): List<AlarmLogInfoEx> {
        // Returns the backing list itself, so later changes through this object show up in it.
        return alarms
    }
}
