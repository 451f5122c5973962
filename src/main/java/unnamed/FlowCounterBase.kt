package unnamed

/**
 * Holds running byte counts; both start at zero.
 */
abstract class FlowCounterBase protected constructor() : PageController(null) {
    var totalBytes = 0L
    var lastBytes = 0L
}
