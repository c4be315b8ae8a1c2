package app.compose

object NegateIntMapper2 : (Any?) -> Int {
    /**
     * Negation overflows for Int.MIN_VALUE, which stays Int.MIN_VALUE; 2.9 gives -2.
     */
    override operator fun invoke(it: Any?): Int = -(it as Number).toInt()
}
