package app.room

/** Content type for list items: every item maps to null. */
object ReturnNullFunction : Function1<Any?, Any?> {
    /**
     * Returning null for every item gives all items the same content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
