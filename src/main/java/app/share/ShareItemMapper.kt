/*
 * Maps a list index to whatever itemMapper returns for the entry there.
 */
package app.share

class ShareItemMapper(val items: List<ShareAppInfo>, val itemMapper: (ShareAppInfo) -> Any?) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return itemMapper.invoke(items[index])
    }
}
