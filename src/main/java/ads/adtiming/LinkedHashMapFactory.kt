/*
 * Returns a new empty insertion-ordered string map on each call, for use by lazy delegates.
 */
package ads.adtiming

object LinkedHashMapFactory : () -> LinkedHashMap<String, String> {

    override fun invoke(): LinkedHashMap<String, String> {
        return LinkedHashMap()
    }

}
