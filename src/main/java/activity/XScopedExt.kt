package activity

import android.app.PendingIntent
import android.content.IntentSender
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.config5.AppInfo
import app.ui.widget.SingleChoiceItem
import app.compose.logInfoIfEnabled
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.internal.JsonEncodingException
import app.logging.Logger
import personalise.ItemCallbackAdapter
import personalise.PreviewFileDownload
import app.ui.widget.id

@ReadOnlyComposable
@Composable
internal fun currentResources(): Resources {
    // 读取配置，使配置变化时重组
    LocalConfiguration.current
    return LocalContext.current.resources
}

@Composable
internal fun Modifier.scrollableModifier(
    state: androidx.compose.foundation.gestures.ScrollableState,
    orientation: androidx.compose.foundation.gestures.Orientation,
    enabled: Boolean,
    reverseScrolling: Boolean,
    flingBehavior: androidx.compose.foundation.gestures.FlingBehavior?,
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSourceImpl?,
    spec: f0.n_2? = null
): Modifier {
    val context = LocalContext.current
    val config = androidx.compose.foundation.OverscrollConfiguration_androidKt.a_5.current
    val overscrollEffect: androidx.compose.foundation.OverscrollEffect = if (config != null) {
        remember(context, config) { androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect(context, config) }
    } else {
        x.k1_2.a
    }
    val modifier = then(if (orientation == androidx.compose.foundation.gestures.Orientation.Vertical) androidx.compose.foundation.ClipScrollableContainerKt.c else androidx.compose.foundation.ClipScrollableContainerKt.b)
        .then(overscrollEffect.d())
    val layoutDirection = androidx.compose.ui.platform.CompositionLocalsKt.n_3.current
    // The passed flag is the inverse of reverseScrolling, inverted again for horizontal RTL.
    // Vertical with reverseScrolling false passes true; horizontal RTL passes false.
    val reverseDirection = !reverseScrolling
    // RTL 下水平方向的滚动方向相反
    return androidx.compose.foundation.gestures.ScrollableKt.b(
        modifier,
        state,
        orientation,
        overscrollEffect,
        enabled,
        if (layoutDirection == androidx.compose.ui.unit.LayoutDirection.Rtl && orientation != androidx.compose.foundation.gestures.Orientation.Vertical) !reverseDirection else reverseDirection,
        flingBehavior,
        interactionSource,
        spec
    )
}

internal fun kotlinx.serialization.json.internal.AbstractJsonLexer.throwNonFiniteNumber(result: Number): Nothing {
    kotlinx.serialization.json.internal.AbstractJsonLexer.n(
        this,
        "Unexpected special floating-point value $result. By default, non-finite floating point values are prohibited because they do not conform JSON specification",
        0,
        "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
        2
    )
}

internal fun kotlinx.serialization.json.internal.AbstractJsonLexer.failTrailingComma(entity: String): Nothing {
    m(
        a - 1,
        "Trailing comma before the end of JSON $entity",
        "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them."
    )
}

/**
 * Inputs shorter than 200 chars are returned whole. With index -1 only the last 60 chars are kept,
 * e.g. length 250 gives "....." + chars 190..249.
 */
internal fun abbreviateSequence(index: Int, sequence: CharSequence): CharSequence {
    if (sequence.length < 200) return sequence
    if (index == -1) {
        val tailSize = sequence.length - 60
        if (tailSize <= 0) return sequence
        return "....." + sequence.subSequence(tailSize, sequence.length).toString()
    }

    // If we have offset, let's try to use the same window and do not underflow
    val mb = index - 30
    val me = index + 30
    val msg1 = if (mb <= 0) { ""
    } else {
        "....."
    }
    val msg2 = if (me >= sequence.length) { ""
    } else {
        "....."
    }
    // The window is clamped to [0, length]. With index 100 in 250 chars this yields chars 70..129
    // with "....." on both sides. With index 10 the start clamps to 0 and no leading "....." is
    // added.
    return StringBuilder(msg1).append(sequence.subSequence(if (mb < 0) 0 else mb, if (me > sequence.length) sequence.length else me).toString())
        .append(msg2).toString()
}

internal fun requireSegment(value: Any?): kotlinx.coroutines.internal.Segment {
    // The marker is compared by identity, so an equal but distinct object is not treated as empty.
    if (value === d7.r_2.b) {
        error("Does not contain segment")
    }
    return value as kotlinx.coroutines.internal.Segment
}

internal fun isEmptyMarker(value: Any?): Boolean {
    return value === d7.r_2.b
}

/**
 * NaN fails every comparison and lands in 5, as do values >= 1. Negative values land in 1.
 * Example: 0.3 gives 2.
 */
fun Float.floatBucket(): Int = when {
    this == 0f -> 0          // 值为0 时，就分在0 区间
    toDouble() < 0.25 -> 1
    toDouble() < 0.5 -> 2
    toDouble() < 0.75 -> 3
    this < 1f -> 4
    else -> 5
}

/**
 * 检测 4x4 矩阵是否为单位矩阵。
 */
fun isIdentityMatrix(values: FloatArray): Boolean {
    // Short arrays return false instead of indexing out of bounds. Elements past index 15 are
    // ignored.
    if (values.size < 16) return false
    return values[0] == 1f && values[1] == 0f && values[2] == 0f && values[3] == 0f &&
           values[4] == 0f && values[5] == 1f && values[6] == 0f && values[7] == 0f &&
           values[8] == 0f && values[9] == 0f && values[10] == 1f && values[11] == 0f &&
           values[12] == 0f && values[13] == 0f && values[14] == 0f && values[15] == 1f
}

