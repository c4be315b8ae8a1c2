package app.ui.widget

import e0.c_2
import e0.v_2

private class OffsetMapper(private val items: List<Any?>, private val mapper: (v_2, Any?) -> c_2) : (v_2, Int) -> c_2 {
    override fun invoke(item: v_2, index: Int): c_2 {
        // index must be within items, else the lookup throws IndexOutOfBoundsException.
        val offset = mapper.invoke(item, items[index]).a
        return c_2(offset)
    }
}
