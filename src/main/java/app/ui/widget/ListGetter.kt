package app.ui.widget

import lists.MutableItemList

class ListGetter(private val itemList: MutableItemList) : Function1<Int, Any?> {
    /**
     * The result of get is discarded, and invoke always returns null.
     */
    override fun invoke(index: Int): Any? {
        itemList.get(index)
        return null
    }
}
