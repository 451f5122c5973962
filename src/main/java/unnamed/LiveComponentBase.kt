package unnamed

import android.content.Context
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/** The common part of a live page's components: the page, its channel and its selected window. */
abstract class LiveComponentBase(protected val fragment: LivePlayFragment) : Component {
    override var state: ChannelConfig? = null
    override var siblings: List<Component> = emptyList()

    protected val context: Context
        get() = fragment.context ?: LocalInfo.getInstance().context

    protected val playView: LivePlayView?
        get() = fragment.playView

    protected inline fun <reified T> sibling(): T? = siblings.firstOrNull { it is T } as T?
}
