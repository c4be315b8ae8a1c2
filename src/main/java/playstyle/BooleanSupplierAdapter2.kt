package playstyle

/**
 * Forwards to a wrapped `() -> Boolean`.
 */
class BooleanSupplierAdapter2(private val supplier: () -> Boolean) : () -> Boolean {
    /**
     * Calls the supplier on every invocation; nothing is cached.
     */
    override fun invoke(): Boolean = supplier()
}
