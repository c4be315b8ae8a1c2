package app.util4

import android.content.Context
import android.graphics.Bitmap
import app.ads.CommonUtils
import app.compose.dpIntToPx
import app.compose.encodeUriOrNone
import app.compose.formatSizeMb
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.compose.isIndiaLocale
import app.intent2.formatTimeAuto
import app.music.ui.UIAudioInfo
import app.render.isNetworkAvailable
import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import app.ads.Defaults
import app.checks.Preconditions
import app.common.Helper
import app.context.AppContext
import app.graphics.OutlineShape
import app.graphics.ShadowDefaults
import app.graphics.Shapes
import app.ignorepath.AppPreferences
import app.layout.OffsetCalculator
import app.dallezo.DalleZoApi
import app.math.Complex
import app.saved.rememberSaved
import app.state.LocalStateRegistry
import app.state.StateHolder
import app.text.LinkTag
import app.text.RangeUtils
import app.text.RichText
import app.text.TextSpans
import com.mbridge.msdk.activity.a_2
import coroutines.CompletionHandlerAdapter
import coroutines.CompletionHandlerBase
import coroutines.internal.ContinuationWrapper
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier as JModifier
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.math.pow
import kotlin.reflect.KClass
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import serialization.EnumDataSerializer
import serialization.TypeAnnotation
import serialization.core.DataSerializer
import serialization.core.PolymorphicDataSerializer
import serialization.core.PolymorphicType
import serialization.core.SerializableWith

