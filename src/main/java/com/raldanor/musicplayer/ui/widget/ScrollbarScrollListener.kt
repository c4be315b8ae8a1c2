/*
 * Keeps a scrollbar thumb in step with a RecyclerView's vertical scroll. Scroll events map the
 * list's scrolled fraction onto the thumb track, storing the track length in maxOffset and the
 * thumb position through setScrollbarOffset, except while a drag is flagged. State changes set
 * isScrollInProgress only while scrolling with the thumb below the top.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppUtils
import kotlin.jvm.internal.Ref
import common.ScrollbarDimens

class ScrollbarScrollListener(
    private val isDrag: Ref.BooleanRef,
    private val maxOffset: Ref.IntRef,
    private val offsetY: MutableState<Float>,
    private val isScrollInProgress: MutableState<Boolean>,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        isScrollInProgress.value = newState != RecyclerView.SCROLL_STATE_IDLE && getScrollbarOffset(offsetY) > 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!isDrag.element) {
            val scrollRange = recyclerView.computeVerticalScrollRange()
            val scrollExtent = recyclerView.computeVerticalScrollExtent()
            // Example: range 2000, extent 500, offset 750 gives ratio 0.5; a 100 px thumb leaves a
            // 400 px track, so the thumb goes to 200.
            val ratio = (recyclerView.computeVerticalScrollOffset() / (scrollRange - scrollExtent).toDouble())
            // When the content fits in the view the ratio is not used and the thumb stays at 0.
            val offsetYValue = if (scrollRange > scrollExtent) {
                maxOffset.element = scrollExtent - AppUtils.dpToPx(ScrollbarDimens.thumbHeight)
                (ratio * maxOffset.element).toFloat()
            } else {
                0F
            }
            setScrollbarOffset(offsetY, offsetYValue)
        }
    }
}
