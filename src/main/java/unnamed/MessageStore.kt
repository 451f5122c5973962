/*
 * Keeps a process-wide unread count and message list. setMessages replaces the list's contents in
 * place, while addMessages appends without removing duplicates.
 */
package unnamed

import com.videogo.pre.model.hikconvergence.MessageInfo

object MessageStore {
    @JvmStatic
    var unreadCount = 0

    @JvmStatic
    val messages = ArrayList<MessageInfo>()

    @JvmStatic
    fun setMessages(list: ArrayList<MessageInfo>) {
        messages.clear()
        messages.addAll(list)
    }

    @JvmStatic
    fun addMessages(list: ArrayList<MessageInfo>) {
        messages.addAll(list)
    }
}
