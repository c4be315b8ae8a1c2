/*
 * Static helpers callable from Java: fixed-size list builders, a hex formatter, thin wrappers that
 * collect a flow, and Log wrappers that accept a null message. The object holds no state, so its
 * calls may come in any order.
 */
package util

import android.util.Log
import app.util.buildContentUri
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

/**
 * List, flow and small helpers shared by the parts.
 */
object CollectionUtils {

    /**
     * Gives an immutable one-item list, so any add, remove or set on it throws
     * UnsupportedOperationException.
     */
    @JvmStatic
    fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)

    /**
     * Wraps the array without copying it, so writes to the array show in the list and the list's
     * size stays fixed.
     */
    @JvmStatic
    fun <T> listOf(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> listOfItems(vararg elements: T): List<T> = elements.asList()

    @JvmStatic
    fun <T> asList(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> arrayToList(elements: Array<out T>): List<T> = elements.asList()

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singleton(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> singletonOf(element: T): List<T> = java.util.Collections.singletonList(element)

    @JvmStatic
    fun <T> toSingletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    /**
     * Its Nothing type lets a caller put it where a value is expected, because it always throws.
     */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

    /** The job of a scope whose children fail on their own, without cancelling the others. */
    @JvmStatic
    fun createContext(): CoroutineContext = SupervisorJob()

    /** Milliseconds since the given time. */
    @JvmStatic
    fun elapsedSince(startTime: Long): Long = System.currentTimeMillis() - startTime

    /**
     * Each byte becomes two lowercase hex digits, and negative bytes give their unsigned value:
     * bytes 10 and -1 give "0aff".
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Suspends until the flow completes, calling action for each item in turn in the caller's
     * coroutine.
     */
    suspend fun <T> collect(mainFlow: Flow<T>, action: suspend (T) -> Unit) = mainFlow.collect { action(it) }

    suspend fun <T> collectEach(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collect { action(it) }

    suspend fun <T> collectFlow(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

    @JvmStatic
    fun log(tag: String, message: String?) {
        // toString turns a null message into the text "null", so Log always gets a non-null
        // string.
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun warn(tag: String, message: String?) {
        Log.w(tag, message.toString())
    }

    @JvmStatic
    fun logError(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    /** The base URI of the remote-config provider, as RCProvider announces its changes. */
    @JvmStatic
    fun getBaseUri(context: android.content.Context): android.net.Uri = context.buildContentUri()
}
