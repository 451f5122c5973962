package unnamed

/** A component of the door station page with buttons on its operate bar. */
interface OperateBarComponent {
    fun getOperationButtons(): OperationButton?
}
