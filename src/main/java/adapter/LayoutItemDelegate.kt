/*
 * Per-type factory that BaseAdapter uses in multi-type mode. It creates a holder from a layout or
 * a fixed view, and binds by calling the supplied block.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class LayoutItemDelegate(
    private val layoutId: Int,
    private val staticView: View?,
    private val adapter: BaseAdapter<Any?>,
    private val bindBlock: (BaseViewHolder, Int, Any?, List<Any>) -> Unit
) : BaseAdapter.OnMultiItemAdapterListener<Any?, BaseViewHolder> {
    override fun bind(
        holder: BaseViewHolder,
        position: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        this.bindBlock.invoke(holder, position, item, payloads)
    }

    override fun createHolder(
        context: Context,
        parent: ViewGroup
    ): BaseViewHolder {
        // A layoutId of -1 selects staticView, which must then be non-null. Otherwise the layout
        // is inflated against parent without being attached.
        if (this.layoutId == -1) {
            val staticView = this.staticView;
            if (null == staticView) {
                throw IllegalArgumentException("argument error");
            }
            return (BaseViewHolder(staticView))
        }
        val view = LayoutInflater.from(parent.context).inflate(this.layoutId, parent, false)
        return BaseViewHolder(view)

    }
}
