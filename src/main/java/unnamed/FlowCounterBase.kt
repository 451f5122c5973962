/*
 * Abstract page controller that carries two mutable byte totals, `totalBytes` and `lastBytes`,
 * both starting at zero.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment

abstract class FlowCounterBase protected constructor(fragment: PlayFragment) : PageController(fragment) {
    var totalBytes = 0L
    var lastBytes = 0L
}
