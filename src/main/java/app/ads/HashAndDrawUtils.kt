package app.ads

import java.math.BigInteger
import java.security.MessageDigest

internal object HashAndDrawUtils {
    fun sha1Hex(input: String): String {
        // Kotlin's toByteArray encodes the string as UTF-8.
        val digit = MessageDigest.getInstance("SHA-1").digest(input.toByteArray())
        // Pads to two hex digits per byte so leading zeros survive: SHA-1's 20 bytes give 40
        // characters.
        return String.format("%0${(digit.size shl 1)}x", BigInteger(1, digit))
    }

    fun drawChildren(
        container: m2.m_2,
        canvas: j1.m0_2,
        drawContext: j1.k0_2,
        applayer: Float,
        compositingStrategy: j1.y1_2,
        parent: x2.i_2,
        densty: l1.g_2,
        childCount: Int
    ) {
        for (childIndex in container.h.indices) {
            // Every entry in h must be an m2.r_2, or this cast throws.
            val child = container.h[childIndex] as m2.r_2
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
