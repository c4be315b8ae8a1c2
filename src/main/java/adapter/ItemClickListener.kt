/*
 * Forwards an item click to the callback with the holder's current position and its item, or null
 * if out of range; clicks at position -1 are dropped.
 */
package adapter

import android.view.View

internal class ItemClickListener<T>(
    private val viewHolder: BaseViewHolder,
    private val listener: BaseAdapter.ItemClickCallback<T>,
    private val adapter: BaseAdapter<T>
) : View.OnClickListener {
    override fun onClick(
        v: View?
    ) {
        val adapterPosition = viewHolder.bindingAdapterPosition
        if (adapterPosition == -1) {
            return
        }
        listener.onItemClick(v!!, adapterPosition, adapter.dataList.getOrNull(adapterPosition))
    }
}
