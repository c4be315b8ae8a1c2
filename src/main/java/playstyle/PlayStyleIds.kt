/*
 * A runtime-retained annotation whose companion holds fixed play-style id lists; defaultIds is a
 * Lazy and is read through value.
 */
package playstyle

@Retention(AnnotationRetention.RUNTIME)
annotation class PlayStyleIds {
    companion object IdLists {
        val defaultIds = lazy { listOf(0, 3, 4, 8, 9, 16, 17, 18, 19, 20, 21, 22, 23) }
        val styleIds = listOf(17, 4, 19, 20, 21, 22, 23, 24)
        val singleId = listOf(24)
    }
}
