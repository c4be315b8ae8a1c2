/*
 * Runs RecyclerView layout and measure inside runCatching, so an exception thrown there is dropped
 * and that pass ends early instead of crashing. Both overrides are final, so subclasses cannot
 * remove the guard.
 */
package com.raldanor.musicplayer.ui.widget

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * 捕获 RecyclerView 布局和测量时抛出的异常
 */
open class CatchRecyclerView(context: Context) : RecyclerView(context) {
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        kotlin.runCatching {
            super.onLayout(changed, l, t, r, b)
        }
    }

    final override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        kotlin.runCatching {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
