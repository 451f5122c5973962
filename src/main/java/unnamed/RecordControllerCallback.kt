/*
 * Events that `RecordController` sends, in order, to each registered callback while recording.
 */
package unnamed

interface RecordControllerCallback : ControllerCallback {

    fun notifyRecordStart()
    fun notifyRecordReady()

    fun notifyRecordStop()

    fun notifyRecordFinished(path: String?, copyToSdCard: Boolean)

    fun notifyRecordError()

}
