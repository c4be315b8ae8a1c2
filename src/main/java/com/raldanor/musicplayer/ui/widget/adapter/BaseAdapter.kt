/*
 * Adapts a mutable list of T to a RecyclerView, with an optional empty-state row and an optional
 * footer row after the data. Positions 0 to size-1 hold data, and the footer sits at position
 * size; the empty row replaces everything when the list is empty and an empty view is set. When
 * layoutId stays -1, each view type is built and bound by a listener registered through
 * addItemType; otherwise one layout is inflated and bound through the open four-argument
 * onBindViewHolder. Click listeners are attached only when holders are created, so they must be
 * registered before the RecyclerView creates its holders.
 */
package com.raldanor.musicplayer.ui.widget.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.core.util.forEach
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

open class BaseAdapter<T>(
    open var dataList: MutableList<T> = mutableListOf(),
    var layoutId: Int = -1
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The footer and empty types are negative so they stay apart from the types that getItemType
     * returns for data rows; addItemType rejects them.
     */
    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = -1
        private const val TYPE_EMPTY = -2
    }

    // item click listener
    private var mOnItemClickListener: OnItemClickListener<T>? = null
    // item child click listener
    private var mOnItemChildClickArray: SparseArray<OnItemChildClickListener<T>>? = null

    //item long click listener
    private var mOnItemLongClickListener: OnItemLongClickListener<T>? = null

    private var emptyLayout: View? = null
    private var footerLayout: LinearLayout? = null

    /**
     * Maps a view type to the factory and binder registered by addItemType. It is read only in
     * multi-type mode.
     */
    private val typeViewHolders = SparseArray<OnMultiItemAdapterListener<T, BaseViewHolder>>(1)

    /**
     * The default of -1 means no single layout was given, so every view type must be registered
     * through addItemType.
     */
    private fun isMultiType(): Boolean = layoutId == -1

    private fun setViewListener(holder: BaseViewHolder) {

        // add click listener
        mOnItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so items moved
                // after binding still report their current index. NO_POSITION, seen while a row is
                // being removed, is ignored. The footer position equals the list size, so its item
                // is null.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onItemClick(it, position, dataList.getOrNull(position))
            }
        }

        // add child click listener
        mOnItemChildClickArray?.let { clickSparseArray ->
            clickSparseArray.forEach { viewId, _ ->
                holder.itemView.findViewById<View>(viewId)?.setOnClickListener {
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    mOnItemChildClickArray?.get(it.id)?.onItemChildClick(it, position, dataList.getOrNull(position))
                }
            }
        }

        // add long click listener
        mOnItemLongClickListener?.let { listener ->
            holder.itemView.setOnLongClickListener { view ->
                val position = holder.bindingAdapterPosition
                // Returning false leaves the long press unconsumed; returning true consumes it.
                if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                listener.onItemLongClick(view, position, dataList.getOrNull(position))
                true
            }
        }
    }

    /**
     * Only the empty state shows this view at position 0, so a non-empty list needs no update.
     */
    fun addEmptyView(view: View?) {
        emptyLayout = view
        if (dataList.isEmpty()) {
            notifyItemChanged(0)
        }
    }

    /**
     * All footer views are stacked in one vertical, full-width container that fills a single row
     * at position dataList.size. An index of -1 appends. Only the first child inserts the row;
     * later children go into the existing row. Any exception, such as adding a view that already
     * has a parent, is swallowed.
     */
    fun addFooter(view: View, index: Int = -1) {
        runCatching {
            if (footerLayout == null) {
                footerLayout = LinearLayout(view.context)
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                footerLayout!!.orientation = LinearLayout.VERTICAL
                footerLayout!!.layoutParams = layoutParams

            }
            footerLayout?.let { layout ->
                layout.addView(view, index)
                if (layout.childCount == 1)
                    notifyItemInserted(dataList.size)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener<T>?): BaseAdapter<T> {
        this.mOnItemClickListener = listener
        return this
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>?): BaseAdapter<T> {
        this.mOnItemLongClickListener = listener
        return this
    }

    /**
     * Registering the same id twice keeps only the later listener.
     */
    fun addOnItemChildClickListener(
        @IdRes id: Int,
        listener: OnItemChildClickListener<T>
    ): BaseAdapter<T> {
        if (mOnItemChildClickArray == null) {
            mOnItemChildClickArray = SparseArray(2)
        }
        mOnItemChildClickArray!!.put(id, listener)
        return this
    }

    fun addItemType(
        itemType: Int, layoutId: Int = -1, view: View? = null,
        onBind: (BaseViewHolder, Int, T?, MutableList<Any>) -> Unit
    ) {
        // Either layoutId or view must be supplied, but this is checked only when a holder of this
        // type is created, not here. A supplied view is wrapped as is on each creation.
        require(itemType !in arrayOf(TYPE_FOOTER, TYPE_EMPTY)) { "footer/empty type has be define $itemType" }
        typeViewHolders.put(itemType, object : OnMultiItemAdapterListener<T, BaseViewHolder> {
            override fun createItemViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder {
                require(!(layoutId == -1 && view == null)) {
                    "argument error"
                }
                return if (layoutId != -1) createViewHolder(layoutId, parent)
                else BaseViewHolder(view!!)
            }

            override fun bindItemViewHolder(
                holder: BaseViewHolder,
                position: Int,
                item: T?,
                payloads: MutableList<Any>
            ) {
                onBind.invoke(holder, position, item, payloads)
            }
        })
    }

    fun createViewHolder(layoutId: Int, parent: ViewGroup): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Matches each footer child by equals against its tag; returns null when there is no footer or
     * no match.
     */
    fun findFooterViewByTag(tag: String): View? =
        footerLayout?.children?.find { it.tag == tag }

    open fun getItemType(position: Int): Int = TYPE_ITEM

    /**
     * With 3 items and a footer, the count is 4. With no items and an empty view, it is 1 even if
     * a footer exists. With no items, no empty view and a footer, it is 1 and the footer takes
     * position 0.
     */
    override fun getItemCount(): Int {
        return if (emptyLayout != null && dataList.isEmpty())
            1
        else
            dataList.size + if (footerLayout == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The empty check comes first, so with no items and both views set, position 0 is
        // TYPE_EMPTY rather than TYPE_FOOTER.
        return when {
            position == 0 && dataList.isEmpty() && emptyLayout != null -> TYPE_EMPTY
            position == dataList.size && footerLayout != null -> TYPE_FOOTER
            else -> getItemType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * RecyclerView calls the payload variant below, which does all the binding, so this one is
     * left empty.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }

    /**
     * Binding hook for the single-layout mode; a subclass overrides it to fill the row.
     */
    open fun onBindViewHolder(holder: BaseViewHolder, position: Int, item: T?, payloads: MutableList<Any>) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (isMultiType()) {
            // Only holders built from a registered type carry their listener in the tag; the
            // footer and empty rows are skipped.
            if (holder.itemView.tag is OnMultiItemAdapterListener<*, *>) {
                (holder.itemView.tag as OnMultiItemAdapterListener<T, BaseViewHolder>).bindItemViewHolder(
                    holder, position, dataList.getOrNull(position), payloads
                )
            }
        } else if (dataList.isNotEmpty() && holder.itemView !== footerLayout) {
            // isNotEmpty avoids a modulo by zero, and the footer row gets no item. With 3 items,
            // position 4 maps to index 1.
            onBindViewHolder(holder, position, dataList.getOrNull(position % dataList.size), payloads)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when {
            // The footer and empty holders wrap one shared view each. getItemCount yields at most
            // one of each row.
            viewType == TYPE_FOOTER && footerLayout != null -> {
                BaseViewHolder(footerLayout!!)
            }
            viewType == TYPE_EMPTY && emptyLayout != null -> {
                BaseViewHolder(emptyLayout!!)
            }
            else -> {
                val holder = when {
                    isMultiType() -> {
                        // Throws IllegalStateException if getItemType returns a type that was
                        // never registered.
                        val listener = checkNotNull(typeViewHolders.get(viewType))
                        listener.createItemViewHolder(parent.context, parent, viewType)
                            .also { it.itemView.tag = listener }
                    }
                    else -> createViewHolder(layoutId, parent)
                }
                // Holders of view type 1 get no click, child-click or long-click listeners.
                if (viewType != 1)
                    setViewListener(holder)
                holder
            }
        }
    }

    /**
     * When the last footer view is removed, the container is dropped and its row at position
     * dataList.size is reported removed. Exceptions are swallowed.
     */
    fun removeFooter(view: View) {
        runCatching {
            footerLayout?.let { layout ->
                layout.removeView(view)
                if (layout.childCount == 0) {
                    footerLayout = null
                    notifyItemRemoved(dataList.size)
                }
            }
        }
    }

    /**
     * Replaces the contents in place and sends no change notification, so the caller must notify
     * the adapter.
     */
    fun setNewData(newData: List<T>) {
        dataList.clear()
        dataList.addAll(newData)
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, position: Int, item: T?)
    }

    interface OnItemChildClickListener<T> {
        fun onItemChildClick(view: View, position: Int, item: T?)
    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(view: View, position: Int, item: T?)
    }

    /**
     * createItemViewHolder runs once per holder creation. bindItemViewHolder runs on each bind,
     * with a null item for positions outside the list, such as the footer.
     */
    interface OnMultiItemAdapterListener<T, V : RecyclerView.ViewHolder> {
        fun createItemViewHolder(context: Context, parent: ViewGroup, viewType: Int): V

        fun bindItemViewHolder(holder: V, position: Int, item: T?, payloads: MutableList<Any>)
    }
}
