/*
 * Holds notification flags and a page size (15 by default) as mutable singleton state for the
 * whole process, read and written through static accessors that Java callers can also use.
 */
package unnamed

object NotificationSettings {
    
    private var isEnabled: Boolean = true
    private var soundEnabled: Boolean = true
    private var vibrateEnabled: Boolean = true
    private var ledEnabled: Boolean = true
    private var pageSize: Int = 15
    
    @JvmStatic fun isEnabled(): Boolean = isEnabled
    
    @JvmStatic fun enable() { isEnabled = true }
    
    @JvmStatic fun setPageSize(size: Int) { pageSize = size }
    
    @JvmStatic fun getPageSize(): Int = pageSize
    
    @JvmStatic
    fun reset() {
        isEnabled = false
        soundEnabled = true
        vibrateEnabled = true
        ledEnabled = true
        pageSize = 15
    }
}
