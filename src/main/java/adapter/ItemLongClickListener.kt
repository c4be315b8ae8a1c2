package adapter

import ads.HyBidInitListener
import android.view.View
import app.music.ui.UIAudioInfo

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
            (listener as HyBidInitListener).callback.invoke(
                adapter.dataList.getOrNull(adapterPosition) as UIAudioInfo?
                    ?: return@let true
            )
            // The listener is cast to HyBidInitListener and the item to UIAudioInfo. A missing
            // item still returns true, so the press is consumed without a callback.
            true
        }
    }
}
