package adapter

import ads.HyBidInitListener
import android.view.View

internal class ItemLongClickListener<T>(
    private val viewHolder: BaseViewHolder,
    private val listener: BaseAdapter.ItemLongClickCallback<T>,
    private val adapter: BaseAdapter<T>
) : View.OnLongClickListener {
    override fun onLongClick(
        view: View
    ): Boolean = viewHolder.bindingAdapterPosition.let { adapterPosition ->
        if (adapterPosition == -1) {
            // With no adapter position, return false so the long press is not consumed.
            return@let false
        } else {
            (listener as? HyBidInitListener)?.callback?.invoke(
                adapter.dataList.getOrNull(adapterPosition)
                    ?: return@let true
            )
            // Only a HyBidInitListener with a callback is called, with the item as it is. A
            // missing item still returns true, so the press is consumed without a callback.
            true
        }
    }
}
