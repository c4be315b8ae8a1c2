/*
 * Wraps android.util.Log in static calls that Java can use through @JvmStatic. Every message goes
 * through Kotlin's nullable toString, so a null message is logged as the text "null" and never
 * reaches Log as null.
 */
package stream.download

import android.util.Log

/**
 * Logging for the remote config and download code. Calls without a tag log under "AppLog".
 */
class AppLog {
    companion object {
        private const val TAG = "AppLog"

        /**
         * Same output as the untagged d: debug level under TAG.
         */
        @JvmStatic
        fun log(message: String?) {
            Log.d(TAG, message.toString())
        }

        @JvmStatic
        fun d(message: String?) {
            Log.d(TAG, message.toString())
        }

        @JvmStatic
        fun d(tag: String, message: String?) {
            Log.d(tag, message.toString())
        }

        /**
         * Same as the tagged d, under a longer name.
         */
        @JvmStatic
        fun debug(tag: String, message: String?) {
            Log.d(tag, message.toString())
        }

        /**
         * Verbose level (Log.v), the only call here below debug.
         */
        @JvmStatic
        fun trace(tag: String, message: String?) {
            Log.v(tag, message.toString())
        }

        @JvmStatic
        fun info(message: String?) {
            Log.i(TAG, message.toString())
        }

        @JvmStatic
        fun info(tag: String, message: String?) {
            Log.i(tag, message.toString())
        }

        /**
         * Warnings only go under TAG; there is no tagged overload.
         */
        @JvmStatic
        fun warn(message: String?) {
            Log.w(TAG, message.toString())
        }

        /**
         * The tagged form of error is e.
         */
        @JvmStatic
        fun error(message: String?) {
            Log.e(TAG, message.toString())
        }

        @JvmStatic
        fun e(tag: String, message: String?) {
            Log.e(tag, message.toString())
        }
    }
}
