package dallezo

/**
 * Lambda to map input to null
 */
object NullResultLambda : (Any?) -> Any? {
    /**
     * The argument is ignored, so every element maps to null.
     */
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
