/*
 * Collects stand-alone helpers. Floats are packed into longs, with tag bits above the low 32 bits,
 * and checkSpecified rejects a long with no tag. Array helpers copy an array into a new one while
 * adding or removing key-value slots. The rest covers colour contrast, Compose modifiers and
 * string resources, a 33-bit timestamp read from a byte packet, and batched work over an
 * ArrayMap's keys.
 */
package app.ads

import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import androidx.compose.foundation.focusable as focusableModifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import app.ads.loader.ReportEvent
import java.util.NoSuchElementException

/**
 * With density 1 and font scale 1, dp, sp and px convert one to one.
 */
@JvmField
val unitSize = androidx.compose.ui.unit.Density(1f, 1f)

/**
 * A plain object compared by identity, so it equals no other value.
 */
@JvmField
val noDecision = Any()

/**
 * Returns Nothing, as do the other fail helpers, so a call can stand where any value is expected.
 */
fun failNoSuchElement(message: String): Nothing =
    throw NoSuchElementException(message)
/**
 * Puts the same raw float bits in both halves; 1f, whose raw bits are 0x3F800000, gives
 * 0x3F8000003F800000.
 */
fun packFloatPair(value: Float): Long =
    (value.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xFFFFFFFFL)
fun pathSegmentsOf(url: String): String {
    if (url.isNotEmpty()) {
        val uri = Uri.parse(if (url.startsWith("https://") || url.startsWith("http://")) url
        else "https://$url") ?: return ""
        return uri.pathSegments.joinToString("_")
    }
    return ""
}
/**
 * Needs 0 <= index <= array.size, otherwise copyInto throws. Example: inserting at index 1 turns
 * [A, B] into [A, key, value, B].
 */
