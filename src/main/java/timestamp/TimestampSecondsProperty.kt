/*
 * Property reference for Timestamp.seconds; get returns the boxed Long from a receiver cast to
 * Timestamp.
 */
package timestamp

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

object TimestampSecondsProperty : PropertyReference1Impl(Timestamp::class.java, "seconds", "getSeconds()J", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Timestamp).seconds
    }
}