open class AppUtils : Helper {
    companion object {
        @JvmStatic
        @Composable
        fun rememberViewState(): StateHolder {
            // parentRegistry is set again on every composition, so the holder always follows the
            // current LocalStateRegistry.
            val holder = rememberSaved(saver = StateHolder.saver, init = { StateHolder() })
            holder.parentRegistry = LocalStateRegistry.current
            return holder
        }

        /**
         * clip defaults to whether elevation is positive, so passing only a positive elevation
         * also clips to shape.
         */
        @JvmStatic
        fun Modifier.graphicsShadow(
            elevation: Float,
            shape: OutlineShape = Shapes.rectangle,
            clip: Boolean = elevation.compareTo(0f) > 0,
            ambientColor: Long = ShadowDefaults.color,
            spotColor: Long = ShadowDefaults.color
        ): Modifier {
            // Without elevation and without clipping no layer is needed.
            return if (elevation.compareTo(0f) > 0 || clip) {
                then(ShadowGraphicsLayerElement(elevation, shape, clip, ambientColor, spotColor))
            } else {
                this
            }
        }

        @JvmStatic
        fun substringByRange(range: Long, text: CharSequence): String {
            return (text.subSequence(TextSpans.min(range), TextSpans.max(range))).toString()
        }

        /**
         * Returns the block's own result or COROUTINE_SUSPENDED; in the latter case the caller is
         * resumed later through the wrapped continuation.
         */
        @JvmStatic
        suspend fun runWithContext(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend (Any?) -> Any?
        ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = DalleZoApi.after(context, countOrElement)
            try {
                val wrappedContinuation = ContinuationWrapper(continuation, context)
                block.startCoroutineUninterceptedOrReturn(value, wrappedContinuation)
            } finally {
                // Runs as soon as the block returns, throws or first suspends, so the value from
                // DalleZoApi.after is always handed back to getDrop before control leaves.
                DalleZoApi.getDrop(context, oldValue)
            }
        }

        /**
         * Stores the value clamped to [0, 1] and returns 1, or stores NaN and returns 0. The
         * 1.05e-6 tolerance absorbs rounding: 1.0000005f stores 1.0 and returns 1, while 1.01f or
         * -0.5f store NaN. A NaN input passes both bound checks, is stored as NaN and returns 0.
         */
        @JvmStatic
        fun clampAndStore(value: Float, values: FloatArray, index: Int): Int {
            var clampedValue = if (value < 0.0f) 0.0f else value
            if (clampedValue > 1.0f) {
                clampedValue = 1.0f
            }
            // Values noticeably outside [0, 1] are marked as invalid.
            if (abs(clampedValue - value) > 1.05E-6f) {
                clampedValue = Float.NaN
            }
            values[index] = clampedValue
            return if (clampedValue.isNaN()) 0 else 1
        }

        /**
         * sRGB encoding: a linear segment at or below 0.0031308, otherwise 1.055·v^(1/2.4) −
         * 0.055, computed in double. Example: 0.5 gives about 0.735.
         */
        @JvmStatic
        fun linearToSrgb(v: Float): Float {
            return if (v <= 0.0031308f) {
                v * 12.92f
            } else {
                (1.0549999475479126 * v.toDouble().pow(0.4166666567325592) - 0.054999999701976776).toFloat()
            }
        }

        /**
         * Inverse of linearToSrgb: 0.5 gives about 0.214. Inputs at or below 0.04045, negative
         * ones included, use the linear segment.
         */
        @JvmStatic
        fun srgbToLinear(v: Float): Float {
            return if (v <= 0.04045f) {
                v / 12.92f
            } else {
                ((v + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        /** Packs a start (high 32 bits) and an end (low 32 bits) into one value. */
        @JvmStatic
        infix fun Int.packRange(end: Int): Long {
            // Both ends must be non-negative; start may still exceed end, since no ordering is
            // enforced here.
            if (!(this >= 0 && end >= 0)) {
                Preconditions.fail("start and end cannot be negative. [start: $this, end: $end]")
            }
            // Masking end keeps its sign bits out of the high half; 3 packRange 7 gives
            // 0x0000000300000007.
            return (this.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun appContext(): Context {
            return AppContext.getAppContext()
        }

        @JvmStatic
        fun logError(message: String?, exception: Exception?) {
            if (Defaults.defaultFlag) {
                TextUtils.isEmpty(message)
            }
            Log.e("OMIDLIB", message, exception)
        }

        /**
         * Each Long holds two Float bit patterns, one in the low and one in the high 32 bits; the
         * result is the smaller of the two dest/src ratios. Example: src (high 100, low 50) and
         * dest (high 200, low 50) give min(2, 1) = 1. A zero half in srcSize gives Infinity, or
         * NaN when the dest half is zero too, and minOf returns NaN if either ratio is NaN.
         */
        @JvmStatic
        fun minRatio(srcSize: Long, destSize: Long): Float {
            val startRatio = Float.fromBits((destSize and 0xFFFFFFFFL).toInt()) / Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
            val endRatio = Float.fromBits((destSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
            return minOf(startRatio, endRatio)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun StringBuilder.appendTo(value: Any?, transform: ((Any?) -> CharSequence)?) {
            val element = if (transform != null) {
                transform(value)
            } else {
                if (value != null && value !is CharSequence) {
                    if (value is Char) {
                        append(value)
                        return
                    } else {
                        append(value.toString())
                        return
                    }
                }
                value as CharSequence?
            }
            append(element)
        }

        @JvmStatic
        fun measureOffset(
            approachWidth: Int,
            measurable: Int,
            leftFraction: Int,
            rightFraction: Int,
            topFraction: Int,
            bottomFraction: Int,
            alignment: OffsetCalculator,
            measured: Int
        ): Float {
            // Argument order differs from parameter order: calculate receives approachWidth,
            // rightFraction, measurable, leftFraction, and the result is topFraction minus its
            // value.
            return topFraction.toFloat() - alignment.calculate(approachWidth, rightFraction, measurable, leftFraction)
        }

        @JvmStatic
        fun CoroutineContext.cancelJob(cause: CancellationException?) {
            // Does nothing when the context holds no Job.
            this[Job]?.cancel(cause)
        }

        @JvmStatic
        suspend fun Job.awaitJob() {
            // Cancelling first means join waits for the cancelled job to finish rather than for
            // its normal completion.
            cancel(null)
            join()
        }

        /**
         * Clamps both ends of the packed range into [0, this], with the receiver as upper bound.
         * Example: 5 coerceRange (2 packRange 9) gives 2 packRange 5. The same Long comes back
         * when no end moved. A negative receiver pushes both ends below zero, which packRange
         * rejects.
         */
        @JvmStatic
        infix fun Int.coerceRange(range: Long): Long {
            val rangeStart = (range shr 32).toInt()
            var constrainedStart = if (rangeStart < 0) 0 else rangeStart
            if (constrainedStart > this) {
                constrainedStart = this
            }
            val rangeEnd = TextSpans.end(range)
            var constrainedEnd = if (rangeEnd < 0) 0 else rangeEnd
            if (constrainedEnd > this) {
                constrainedEnd = this
            }
            if (constrainedStart == rangeStart && constrainedEnd == rangeEnd) {
                return range
            }
            return constrainedStart packRange constrainedEnd
        }

        @JvmStatic
        fun complexSqrt(x: Double): Complex {
            // Negative input gives a purely imaginary root: -4.0 gives 0 + 2i. NaN is not below
            // zero and yields a NaN real part.
            return if (x < 0.0) {
                Complex(0.0, Math.sqrt(abs(x)))
            } else {
                Complex(Math.sqrt(x), 0.0)
            }
        }

        /**
         * Looks up the serializer of a class: enums, interfaces, the companion,
         * objects, named companions and generated serializers in that order.
         */
        @JvmStatic
        fun findSerializer(
            ksClass: KClass<*>,
            vararg typeArgs: DataSerializer<*>
        ): DataSerializer<*>? {
            val clazz = ksClass.java
            // Enums are handled here only when neither annotation asks for another serializer;
            // annotated enums fall through to the lookups below.
            if (clazz.isEnum && clazz.getAnnotation(SerializableWith::class.java) == null && clazz.getAnnotation(PolymorphicType::class.java) == null) {
                @Suppress("UNCHECKED_CAST")
                return EnumDataSerializer(clazz.getCanonicalName(), clazz.getEnumConstants() as Array<Enum<*>>)
            }
            if (clazz.isInterface()) {
                val serializableAnnotation = clazz.getAnnotation(SerializableWith::class.java)
                // An interface whose SerializableWith names any serializer other than
                // PolymorphicDataSerializer skips this shortcut and goes on to the companion
                // lookup.
                val polymorphicSerializer = if (serializableAnnotation != null && serializableAnnotation.with != PolymorphicDataSerializer::class) {
                    null
                } else {
                    PolymorphicDataSerializer(clazz.kotlin)
                }
                if (polymorphicSerializer != null) {
                    return polymorphicSerializer
                }
            }
            var companionInstance: Any? = null
            // Any failure reading the Companion field, its absence included, is treated as no
            // companion.
            try {
                val companionField = clazz.getDeclaredField("Companion")
                companionField.setAccessible(true)
                companionInstance = companionField.get(null)
            } catch (e: Throwable) {
                companionInstance = null
            }
            var companionSerializer = if (companionInstance == null) {
                null
            } else {
                // Only the companion and named-companion paths forward typeArgs; the object and
                // generated-serializer paths ignore them.
                findSerializerMethod(companionInstance, *typeArgs)
            }
            if (companionSerializer == null) {
                val canonicalName = clazz.getCanonicalName()
                // Classes without a canonical name, such as anonymous or local ones, and java. or
                // kotlin. classes are never searched for an INSTANCE field.
                if (canonicalName != null && !canonicalName.startsWith("java.") && !canonicalName.startsWith("kotlin.")) {
                    // An object exposes its single instance through a static INSTANCE field.
                    val instanceField = clazz.getDeclaredFields().singleOrNull { field ->
                        field.getName() == "INSTANCE" && field.getType() == clazz && JModifier.isStatic(field.getModifiers())
                    }
                    if (instanceField != null) {
                        val instance = instanceField.get(null)
                        // getMethods lists public methods only, and the return type must be
                        // exactly DataSerializer, not a subtype.
                        val serializerMethod = clazz.getMethods().singleOrNull { method ->
                            method.getName() == "serializer" && method.getParameterTypes().isEmpty() && method.getReturnType() == DataSerializer::class.java
                        }
                        if (serializerMethod != null) {
                            val methodResult = serializerMethod.invoke(instance)
                            if (methodResult is DataSerializer<*>) {
                                return methodResult
                            }
                        }
                    }
                    companionSerializer = null
                }
                if (companionSerializer == null) {
                    var typeAnnotationClass: Class<*>? = null
                    // Only the first nested class carrying TypeAnnotation is used; its simple name
                    // is taken as the name of the static field holding the instance.
                    for (aClass in clazz.getDeclaredClasses()) {
                        if (aClass.getAnnotation(TypeAnnotation::class.java) != null) {
                            typeAnnotationClass = aClass
                            break
                        }
                    }
                    var fieldInstance: Any? = null
                    if (typeAnnotationClass != null) {
                        val simpleName = typeAnnotationClass.getSimpleName()
                        try {
                            val field2 = clazz.getDeclaredField(simpleName)
                            field2.setAccessible(true)
                            fieldInstance = field2.get(null)
                        } catch (e2: Throwable) {
                            fieldInstance = null
                        }
                    }
                    companionSerializer = if (fieldInstance == null) {
                        null
                    } else {
                        findSerializerMethod(fieldInstance, *typeArgs)
                    }
                    if (companionSerializer == null) {
                        try {
                            // Only NoSuchFieldException is caught here; other reflection failures
                            // reach the caller.
                            val generatedSerializerClass = clazz.getDeclaredClasses().singleOrNull { aClass2 ->
                                aClass2.getSimpleName() == "\$serializer"
                            }
                            val generatedSerializerInstance = generatedSerializerClass?.getField("INSTANCE")?.get(null)
                            companionSerializer = if (generatedSerializerInstance is DataSerializer<*>) {
                                generatedSerializerInstance
                            } else {
                                null
                            }
                        } catch (e3: NoSuchFieldException) {
                            companionSerializer = null
                        }
                        if (companionSerializer == null) {
                            // Last resort: a class marked PolymorphicType, or whose
                            // SerializableWith names PolymorphicDataSerializer, gets a polymorphic
                            // serializer; anything else yields null.
                            val hasPolymorphicAnnotation = if (clazz.getAnnotation(PolymorphicType::class.java) != null) {
                                true
                            } else {
                                val serializableAnnotation2 = clazz.getAnnotation(SerializableWith::class.java)
                                serializableAnnotation2 != null && serializableAnnotation2.with == PolymorphicDataSerializer::class
                            }
                            return if (!hasPolymorphicAnnotation) {
                                null
                            } else {
                                PolymorphicDataSerializer(clazz.kotlin)
                            }
                        }
                    }
                }
            }
            return companionSerializer
        }

        @JvmStatic
        fun findSerializerMethod(
            typeAnnotation: Any,
            vararg typeArgs: DataSerializer<*>
        ): DataSerializer<*>? {
            try {
                // The looked-up signature takes one parameter per type argument, each declared
                // exactly as DataSerializer, and only methods declared on the receiver's own class
                // are found.
                val methodArgTypes: Array<Class<*>> = if (typeArgs.isEmpty()) {
                    arrayOf()
                } else {
                    Array(typeArgs.size) { DataSerializer::class.java }
                }
                val serializerMethod = typeAnnotation.javaClass.getDeclaredMethod("serializer", *methodArgTypes)
                val result = serializerMethod.invoke(typeAnnotation, *typeArgs)
                return if (result is DataSerializer<*>) result else null
            } catch (e: NoSuchMethodException) {
                // A missing serializer method means null, not an error.
                return null
            } catch (e: InvocationTargetException) {
                val cause = e.cause
                if (cause != null) {
                    // The target's cause is wrapped again so its message surfaces, falling back to
                    // the outer message when the cause has none.
                    throw InvocationTargetException(cause, cause.message ?: e.message)
                }
                throw e
            }
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun CoroutineContext.ensureJobActive() {
            val job = this[Job]
            // A completed Job, or a lazy one not yet started, also counts as inactive and throws
            // here.
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
        }

        @JvmStatic
        fun intEquals(value1: Int, value2: Int): Boolean {
            return value1 == value2
        }

        /** Blends two ARGB colors; the color channels are blended in linear light. */
        @JvmStatic
        fun lerpColor(fraction: Float, colorArgb1: Int, colorArgb2: Int): Int {
            // Equal colors short-circuit, so any fraction returns the input unchanged.
            if (colorArgb1 == colorArgb2) return colorArgb1
            val alpha1 = (colorArgb1 shr 24 and 255) / 255.0f
            val red1 = srgbToLinear((colorArgb1 shr 16 and 255) / 255.0f)
            val green1 = srgbToLinear((colorArgb1 shr 8 and 255) / 255.0f)
            val blue1 = srgbToLinear((colorArgb1 and 255) / 255.0f)
            val red2 = srgbToLinear((colorArgb2 shr 16 and 255) / 255.0f)
            val green2 = srgbToLinear((colorArgb2 shr 8 and 255) / 255.0f)
            val blue2 = srgbToLinear((colorArgb2 and 255) / 255.0f)
            // Alpha is used as stored; only red, green and blue go through srgbToLinear and back.
            val alpha = a_2.b((colorArgb2 shr 24 and 255) / 255.0f, alpha1, fraction, alpha1)
            val red = a_2.b(red2, red1, fraction, red1)
            val green = a_2.b(green2, green1, fraction, green1)
            val blue = a_2.b(blue2, blue1, fraction, blue1)
            // Alpha 255 shifted by 24 lands in the sign bit, which is expected for ARGB Ints.
            return (Math.round(alpha * 255.0f) shl 24) or
                (Math.round(linearToSrgb(red) * 255.0f) shl 16) or
                (Math.round(linearToSrgb(green) * 255.0f) shl 8) or
                Math.round(linearToSrgb(blue) * 255.0f)
        }

        @JvmStatic
        fun CoroutineContext.requireJob(): Job {
            return this[Job] ?: throw IllegalStateException("Current context doesn't contain Job in it: $this")
        }

        @JvmStatic
        fun getIgnoreVideoDuration(): Long {
            return AppPreferences.prefs().getLong("key_ignore_duration_video", AppPreferences.ignoreDurationDefault)
        }

        @JvmStatic
        fun defaultIndices(): List<Int> {
            return listOf(0, 2)
        }

        @JvmStatic
        fun hasAnnotatedSpan(text: RichText): Boolean {
            val length = text.length
            // Only annotations whose item is a LinkTag and that intersect [0, length] count; a
            // null annotation list gives false.
            val annotations = text.annotations
            if (annotations != null) {
                val size = annotations.size
                for (i in 0 until size) {
                    val annotatedSpan = annotations[i]
                    if (annotatedSpan.item is LinkTag && RangeUtils.intersects(0, length, annotatedSpan.start, annotatedSpan.end)) {
                        return true
                    }
                }
                return false
            }
            return false
        }

        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun Job.invokeOnJobCompletion(
            onCancelling: Boolean = false,
            invokeImmediately: Boolean = true,
            handler: CompletionHandlerBase
        ) = if (this is kotlinx.coroutines.JobSupport) {
            T(onCancelling, invokeImmediately, handler)
        } else {
            invokeOnCompletion(onCancelling, invokeImmediately, CompletionHandlerAdapter(handler))
        }

        @JvmStatic
        fun isJobActive(context: CoroutineContext): Boolean {
            // A context without a Job counts as active.
            return context[Job]?.isActive ?: true
        }

        @JvmStatic
        fun isOpenDurationVideo(): Boolean {
            return AppPreferences.prefs().getBoolean("key_is_open_duration_video", AppPreferences.openDurationVideoDefault)
        }

        /**
         * Only the play_style directory is created; the returned file may not exist yet.
         */
        @JvmStatic
        fun getPlayStyleBgFile(): File {
            val cacheDir = AppContext.getAppContext().getCacheDir()
            val playStyleDir = File(cacheDir, "play_style")
            if (!playStyleDir.exists()) {
                playStyleDir.mkdirs()
            }
            return File(playStyleDir, "play_style_bg.webp")
        }

        /**
         * Shares the play_style cache directory with getPlayStyleBgFile.
         */
        @JvmStatic
        fun getPlayStyleContentFile(): File {
            val cacheDir = AppContext.getAppContext().getCacheDir()
            val playStyleDir = File(cacheDir, "play_style")
            if (!playStyleDir.exists()) {
                playStyleDir.mkdirs()
            }
            return File(playStyleDir, "play_style_content.webp")
        }

        val playStyleBgFile: File
            @JvmName("playStyleBgFile") get() = getPlayStyleBgFile()

        val playStyleContentFile: File
            @JvmName("playStyleContentFile") get() = getPlayStyleContentFile()

        val appContext: Context
            @JvmName("applicationContext") get() = AppContext.getAppContext()

        @JvmStatic
        fun getString(resId: Int, vararg args: Any): String {
            val context = AppContext.getAppContext()
            return if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
        }

        /** Runs the block on the main thread and returns its result. */
        suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        suspend fun <T> runOnUi(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

        /** Runs the block off the main thread, on the IO dispatcher. */
        suspend fun <T> runSuspending(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

        @JvmStatic
        fun log(tag: String, message: String?) {
            Log.d(tag, message.toString())
        }

        @JvmStatic
        fun logDebug(tag: String, message: String?) {
            Log.d(tag, message.toString())
        }

        @JvmStatic
        fun logError(tag: String, message: String?) {
            Log.e(tag, message.toString())
        }

        @JvmStatic
        fun logEvent(eventName: String) = AnalyticsEvents.logEvent(eventName)

        @JvmStatic
        fun toast(message: String) = app.util.toast(message)

        @JvmStatic
        fun dpToPx(dp: Int): Int = dpIntToPx(dp)

        @JvmStatic
        fun toPx(dp: Int): Int = dpIntToPx(dp)

        @JvmStatic
        fun dp(dp: Int): Int = dpIntToPx(dp)

        /** mm:ss below an hour, HH:mm:ss from an hour on. */
        @JvmStatic
        fun formatTime(millis: Long): String = millis.formatTimeAuto()

        @JvmStatic
        fun formatSize(size: Long): String = formatSizeMb(size)

        /** Encodes one route segment; an empty string becomes "none", as routes need a segment. */
        @JvmStatic
        fun encode(text: String): String = text.encodeUriOrNone()

        @JvmStatic
        fun generateId(): String = AppPreferences.generateId()

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean = context.isNetworkAvailable()

        @JvmStatic
        fun isQuickNetwork(context: Context): Boolean = app.render.isQuickNetwork(context)

        @JvmStatic
        fun getNetworkType(context: Context): String = app.render.getNetworkType(context)

        @JvmStatic
        fun createUploadPath(suffixHint: String): String = app.render.createUploadPath(suffixHint)

        @JvmStatic
        fun readApkChannel(apkFile: File): String? = app.render.readChannelFromApk(apkFile)

        @JvmStatic
        fun toAudioItem(info: AudioInfo): UIAudioInfo = app.render.toAudioItem(info)

        /** Icons and styles have an "_in" variant for India. */
        @JvmStatic
        fun useInVariant(): Boolean = isIndiaLocale()

        @JvmStatic
        fun getMinVideoDuration(): Long = AppPreferences.getVideoIgnoreDuration()

        @JvmStatic
        fun isShowAllVideos(): Boolean = !AppPreferences.isOpenDurationVideo

        /** No size limit: videos of any size are listed. */
        @JvmStatic
        fun getMinVideoSize(): Long = 0L

        @JvmStatic
        @JvmOverloads
        fun saveBitmap(
            file: File,
            bitmap: Bitmap,
            format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
            quality: Int = 100
        ): Boolean = CommonUtils.saveBitmap(file, bitmap, format, quality)

        @JvmStatic
        fun getCover(info: AudioInfo): String = info.getDisplayPath()

        @JvmStatic
        fun formatTitle(info: AudioInfo): String = info.getDisplayTitle()

        @JvmStatic
        fun formatDesc(info: AudioInfo): String = info.getAlbumOrDefault()

        @JvmStatic
        fun getSearchTitle(info: AudioInfo, default: String): String = info.getDisplayTitle(default)

        @JvmStatic
        fun getSearchArtist(info: AudioInfo, default: String): String = info.getAlbumOrDefault(default)

        @JvmStatic
        fun coverUrl(playlist: Playlist): String = playlist.cover
    }
}