fun insertTwo(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> =
    arrayOfNulls<Any>(array.size + 2).also {
        array.copyInto(it, endIndex = index)
        array.copyInto(it, index + 2, index, array.size)

        it[index] = key
        it[index + 1] = value
    }

/**
 * Drops the slots at index and index + 1, so index + 2 must not exceed the size: [A, k, v, B] at
 * index 1 becomes [A, B].
 */
fun removeTwo(index: Int, array: Array<Any?>): Array<Any?> =
    arrayOfNulls<Any>(array.size - 2).also {
        array.copyInto(it, endIndex = index)
        array.copyInto(it, index, index + 2, array.size)
    }

/**
 * Same as removeTwo but drops one slot: [A, x, B] at index 1 becomes [A, B].
 */
fun removeOne(index: Int, array: Array<Any?>): Array<Any?> =
    arrayOfNulls<Any>(array.size - 1).also {
        array.copyInto(it, endIndex = index)
        array.copyInto(it, index, index + 1, array.size)
    }

/**
 * Puts color1, at color1Alpha, over the luminance2 colour, then puts the luminance1 colour over
 * that result. Each luminance gets 0.05 added, and the larger is divided by the smaller, so the
 * result is at least 1: luminances 1 and 0 give 1.05 / 0.05 = 21.
 */
fun contrastRatio(color1: Long, color1Alpha: Float, luminance1: Long, luminance2: Long): Float {
    val compositeColor = Color(color1.toULong()).copy(alpha = color1Alpha).compositeOver(Color(luminance2.toULong()))
    val compositeLum = Color(luminance1.toULong()).compositeOver(compositeColor).luminance() + 0.05f
    val backdropLum = compositeColor.luminance() + 0.05f

    return when (compositeLum > backdropLum) {
        true -> compositeLum / backdropLum
        false -> backdropLum / compositeLum
    }
}

fun failIllegalArgument(message: String): Nothing =
    throw IllegalArgumentException(message)
/**
 * The tag sits in bits 32 to 39; packFloat(2f) gives 0x140000000, which passes, while a long with
 * only low bits set throws.
 */
fun checkSpecified(value: Long) {
    if ((value and 0xFF00000000L) == 0L) {
        throw IllegalStateException("Cannot perform operation for Unspecified type.")
    }
}

/**
 * Only clips the layer to the given shape; clearColorFilter below clips to the layer's default
 * shape.
 */
fun withColorFilter(modifier: androidx.compose.ui.Modifier, shape: androidx.compose.ui.graphics.Shape): androidx.compose.ui.Modifier =
    modifier.graphicsLayer(shape = shape, clip = true)
fun clearColorFilter(modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier =
    modifier.graphicsLayer(clip = true)
fun failIndexOutOfBounds(message: String): Nothing =
    throw IndexOutOfBoundsException(message)
/**
 * Narrows the double to a float and uses tag 0x200000000, unlike the sp, float and int packers,
 * which use 0x100000000.
 */
fun packDoubleEm(value: Double): Long = packLongFloat(0x200000000L, value.toFloat())
fun lifecycleScope(owner: androidx.lifecycle.LifecycleOwner): LifecycleCoroutineScope {
    // The lifecycle keeps one scope, made on first use and cancelled when it is destroyed.
    return owner.ownerLifecycleScope
}
fun createAction(action: String): ReportEvent =
    ReportEvent(action)
/**
 * Gives the same result as createAction.
 */
fun createEvent(action: String): ReportEvent = createAction(action)
fun packDoubleSp(value: Double): Long = packLongFloat(0x100000000L, value.toFloat())
fun packFloat(value: Float): Long = packLongFloat(0x100000000L, value)
fun packInt(value: Int): Long = packLongFloat(0x100000000L, value.toFloat())
/**
 * nextSpanTransition returns the limit when no span of that type changes in the range, so any
 * smaller position means a span is present.
 */
fun hasSpanOfType(spanned: Spanned, type: Class<*>): Boolean =
    spanned.nextSpanTransition(-1, spanned.length, type) != spanned.length
/**
 * first must be as long as second or one char longer, or require throws IllegalArgumentException;
 * "ace" and "bd" give "abcde".
 */
fun interleave(first: String, second: String): String {
    val difference = first.length - second.length

    require(difference in 0..1) { "Invalid input received" }

    return buildString(first.length + second.length) {
        repeat(first.length) { index ->
            append(first[index])
            if (second.length > index) {
                append(second[index])
            }
        }
    }
}
/**
 * The low 32 bits hold the float's raw bits, so typeBits must lie above bit 31 or it would mix
 * with them.
 */
fun packLongFloat(typeBits: Long, value: Float): Long =
    typeBits or (value.toRawBits().toLong() and 0xFFFFFFFFL)

// Reads a 33-bit timestamp from the packet at [position] when its flags allow it;
// otherwise returns -9223372036854775807L.
fun parseTimestampPacket(position: Int, expectedId: Int, packet: com.google.android.exoplayer2.util.ParsableByteArray): Long {
    packet.setPosition(position)
    // Fewer than 5 bytes cannot hold the 4-byte header and the length byte after it.
    return if (packet.bytesLeft() < 5) {
        -9223372036854775807L
    }
    else {
        // readInt reads big-endian; the checks below reject when bit 23 is set, when bits 8 to 20
        // differ from expectedId, or when bit 5 is clear.
        val header = packet.readInt()

        if ((8388608 and header) != 0) {
            -9223372036854775807L
        }
        else if (
            ((header and 2096896) shr 8) != expectedId
            || (header and 32) == 0
        ) {
            -9223372036854775807L
        }
        else if (packet.readUnsignedByte() >= 7 && packet.bytesLeft() >= 7 && (packet.readUnsignedByte() and 16) == 16) {
            // Reached only if the length byte is at least 7, 7 bytes remain after it, and the
            // flags byte has bit 4 set; && reads the flags byte only after the first two tests
            // pass, and those 7 bytes cover it and the 6 read here.
            ByteArray(6).let {
                // Bytes 0 to 3 give the upper 32 bits and the top bit of byte 4 the lowest bit,
                // for 33 bits; bytes 00 00 00 01 80 give 3.
                packet.readBytes(it, 0, 6)

                ((it[0].toLong() and 255L) shl 25
                    or ((it[1].toLong() and 255L) shl 17)
                    or ((it[2].toLong() and 255L) shl 9)
                    or ((it[3].toLong() and 255L) shl 1))
                    .let { high ->
                        (it[4].toLong() and 255L shr 7) or high
                    }
            }
        }
        else {
            -9223372036854775807L
        }
    }
}

// Passes the keys of [map] to [block] in batches of at most 999 and merges each batch back.
fun forEachChunked(map: androidx.collection.ArrayMap<Any?, Any?>, block: (androidx.collection.ArrayMap<Any?, Any?>) -> Unit) {
    // Holds one batch; 2000 keys run block on 999, then 999, then the 2 left by the final check.
    val chunk = androidx.collection.ArrayMap<Any?, Any?>(999)
    val size = map.size
    var index = 0
    var count = 0
    while (index < size) {
        // Only keys are copied, each with a null value, so block sees none of the map's values.
        chunk.put(map.keyAt(index), null)
        index++
        count++

        if (count == 999) {
            block(chunk)
            // putAll writes back whatever values block set on the batch's keys before the batch is
            // cleared for reuse.
            map.putAll(chunk as Map<Any?, Any?>)
            chunk.clear()
            count = 0
        }
    }
    if (count > 0) {
        block(chunk)
        map.putAll(chunk as Map<Any?, Any?>)
    }
}
fun setAlphaFraction(paint: TextPaint, alpha: Float) {
    var clamped = alpha
    // NaN leaves the paint's alpha unchanged.
    if (clamped.isNaN()) {
        return
    }
    if (clamped < 0.0f) {
        clamped = 0.0f
    }
    if (clamped > 1.0f) {
        clamped = 1.0f
    }

    // Scales the clamped fraction to 0..255; 0.5 gives 127.5, which Math.round makes 128.
    paint.alpha = Math.round(clamped * 255)
}
/**
 * Reads the Context from the composition's LocalContext, so it must be called during composition.
 */
fun stringResource(id: Int, composer: androidx.compose.runtime.Composer): String =
    composer.consume(LocalContext).resources.getString(id)
fun stringResourceWithArgs(id: Int, args: Array<Any?>, composer: androidx.compose.runtime.Composer): String =
    composer.consume(LocalContext).resources.getString(id, *args)
/**
 * The requester and the change observer come before focusable in the chain, so both act on the
 * focus node it adds.
 */
fun focusable(
    enabled: Boolean,
    requester: androidx.compose.ui.focus.FocusRequester,
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    onFocusChanged: (Any?) -> Unit
): androidx.compose.ui.Modifier =
    androidx.compose.ui.Modifier.focusRequester(requester)
        .onFocusChanged { onFocusChanged(it) }
        .focusableModifier(enabled, interactionSource)
