package app.equalizer

import a1.v_2

class IndexedItemMapper(
    private val items: v_2<*>,
    private val mapper: NullMapper
) : (Any?) -> Any? {
    /**
     * Always returns null because mapper is NullMapper. items[index] is still read, so a bad index
     * throws.
     */
    override fun invoke(item: Any?): Any? {
        val index = (item as Number).toInt()
        return mapper(items[index])
    }
}
