package app.cipher

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

internal object RenderPaints {
    /** Clears a canvas to transparent before a frame is drawn. */
    val gPaintClear = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
}
