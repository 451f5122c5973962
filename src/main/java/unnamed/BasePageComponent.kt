package unnamed

import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The page-side part of a play component: the key that names it among a controller's components.
 */
abstract class BasePageComponent {
    abstract val key: ComponentKey
}