/**
 * 将 Float 对打包到 Long 的高低 32 位中。
 */
internal fun packFloats(high: Float, low: Float): Long {
    val highBits = java.lang.Float.floatToRawIntBits(high).toLong()
    val lowBits = java.lang.Float.floatToRawIntBits(low).toLong()
    // The mask drops the sign extension from toLong. Without it, low = -1f (bits 0xBF800000) would
    // become 0xFFFFFFFFBF800000 and overwrite the high half.
    return (highBits shl 32) or (lowBits and 0xFFFFFFFFL)
}

internal fun nonFiniteMessage(number: Number, key: String, output: String): String =
    "Unexpected special floating-point value $number with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
        "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
        "Current output: ${abbreviateSequence(-1, output)}"

internal fun nonFiniteEncodingException(output: String, value: Number): JsonEncodingException {
    return JsonEncodingException(
        "Unexpected special floating-point value $value. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
            "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
            "Current output: ${abbreviateSequence(-1, output)}"
    )
}

internal fun invalidMapKeyException(keyDescriptor: kotlinx.serialization.descriptors.SerialDescriptor) = JsonEncodingException(
    "Value of type '${keyDescriptor.h()}' can't be used in JSON as a key in the map. " +
        "It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind}'.\n" +
        "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
)

internal fun unexpectedTokenException(position: Int, message: String): JsonDecodingException {
    // A negative position drops the offset prefix. Callers pass -1 when no offset is known.
    return JsonDecodingException(if (position >= 0) "Unexpected JSON token at offset $position: $message" else message)
}

internal fun jsonDecodingException(
    message: String,
    input: CharSequence,
    lastIndex: Int
) = unexpectedTokenException(lastIndex, "$message\nJSON input: ${abbreviateSequence(lastIndex, input)}")

fun downloadFile(
    scope: CoroutineScope,
    key: String,
    item: SingleChoiceItem,
    url: String,
    file: File,
    outputFile: File,
    onProgress: ((Long) -> Unit)?,
    onComplete: (Boolean, SingleChoiceItem) -> Unit
): Job? {
    val callback = ItemCallbackAdapter(onComplete, item)

    // Devices with 2 GB of RAM or less report failure through the callback and get no Job, so
    // callers must handle null.
    if (AppInfo.totalRamGb() <= 2f) {
        callback.invoke(false)
        logInfoIfEnabled("download fail: ram", key)
        return null
    }

    if (url.isEmpty()) {
        callback.invoke(false)
        logInfoIfEnabled("download fail: Url is empty.", key)
        return null
    }
    return scope.launch(Dispatchers.IO) {
        PreviewFileDownload(key, url, file, scope, outputFile, item, onProgress, callback)
    }
}

fun findRootNode(coordinator: androidx.compose.ui.node.NodeCoordinator): androidx.compose.ui.node.NodeCoordinator {
    var node = coordinator.m.m
    while (node.K()?.h != null) {
        node.K()?.h!!
        node = node.K()!!.h!!
    }
    return node.F.c.j1()!!
}

/**
 * 通用 Equals 方法
 */
internal inline fun equalsNullable(first: Any?, second: Any?): Boolean {
    // null equals only null; the identity check skips equals for the same instance.
    return if (first == null) {
        second == null
    } else {
        (first === second || (first == second))
    }
}

fun findItemIndex(
    itemCount: Int,
    itemProvider: LazyLayoutItemProvider,
    allowedKey: Any?
): Int {
    if (allowedKey == null) return itemCount
    if (itemProvider.a() == 0) return itemCount

    // If the key still sits at the same index, it is returned without a lookup. A null key, an
    // empty provider or an unknown key all fall back to itemCount.
    if (itemCount < itemProvider.a() && allowedKey == itemProvider.d(itemCount)) {
        // The item structure did not change, return the allowed item
        return itemCount
    }
    val newIndex = itemProvider.c(allowedKey)
    return if (newIndex != -1) {
        newIndex
    } else {
        itemCount
    }
}

private const val PENALTY_N1 = 3

/**
 * 统计行或列中连续 5 个及以上相同值的罚分。
 */
internal fun runPenalty(b_: com.google.zxing.qrcode.encoder.ByteMatrix, isHorizontal: Boolean): Int {
    var result = 0
    val iLen = if (isHorizontal) b_.c else b_.b
    val jLen = if (isHorizontal) b_.b else b_.c
    for (i in 0 until iLen) {
        var numSameBit = 0
        var prevBit: Byte = -1
        for (j in 0 until jLen) {
            // Indexing is swapped between directions, so one loop body scores both rows and
            // columns.
            val bit = if (isHorizontal) b_.a[i][j] else b_.a[j][i]
            if (bit == prevBit) {
                numSameBit++
            } else {
                if (numSameBit >= 5) {
                    result += PENALTY_N1 + (numSameBit - 5)
                }
                // numSameBit = 1 兼容后续 numSameBit++
                numSameBit = 1
                prevBit = bit
            }
        }
        // The run that reaches the end of the line is never closed inside the loop, so it is
        // scored here.
        if (numSameBit >= 5) {
            result += PENALTY_N1 + (numSameBit - 5)
        }
    }
    return result
}
