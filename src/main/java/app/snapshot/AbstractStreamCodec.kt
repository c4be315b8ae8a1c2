/*
 * Implements a kotlinx.serialization Decoder and CompositeDecoder together with the IoProxyHolder
 * and RenderListener callbacks, giving most members a fixed default so that a subclass supplies
 * only the abstract members. Each element decoder ignores its descriptor and index and reads
 * through the matching primitive decoder, so the order of calls alone decides which value is read.
 * Structures and inline values decode through this same instance. The Float, Double, Boolean,
 * Char, String and enum reads throw unless a subclass overrides them, while the Short, Int, Byte
 * and Long reads are left abstract. Listener callbacks do nothing, and the status queries return
 * fixed values.
 */
package app.snapshot

import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.transition.Transition
import app.bytes.ByteData
import app.data.DataRequest
import com.kochava.tracker.events.Event
import app.http.EventStream
import app.io.IoProxy
import app.media.IoProxyHolder
import app.network.NetworkWebSocket
import app.network.Response2
import app.realtime.RealtimeSocket
import app.realtime.RealtimeWebSocket
import app.render.RenderListener
import app.stream.StreamElement
import app.transition.TransitionSnapshot
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract class AbstractStreamCodec : IoProxyHolder, RenderListener, Decoder, CompositeDecoder {
    /**
     * Passes this decoder to the deserializer, which then calls back into the element and
     * primitive methods below to build its value.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return deserializer.deserialize(this)
    }

    /**
     * Its Nothing return type lets a single throwing call stand in for the result of any primitive
     * read, as the overrides below use it.
     */
    open fun throwUntypedAccess(): Nothing {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    /**
     * Inline values are read through this same decoder, so an inline wrapper around an Int is read
     * with decodeInt.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return this
    }

    override fun onHeartbeat() {}

    override fun nextIndexOf(index: Int): Int = nextIndex(index)

    override fun previousIndexOf(index: Int): Int = previousIndex(index)

    /**
     * The previous value is not merged: each call decodes a fresh value from the stream.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        return decodeSerializableValue(deserializer)
    }

    /**
     * Like the other element reads, this one ignores the descriptor and index, so a field gets
     * whatever the next decodeLong returns.
     */
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    /**
     * Unless a subclass overrides it, this read and the Double, Boolean, Char, String and enum
     * reads throw SerializationException through throwUntypedAccess.
     */
    override fun decodeFloat(): Float = throwUntypedAccess()

    override fun decodeDouble(): Double = throwUntypedAccess()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeChar()
    }

    override fun onEvent(event: Event) {}

    override fun decodeBoolean(): Boolean = throwUntypedAccess()

    override fun onPositionChanged(x: Int, y: Int) {}

    override fun onClose() {}

    open fun onSocketFailure(webSocket: RealtimeSocket, t: Throwable, timestamp: Long) {}

    override fun decodeChar(): Char = throwUntypedAccess()

    override fun onCancel() {}

    override fun onDrain() {}

    /**
     * Matches hasPending returning false, so callers see an empty queue either way.
     */
    override fun pendingCount(): Int = 0

    open fun onBinaryMessage(webSocket: NetworkWebSocket, bytes: ByteData) {}

    override fun onStart() {}

    open fun onTextMessage(webSocket: RealtimeWebSocket, text: String) {}

    /**
     * The element descriptor is looked up but decodeInline ignores it, so the result is still this
     * instance.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun onOpen() {}

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun onFrameSize(frameWidth: Int, frameHeight: Int) {}

    /**
     * Returns false for every value.
     */
    override fun supports(value: Int): Boolean = false

    override fun onTimestamp(timeMs: Long) {}

    /**
     * Keeps no nesting state, and endStructure does nothing, so the fields of nested classes are
     * read one after another from the same source.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return this
    }

    override fun isActive(): Boolean = false

    override fun onReset() {}

    override fun onStateChanged(state: Int) {}

    override fun hasPending(): Boolean = false

    override fun endStructure(descriptor: SerialDescriptor) {}

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    override fun getIOProxy(): IoProxy? {
        return null
    }

    override fun onRetry() {}

    override fun decodeString(): String = throwUntypedAccess()

    override fun onRangeChanged(start: Int, end: Int) {}

    override fun onItems(items: ArrayList<*>) {}

    override fun onMark() {}

    override fun onFlushBuffer() {}

    override fun onFrameBitmap(bitmap: Bitmap) {}

    // Returns the next index only when the index after it exists as well.
    override fun nextIndexIfAvailable(index: Int): Int {
        val next = nextIndex(index)
        if (next == -1) {
            return -1
        }
        return if (nextIndex(next) == -1) -1 else next
    }

    /**
     * Reaches the throwing decodeFloat unless a subclass overrides decodeFloat.
     */
    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun isReady(): Boolean = true

    override fun isClosed(): Boolean = false

    /**
     * Always claims a value is present, so decodeNullableSerializableElement never takes its null
     * branch unless this is overridden.
     */
    override fun decodeNotNullMark(): Boolean = true

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = throwUntypedAccess()

    override fun onSeek() {}

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun onResume() {}

    override fun onAudioSessionId(audioSessionId: Int) {}

    override fun onBytesTransferred(isNetwork: Boolean, bytesTransferred: Int) {}

    override fun onRenderedFirstFrame() {}

    override fun onTransferEnd(isNetwork: Boolean) {}

    override fun onTransferInit() {}

    override fun onTransferStart(isNetwork: Boolean, source: String) {}

    override fun onSync() {}

    override fun isEnabled(): Boolean = true

    override fun onStall() {}

    override fun onProgress(value: Int) {}

    override fun onRelease() {}

    /**
     * Returns null without reading anything from the source.
     */
    override fun decodeNull(): Nothing? = null

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    // Returns the previous index only when the index before it exists as well.
    override fun previousIndexIfAvailable(index: Int): Int {
        val previous = previousIndex(index)
        if (previous == -1) {
            return -1
        }
        return if (previousIndex(previous) == -1) -1 else previous
    }

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // A nullable descriptor lets the deserializer handle null itself. Otherwise the not-null
        // mark decides, and with the default mark of true the value is always decoded.
        return if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else {
            decodeNull()
            null
        }
    }

    override fun onStop() {}

    override fun onPause() {}

    override fun onIdle() {}

    override fun onComplete() {}

    abstract fun consume(element: StreamElement)

    abstract fun readValue(source: ValueSource): Any

    abstract fun readName(): String

    abstract fun readRatio(): Float

    abstract fun createSerializer(
        kClass: KClass<*>,
        typeArgumentsSerializers: List<*>
    ): KSerializer<*>

    abstract fun findSerializer(
        serialName: String,
        baseClass: KClass<*>
    ): DeserializationStrategy<*>

    abstract fun findPolymorphicSerializer(
        baseClass: KClass<*>,
        value: Any
    ): SerializationStrategy<*>

    abstract fun resetState()

    /**
     * These four primitive reads are abstract, so Short, Int, Byte and Long elements work in every
     * concrete subclass, unlike the throwing reads above.
     */
    abstract override fun decodeShort(): Short

    abstract fun computeDelay(
        sceneRoot: ViewGroup,
        transition: Transition,
        startValues: TransitionSnapshot,
        endValues: TransitionSnapshot
    ): Long

    abstract fun readCount(): Int

    abstract suspend fun loadResult(request: DataRequest): Any?

    abstract fun readBytes(position: Int, buffer: ByteArray): Int

    /**
     * Must return -1 when no earlier index exists, because previousIndexIfAvailable tests for that
     * value.
     */
    abstract fun previousIndex(index: Int): Int

    abstract fun onSocketClosed(webSocket: NetworkWebSocket, code: Int, reason: String)

    abstract fun onSocketClosing(webSocket: NetworkWebSocket, code: Int, reason: String)

    abstract fun onConnectionFailure(webSocket: NetworkWebSocket, t: Throwable, response: Response2)

    abstract fun setStatus(status: Int)

    abstract fun applyTypeface(typeface: Typeface, flag: Boolean)

    abstract fun onSocketText(webSocket: NetworkWebSocket, text: String)

    abstract fun onStreamOpened(stream: EventStream, response: Response2)

    abstract fun onSocketUpdate(webSocket: RealtimeWebSocket, flag: Boolean, value: Long)

    /**
     * Must return -1 when no later index exists, because nextIndexIfAvailable tests for that
     * value.
     */
    abstract fun nextIndex(index: Int): Int

    abstract fun clearBuffer()

    abstract override fun decodeInt(): Int

    abstract override fun decodeByte(): Byte

    abstract override fun decodeLong(): Long

    abstract fun capture(values: TransitionSnapshot)

    abstract fun isMatchingType(key: WebViewHost<*>): Boolean
}
