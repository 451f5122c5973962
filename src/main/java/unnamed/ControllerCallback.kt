package unnamed

/**
 * What a component's page registers with it to hear of its changes; each kind of page extends it
 * with its own calls.
 */
interface ControllerCallback
