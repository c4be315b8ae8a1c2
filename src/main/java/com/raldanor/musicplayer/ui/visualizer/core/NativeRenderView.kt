/*
 * Lets a Renderer paint into a View. setRender installs the renderer and schedules a redraw. Each
 * draw first feeds it the view bounds and the buffer that matches its data type, then has it draw
 * on the canvas. Assigning waveformData or fftData does not redraw by itself.
 */
package com.raldanor.musicplayer.ui.visualizer.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.visualizer.Renderer

/**
 * A sub-class of View implemented to render natively.
 */
internal class NativeRenderView : View {
    private val bounds = Rect()

    var waveformData: ByteArray? = null
    var fftData: ByteArray? = null

    private var render: Renderer? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(context, attrs, defStyleAttr)

    fun setRender(render: Renderer) {
        this.render = render
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Until the first size change this rect is empty, so an update made before then receives
        // zero size.
        bounds.set(0, 0, w, h)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        val render = render
        if (render != null) {
            // The ordinal of the renderer's data type picks the buffer it is fed.
            when (render.dataType().ordinal) {
                0 -> waveformData?.let {
                    render.update(bounds, it)
                }
                1 -> fftData?.let {
                    render.update(bounds, it)
                }
            }
        }

        this.render?.draw(canvas)
    }
}
