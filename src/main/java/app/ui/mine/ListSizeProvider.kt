package app.ui.mine

/**
 * Returns the size of the given list.
 */
class ListSizeProvider(private val list: List<Int>) : () -> Int {
    /**
     * Size is read on every call, so changes to the backing list are reflected.
     */
    override fun invoke(): Int = list.size
}
