/*
 * Shows dataList in a RecyclerView plus an optional footer row. Rows come from one layoutId, or,
 * when layoutId is -1, from per-type factories added through registerItemType. The footer is a
 * vertical LinearLayout that sits after the last data item and uses view type -1.
 * onCreateViewHolder builds each holder, stores its factory in the item view's tag and attaches
 * the click, child click and long click listeners. The payload onBindViewHolder reads that tag
 * back to bind the row. Listener fields must be set before holders are created, because they are
 * only read at creation.
 */
package adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

open class BaseAdapter<T>(
    val dataList: List<T> = ArrayList(),
    val layoutId: Int = -1
) : RecyclerView.Adapter<BaseViewHolder>() {
    var itemClickListener: ItemClickCallback<T>? = null
    /**
     * Keys are child view ids. Each id found in a new item view gets a ChildClickListener, which
     * looks its callback up again by id when clicked.
     */
    var childClickListeners: SparseArray<ChildClickCallback<T>>? = null
    var itemLongClickListener: ItemLongClickCallback<T>? = null
    /**
     * Maps view type to factory, and is only consulted when layoutId is -1.
     */
    private val viewTypeFactories = SparseArray<OnMultiItemAdapterListener<T, BaseViewHolder>>(1)
    var footerView: LinearLayout? = null

    /**
     * Inserts group into the footer at index i and creates the footer on first use; runCatching
     * swallows any exception thrown here. Only the first child triggers notifyItemInserted at
     * dataList.size, since later children go inside the footer row that is already shown. Example:
     * with 5 items, the first footer child inserts position 5.
     */
    fun addFooter(i: Int, group: ViewGroup) {
        runCatching {
            if (footerView == null) {
                footerView = LinearLayout(group.context)
                val layoutParams = LinearLayout.LayoutParams(-1, -2);
                footerView?.orientation = 1
                footerView?.layoutParams = layoutParams
            };
            footerView?.also { footerView ->
                footerView.addView(group, i)
                if (footerView.childCount == 1) {
                    notifyItemInserted(dataList.size)
                }
            }
        }
    }

    /**
     * Returns the first footer child whose tag equals str, or null when there is no footer or no
     * child matches.
     */
    fun findViewByTag(str: String): View? {
        return footerView?.run {
            for (i in 0 until childCount) {
                getChildAt(i)?.let { view ->
                    if (view.tag == str) return view

                } ?: throw IndexOutOfBoundsException()
            }
            null
        }
    }

    /**
     * Example: 5 items with a footer gives 6.
     */
    override fun getItemCount(): Int = dataList.size + (if (footerView != null) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position);
        return dataList.let { list ->
            if (position == 0) {
                list.isEmpty()
            }
            // The footer position maps to type -1, which onCreateViewHolder recognises; every
            // other position goes to getItemType.
            if (position == list.size && footerView != null) {
                -1;
            } else getItemType(position)
        }
    }

    open fun getItemType(position: Int): Int = 0

    open fun bindItem(holder: BaseViewHolder, position: Int, item: T, payloads: List<Any>) {}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * In factory mode, the tag set in onCreateViewHolder decides how to bind. Otherwise the footer
     * holder is skipped, and bindItem gets the item at position modulo the list size.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        dataList.let { list ->
            if (layoutId == -1) {
                if (holder.itemView.tag is OnMultiItemAdapterListener<*, *>) {
                    val tag = holder.itemView.tag;
                    (tag as OnMultiItemAdapterListener<T, BaseViewHolder>).bind(
                        holder,
                        position,
                        list.getOrNull(position),
                        payloads
                    );
                }
            } else if (holder.itemView !== footerView) bindItem(holder, position, list.getOrNull(position % list.size) as T, payloads);
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder: BaseViewHolder
        if (viewType == -1 && footerView != null) {
            return BaseViewHolder(footerView!!)
        }
        if (layoutId == -1) {
            val factory = viewTypeFactories[viewType]
                ?: throw IllegalStateException("Required value was null.")
            baseViewHolder = factory.createHolder(parent.context, parent)
            baseViewHolder.itemView.tag = factory;
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            baseViewHolder = BaseViewHolder(inflate)
        }

        // Holders of view type 1 return here, so they get none of the click listeners below.
        if (viewType == 1) return baseViewHolder;

        itemClickListener?.let {
            baseViewHolder.itemView.setOnClickListener(ItemClickListener(baseViewHolder, it, this))
        }

        childClickListeners?.let {
            for (i in 0 until it.size()) {

                val id = it.keyAt(i)
                baseViewHolder.itemView.findViewById<View>(id)?.let {
                    it.setOnClickListener(ChildClickListener(baseViewHolder, this, it))
                }
            }
        }

        itemLongClickListener?.let {
            baseViewHolder.itemView.setOnLongClickListener(
                ItemLongClickListener(
                    baseViewHolder,
                    it,
                    this
                )
            )
        }
        return baseViewHolder
    }

    companion object {
        @JvmStatic
        fun registerItemType(
            adapter: BaseAdapter<Any?>,
            type: Int,
            layoutId: Int,
            bind: (BaseViewHolder, Int, Any?, List<Any?>) -> Unit
        ) {
            // -1 and -2 are reserved, so registered types cannot collide with the footer type.
            if (type in listOf(-1, -2))
                throw IllegalArgumentException("footer/empty type has be define $type");
            adapter.viewTypeFactories.put(type, LayoutItemDelegate(layoutId, null, adapter, bind));
        }
    }

    interface ChildClickCallback<T> {
        fun onChildClick(view: View?, item: T?)
    }

    interface ItemClickCallback<T> {
        fun onItemClick(view: View?, position: Int, item: T?)
    }

    interface ItemLongClickCallback<T>

    interface OnMultiItemAdapterListener<T, V : RecyclerView.ViewHolder> {
        fun bind(holder: V, position: Int, item: T?, payloads: List<Any>)
        fun createHolder(context: Context, parent: ViewGroup): BaseViewHolder
    }
}
