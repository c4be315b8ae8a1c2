/*
 * Returns a new empty LinkedHashMap on every call, for use as a lazy initializer.
 */
package app.ads.chartboost

internal object LinkedHashMapFactory : () -> LinkedHashMap<String, String> {
    override fun invoke(): LinkedHashMap<String, String> {
        return LinkedHashMap()
    }
}
