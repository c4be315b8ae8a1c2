package com.google.common.collect

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.Composer
import androidx.compose.runtime.p0_2
import androidx.compose.ui.platform.LocalContext
import app.ads.EventParamsBuilder
import app.ads.MiscUtilsKt
import app.audio.model.AudioFolderInfo
import app.compose.CommonUtilsKt
import app.log.FileUtils
import app.music.ui.UiFolderInfo
import app.storage.FileCompatAPI
import activity.XScopedExtKt
import arrays.ByteArrayHolder
import arrays.IntArrayHolder
import arrays.LongArrayHolder
import arrays.ShortArrayHolder
import com.android.billingclient.api.c_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import filter.PredicateFilter
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.serialization.SerializationException
import app.log.Logger2
import reflect.SerializerBaseClass
import serial.JsonElementFactory
import serial.JsonNullValue
import serial.JsonPrimitiveValue

class c0_2 : od.e_2<Any> {
    override fun a(componentContainer: od.s_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(componentContainer)
    }

    companion object {
        @JvmField
        var a: WeakReference<Logger2>? = null

        @JvmField
        var b: String? = null

        /** Reads a big-endian 32-bit integer from the first four bytes. */
        @JvmStatic
        fun b(data: ByteArray?): Int {
            // Masking with 0xFF stops negative bytes from sign-extending over higher bits. Bytes
            // 00 00 01 02 give 258. Throws when data is null or holds fewer than four bytes.
            return (data!![0].toInt() and 0xFF shl 24) or
                    (data[1].toInt() and 0xFF shl 16) or
                    (data[2].toInt() and 0xFF shl 8) or
                    (data[3].toInt() and 0xFF)
        }

        /** Decodes [count] bytes starting at [start] as UTF-8, or null when the array is too short. */
        @JvmStatic
        fun c(start: Int, count: Int, data: ByteArray?): String? {
            // Only the upper end is checked. Returns null when start plus count exceeds the array
            // size.
            return if (data!!.size >= start + count) {
                String(data, start, count, Charset.forName("UTF-8"))
            } else {
                null
            }
        }

        /** Compares two arrays element by element, descending into nested and primitive arrays. */
        @JvmStatic
        fun d(array1: Array<*>?, array2: Array<*>?): Boolean {
            // Also covers both arrays being null.
            if (array1 === array2) return true
            if (array1 == null || array2 == null || array1.size != array2.size) return false

            for (i in array1.indices) {
                val e1: Any? = array1[i]
                val e2: Any? = array2[i]
                // Identical references skip the deep comparison.
                if (e1 !== e2) {
                    if (e1 == null || e2 == null) return false
                    // Mismatched kinds, such as an IntArray against a LongArray, fall through to
                    // plain equals.
                    val eq: Boolean = if (e1 is Array<*> && e2 is Array<*>) d(e1, e2)
                    else if (e1 is ByteArray && e2 is ByteArray) e1.contentEquals(e2)
                    else if (e1 is ShortArray && e2 is ShortArray) e1.contentEquals(e2)
                    else if (e1 is IntArray && e2 is IntArray) e1.contentEquals(e2)
                    else if (e1 is LongArray && e2 is LongArray) e1.contentEquals(e2)
                    else if (e1 is FloatArray && e2 is FloatArray) e1.contentEquals(e2)
                    else if (e1 is DoubleArray && e2 is DoubleArray) e1.contentEquals(e2)
                    else if (e1 is CharArray && e2 is CharArray) e1.contentEquals(e2)
                    else if (e1 is BooleanArray && e2 is BooleanArray) e1.contentEquals(e2)
                    else if (e1 is ByteArrayHolder && e2 is ByteArrayHolder) e1.array.contentEquals(
                        e2.array
                    )
                    else if (e1 is ShortArrayHolder && e2 is ShortArrayHolder) e1.array.contentEquals(
                        e2.array
                    )
                    else if (e1 is IntArrayHolder && e2 is IntArrayHolder) e1.array.contentEquals(e2.array)
                    else if (e1 is LongArrayHolder && e2 is LongArrayHolder) e1.array.contentEquals(
                        e2.array
                    )
                    else e1 == e2
                    if (!eq) return false
                }
            }
            return true
        }

        /** Throws when [toIndex] exceeds [size]. */
        @JvmStatic
        fun e(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /** Debug log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun f(tag: String?, msg: String?) {
            // The logger is read once, so it cannot be cleared between the null check and the
            // call.
            val logger = h()
            // Logcat is used when h() yields null. A null message is logged as "null".
            logger?.debug(tag, msg) ?: Log.d(tag, msg.toString())
        }

        /** Error log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun g(tag: String?, msg: String?) {
            val logger2 = h()
            logger2?.error(tag, msg) ?: Log.e(tag, msg.toString())
        }

        /** Returns the registered logger, if it is still alive. */
        @JvmStatic
        fun h(): Logger2? = a?.get()

        /** Renders the stack trace of [throwable] into a string. */
        @JvmStatic
        fun i(throwable: Throwable?): String {
            val sw = StringWriter()
            val pw = PrintWriter(sw, true)
            // Throws on a null throwable.
            throwable!!.printStackTrace(pw)
            pw.flush()
            sw.flush()
            return sw.toString()
        }

        /** Info log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun j(tag: String?, msg: String?) {
            val logger2 = h()
            logger2?.info(tag, msg) ?: Log.i(tag, msg.toString())
        }

        /** Puts a boolean, or a null value, under [key]. */
        @JvmStatic
        fun k(params: EventParamsBuilder?, key: String?, value: Boolean?) {
            // A null value is written as an explicit JSON null, so the key is still present.
            params!!.put(key!!, if (value == null) JsonNullValue else JsonPrimitiveValue(value, false, null))
        }

        /** Puts a string value under [key]. */
        @JvmStatic
        fun l(params: EventParamsBuilder?, key: String, value: String?) {
            params!!.put(key, JsonElementFactory.primitive(value))
        }

        /** Copies [length] bytes starting at [start], or returns null when the range is invalid. */
        @JvmStatic
        fun m(start: Int, length: Int, data: ByteArray?): ByteArray? {
            // Zero or negative length gives null rather than an empty array. With start 2, length
            // 3 and size 5, the copy is bytes 2 to 4.
            return if (data == null || start < 0 || length <= 0 || start > data.size || start + length > data.size) {
                null
            } else {
                val result = ByteArray(length)
                System.arraycopy(data, start, result, 0, length)
                result
            }
        }

        /** Reads a big-endian 32-bit integer from the first four bytes. */
        @JvmStatic
        fun n(data: ByteArray?): Int {
            // Same decoding as b. Bytes FF FF FF FE give -2, because the top byte lands in the
            // sign bit.
            return (data!![0].toInt() and 0xFF shl 24) or
                    (data[1].toInt() and 0xFF shl 16) or
                    (data[2].toInt() and 0xFF shl 8) or
                    (data[3].toInt() and 0xFF)
        }

        /** Remembers the shimmer state for the given bounds and theme; bit 2 of [i] selects the default theme. */
        @JvmStatic
        fun o(
            bounds: er.c_2,
            shimmerTheme: er.i_2?,
            composer: Composer?,
            i: Int
        ): er.a_2 {
            composer!!.u(466348159)

            // When bit 2 of i is set, the composition-local theme replaces shimmerTheme even if
            // one was passed.
            val theme = (if ((i and 2) != 0) composer.consume(er.j_2.b) else shimmerTheme) as er.i_2

            composer.u(1265936280)
            val density = composer.consume(c2.m2_2.h_4) as y2.c_2
            val borderWidth = density.a1(theme.f)

            composer.u(1157296644)
            val invalid = composer.changed(theme)
            var brushState = composer.rememberedValue()

            // Rebuilt only on the first pass or when the theme changes. The border width is
            // captured at build time.
            if (invalid || brushState === Composer.Companion.Empty) {
                brushState = er.d_2(theme.a, theme.b, theme.c, theme.d, theme.e, borderWidth)
                composer.updateRememberedValue(brushState)
            }
            composer.I()

            val shimmerBrushState = brushState as er.d_2
            p0_2.f(shimmerBrushState, er.e_2(shimmerBrushState, null), composer)

            composer.I()
            composer.u(1234290070)
            val context = composer.consume(LocalContext) as Context
            val displayMetrics = context.resources.displayMetrics

            composer.u(511388516)
            // A change in display metrics also invalidates the bounds, because the c_3 case is
            // sized from the current screen pixels.
            val boundsInvalid = composer.changed(bounds) or composer.changed(displayMetrics)
            var calculatedBounds = composer.rememberedValue()

            if (boundsInvalid || calculatedBounds === Composer.Companion.Empty) {
                // Only the three known bounds cases are accepted. Any other value throws.
                calculatedBounds = when (bounds) {
                    er.c_2.c_3.a -> i1.d_2(
                        0.0f,
                        0.0f,
                        displayMetrics.widthPixels.toFloat(),
                        displayMetrics.heightPixels.toFloat()
                    )
                    er.c_2.a_2.a -> i1.d_2.e
                    er.c_2.b_2.a -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                composer.updateRememberedValue(calculatedBounds)
            }

            composer.I()
            val finalBounds = calculatedBounds as i1.d_2?

            composer.I()
            composer.u(1618982084)
            // The state is rebuilt when any of its three inputs changes, so a new theme, brush or
            // bounds is never ignored.
            val stateInvalid = composer.changed(theme) or composer.changed(shimmerBrushState) or composer.changed(finalBounds)
            var shimmerState = composer.rememberedValue()

            if (stateInvalid || shimmerState === Composer.Companion.Empty) {
                shimmerState = er.a_2(theme, shimmerBrushState, finalBounds)
                composer.updateRememberedValue(shimmerState)
            }

            composer.I()
            val result = shimmerState as er.a_2
            composer.I()

            return result
        }

        /** Removes matching items after [end], then every item in [start, end). */
        @JvmStatic
        fun p(list: MutableList<Any>, predicate: PredicateFilter?, start: Int, end: Int) {
            // Walks backward so removals never shift the indices still to be visited. Only indices
            // above end are tested, so the item at end is always kept. With six items, start 1 and
            // end 3, indices 5 and 4 are tested, 3 stays, then 2 and 1 are removed.
            var i = list.size - 1
            while (i > end) {
                if (predicate!!.apply(list[i])) {
                    list.removeAt(i)
                }
                i += -1
            }
            // Everything in [start, end) goes without consulting the predicate. Removing from the
            // top down keeps each index valid.
            i = end - 1
            while (i >= start) {
                list.removeAt(i)
                i += -1
            }
        }

        /** Reports the start of an audio detach job. */
        @JvmStatic
        fun q(context: Context?, sourcePath: String?, targetPath: String?, coreCount: Int) {
            val event = MiscUtilsKt.createAction("audio_detach")
            event.add("type", "start")
            event.add("source_path", sourcePath)
            event.add("result_path", targetPath)
            event.add("available_memory_size", FileUtils.getAvailableExternalStorageMb().toString())
            event.add("extend_memory_path", FileUtils.getExternalSdCardPath(context))
            event.add("suffix", FileUtils.getFileExtension(sourcePath))
            // The core count is sent as text under "core_type".
            event.add("core_type", coreCount.toString())
            event.send()
        }

        /** Throws because no serializer is registered for the subclass within the polymorphic scope. */
        @JvmStatic
        fun r(className: String?, baseClass: SerializerBaseClass): Nothing {
            // A null className means the class discriminator was missing, not that a named
            // subclass was unknown.
            val errorMessage: String = if (className == null) {
                "Class discriminator was missing and no default serializers were registered " + "in the polymorphic scope of '" + baseClass.serialName() + "'."
            } else {
                "Serializer for subclass '$className' is not found in the polymorphic scope of '${baseClass.serialName()}'.\n" +
                        "Check if class with serial name '$className' exists and serializer is registered in a corresponding SerializersModule.\n" +
                        "To be registered automatically, class '$className' has to be '@Serializable', and the base class '${baseClass.serialName()}' has to be sealed and '@Serializable'."
            }
            throw SerializationException(errorMessage)
        }

        /** Wraps a boolean result in a bundle, or returns an empty bundle for null. */
        @JvmStatic
        fun s(value: Boolean?): Bundle {
            return if (value != null) {
                Bundle().apply { putBoolean("\$rc.ret", value) }
            } else {
                // Null gives a bundle without the "$rc.ret" key. Bundle.EMPTY is a shared instance
                // and must not be written to.
                Bundle.EMPTY
            }
        }

        /** Wraps a string result in a bundle, or returns an empty bundle for null. */
        @JvmStatic
        fun t(value: String?): Bundle {
            return if (value != null) {
                c_2.a("\$rc.ret", value)
            } else {
                // Same as s: null leaves the "$rc.ret" key absent.
                Bundle.EMPTY
            }
        }

        /** Builds the UI model of a folder, resolving document URIs to readable paths and names. */
        @JvmStatic
        fun u(audioFolderInfo: AudioFolderInfo): UiFolderInfo {
            val defaultTitle = app.compose.getLocalizedString(2131953110)

            val path = audioFolderInfo.path

            var filePath: String? = if (path != null && XScopedExtKt.isDocumentUri(path)) {
                val uri = Uri.parse(path)
                FileCompatAPI.toSafeString2(uri)
            } else {
                path
            }

            var displayDetail = defaultTitle

            if (filePath != null) {
                // Converting the document URI can still yield a document URI, so it is checked
                // again here.
                if (XScopedExtKt.isDocumentUri(filePath)) {
                    // A document that cannot be read shows an empty detail instead of the default
                    // title.
                    displayDetail = XScopedExtKt.toReadableDocument(filePath)?.h() ?: ""
                } else if (filePath.isNotEmpty() && filePath.contains("/", false)) {
                    // Keeps the last path segment, so "/music/rock" gives "rock". A trailing slash
                    // gives an empty string.
                    displayDetail = filePath.substring(filePath.lastIndexOf("/") + 1)
                } else {
                    displayDetail = filePath
                }
            }

            // With no path, the default title fills both the detail and the path.
            val actualFilePath = filePath ?: defaultTitle

            return UiFolderInfo(
                displayDetail,
                actualFilePath,
                audioFolderInfo,
                ""
            )
        }

        /** Warning log through the registered logger, falling back to Logcat. */
        @JvmStatic
        fun v(tag: String?, msg: String?) {
            val logger2 = h()
            logger2?.w(tag, msg) ?: Log.w(tag, msg.toString())
        }
    }
}
