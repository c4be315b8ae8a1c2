package com.raldanor.musicplayer.ui.widget.adapter

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldanor.musicplayer.R
import coil.Coil

/**
 * Caches child views by id, so repeated lookups after binding skip findViewById.
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    /**
     * load image by viewId
     * @param viewId viewId
     * @param url the original data
     * @param placeholder placeholder img resource
     */
    fun loadImage(@IdRes viewId: Int, url: String?, @DrawableRes placeholder: Int = R.drawable.icon_music_default) {
        // A null url is still handed to the loader, so the placeholder replaces any
        // previous image in a recycled holder.
        val imageView = getView<ImageView>(viewId)
        val newUrl = url?.removeSuffix("customcover")
        Coil.imageLoader(imageView.context).enqueue(coil.request.ImageRequest.Builder(imageView.context).apply {
            data(newUrl)
            target(imageView)
            placeholder(placeholder)
            error(placeholder)
        }.build())
    }

    /**
     * set TextView text
     * @param viewId viewId
     * @param sequence content of TextView
     */
    fun setText(@IdRes viewId: Int, sequence: CharSequence?): BaseViewHolder {
        // Returns this so setters can be chained.
        getView<TextView>(viewId).text = sequence
        return this
    }

    /**
     * set TextView Color
     * @param viewId viewId
     * @param color textColor
     */
    fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        getView<TextView>(viewId).setTextColor(color)
        return this
    }

    fun setVisible(@IdRes viewId: Int,visible:Boolean){
        getView<View>(viewId).isVisible = visible
    }

    /**
     * Throws IllegalStateException when no view has this id.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        return checkNotNull(getViewOrNull(viewId)) {
            "No view found with id $viewId"
        }
    }

    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        // Only found views are cached, so a missing id is searched again on every call.
        return views[viewId] as? T
            ?: itemView.findViewById<T>(viewId)?.also { views.put(viewId, it) }
    }
}
