package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.applovin.impl.r0_2
import com.applovin.impl.v0_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import com.inmobi.ads.InMobiNative
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.B6
import com.inmobi.media.Of
import com.inmobi.sdk.InMobiSdk
import com.kochava.core.storage.queue.internal.StorageQueue
import com.kochava.core.storage.queue.internal.StorageQueueChangedAction
import app.ads.nativead.NativeAdListener
import app.ads.adapter.AdSlotConfig
import app.ads.adapter.AdLoader
import app.ads.inmobi.InMobiNativeRegistry
import androidx.room.QueryInterceptorDatabase
import androidx.room.QueryInterceptorProgram
import net.pubnative.lite.sdk.UserAgentProvider

/**
 * Same dispatch scheme as the other callback runnables: the opcode picks the branch, and each
 * argument is cast to that branch's type when run.
 */
class ServiceCallbackRunnable(
    private val opcode: Int,
    private val arg1: Any? = null,
    private val arg2: Any? = null,
    private val arg3: Any? = null,
) : Runnable {

    override fun run() {
        when (opcode) {
            0 -> {
                arg1 as QueryInterceptorDatabase
                val query = arg2 as androidx.sqlite.db.SupportSQLiteQuery
                arg3 as QueryInterceptorProgram
                query.d()
                throw NullPointerException()
            }
            1 -> com.applovin.impl.mediation.g_2.o(arg1 as com.applovin.impl.mediation.g_2, arg2 as MaxAdapterResponseParameters, arg3 as Activity)
            2 -> com.applovin.impl.sdk.l_2.a(arg1 as com.applovin.impl.sdk.l_2, arg2 as com.applovin.impl.sdk.ad.b_2, arg3 as Context)
            3 -> v0_2.b(arg1 as v0_2, arg2 as r0_2, arg3 as Activity)
            4 -> {
                val service = arg1 as EnhancedIntentService
                val intent = arg2 as Intent
                @Suppress("UNCHECKED_CAST")
                val task = arg3 as TaskCompletionSource<Any?>
                EnhancedIntentService.f
                // finally completes the task even if c(intent) throws, so whatever waits on it is
                // released. The exception still propagates out of run().
                try {
                    service.c(intent)
                } finally {
                    task.setResult(null)
                }
            }

            5 -> B6.e(arg1 as B6, arg2 as String, arg3 as String)

            6 -> Of.a(arg1 as AdConfig.WebAssetCacheConfig, arg2 as Of, arg3 as Context)
            7 -> StorageQueue.a(arg1 as StorageQueue, arg2 as List<*>, arg3 as StorageQueueChangedAction)

            8 -> {
                val context = arg1 as Context?
                val config = arg2 as AdSlotConfig?
                val adListener = arg3 as AdLoader.AdLoadListener?
                if (context != null && !config?.adNetworkName.isNullOrEmpty()) {
                    // Checked before the unit id is parsed, so an uninitialised SDK is reported
                    // even when the id is also bad.
                    if (!InMobiSdk.isSDKInitialized()) {
                        adListener?.onAdError(3, "sdk not initialized")
                        return
                    }
                    // The network name must be a decimal Long: "1234567" gives 1234567L. Letters,
                    // blanks or a value beyond the Long range give null.
                    val unitId = config?.adNetworkName?.toLongOrNull()
                    if (unitId == null) {
                        adListener?.onAdError(3, "unit id is null")
                        return
                    }
                    val ad = InMobiNative(context, unitId, NativeAdListener(config, adListener))
                    // Registered before load(), so the ad is already in the registry when loading
                    // begins.
                    InMobiNativeRegistry.instance.add(ad)
                    ad.load()
                } else {
                    adListener?.onAdError(3, "no ad filled")
                }
            }

            else -> UserAgentProvider.a(arg1 as UserAgentProvider, arg2 as Context, arg3 as SharedPreferences)
        }
    }

}
