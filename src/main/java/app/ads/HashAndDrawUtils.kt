/*
 * Holds two unrelated helpers: one returns a SHA-1 hex digest of a string, and the other walks a
 * MultiParagraph's h list, calling p on each entry's a with the given canvas and styling, then
 * passing 0 and that entry's height to canvas.i.
 */
package app.ads

import java.math.BigInteger
import java.security.MessageDigest

internal object HashAndDrawUtils {
    fun sha1Hex(input: String): String {
        val digit = MessageDigest.getInstance("SHA-1").digest(input.toByteArray())
        // The width is twice the digest length, so a 20-byte SHA-1 yields "%040x" and leading zero
        // bytes stay as zeros. BigInteger(1, …) reads the bytes as a positive number.
        return String.format("%0${(digit.size shl 1)}x", BigInteger(1, digit))
    }

    fun drawChildren(
        container: androidx.compose.ui.text.MultiParagraph,
        canvas: androidx.compose.ui.graphics.Canvas,
        drawContext: androidx.compose.ui.graphics.Brush,
        applayer: Float,
        compositingStrategy: androidx.compose.ui.graphics.Shadow,
        parent: androidx.compose.ui.text.style.TextDecoration,
        densty: androidx.compose.ui.graphics.drawscope.DrawStyle,
        childCount: Int
    ) {
        for (childIndex in container.h.indices) {
            // The cast throws ClassCastException if any entry is not a ParagraphInfo, and this
            // stops the loop partway.
            val child = container.h[childIndex] as androidx.compose.ui.text.ParagraphInfo
            child.a.p(
                canvas,
                drawContext,
                applayer,
                compositingStrategy,
                parent,
                densty,
                childCount
            );
            canvas.i(0.0f, child.a.height)
        }
    }
}
