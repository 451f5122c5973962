package unnamed

/** A component of the main live page with buttons on its operation bar. */
interface OperationButtonHost {
    fun getOperationButton(): OperationButton?
}
