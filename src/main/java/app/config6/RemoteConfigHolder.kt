package app.config6

import com.zalladex.remoteconfig.RemoteConfigNative

/**
 * Holds the RemoteConfigNative instance from getInstance, fetched once at construction.
 */
class RemoteConfigHolder{
    @JvmField
    val remoteConfig: RemoteConfigNative = RemoteConfigNative.getInstance()
}
