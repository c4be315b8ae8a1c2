/*
 * Decodes response strings with CoreCryptor; on any failure it logs the error and returns the
 * input unchanged. Its three open activity hooks are the ones ActivityTracker calls with an
 * activity class name.
 */
package app.util

import app.net.events.ResponseDecoder
import util.CollectionUtils
import com.obdeza.component.Crypto.CoreCryptor

open class ResponseDecryptor : ResponseDecoder {

    override fun decode(data: String): String {
        return try {
            CoreCryptor.decrypt(data)
        } catch (e: Throwable) {
            e.printStackTrace()
            CollectionUtils.log("DefaultResponseCrypto", "decode response err:$e")
            data
        }
    }

    open fun onActivityDestroy(activityName: String) {
        throw NullPointerException()
    }

    open fun onActivityResume(activityName: String) {
        throw NullPointerException()
    }

    open fun clear(activityName: String) {
        throw NullPointerException()
    }
}
