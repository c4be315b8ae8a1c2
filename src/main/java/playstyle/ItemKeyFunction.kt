/*
 * Builds list item keys by joining the position and the item hash. For example, index 3 with hash
 * 12345 gives "3-12345".
 */
package playstyle

object ItemKeyFunction : (Int, PlayStyleTabItem) -> Any {
    
    override fun invoke(index: Int, item: PlayStyleTabItem): Any {
        return "${index}-${item.hashCode()}"
    }
}
