package app.albeza

import app.compose.dpIntToPx
import app.compose.dpToPx

/** Pixels of a dp size, as the renders' Float and Int geometry takes them. */
internal fun Float.dpToPxF(): Float = dpToPx(this).toFloat()

internal fun Int.dpToPxInt(): Int = dpIntToPx(this)
