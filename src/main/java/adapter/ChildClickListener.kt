/*
 * Forwards a child view click to the callback registered under the clicked view's id, along with
 * the item at the holder's position; clicks at position -1 are dropped.
 */
package adapter

import android.view.View

internal class ChildClickListener<T>(
    private val viewHolder: BaseViewHolder,
    private val adapter: BaseAdapter<T>,
    private val childView: View
) : View.OnClickListener {
    override fun onClick(
        v: View?
    ) {
        val adapterPosition = viewHolder.bindingAdapterPosition
        if (adapterPosition == -1) {
            return
        }
        adapter.childClickListeners?.get(v!!.id)
            ?.onChildClick(childView, adapter.dataList.getOrNull(adapterPosition))
    }
}
