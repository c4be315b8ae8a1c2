package app.activation

import activation.ActivationRuntime
import android.content.Intent
import android.os.Parcel
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.TimeUnit

object GaidFetchCoroutine {
    /** The advertising id found by the first lookup of this process. */
    var cachedGaid: String = ""

    suspend fun invokeSuspend(): String {
        val cachedId = cachedGaid
        // A non-empty cachedGaid is returned without any lookup.
        if (!cachedId.isEmpty()) return cachedId

        val appCtx = ActivationRuntime.appContext

        // Google Play services advertising id client
        val granId = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(appCtx).id }.getOrNull()
        if (!granId.isNullOrEmpty()) {
            cachedGaid = granId
            return granId
        }

        // Google GAID slow-path: bind the identifier service and query it directly
        val serviceId = runCatching {
            val connection = BinderConnection()
            val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
            intent.setPackage("com.google.android.gms")
            var result: String? = ""
            // Flag 1 is Context.BIND_AUTO_CREATE. A false return skips the query, leaving "".
            val resolved = appCtx.bindService(intent, connection, 1)
            if (resolved) {
                try {
                    // A second take on one connection would throw here, and runCatching turns that
                    // into null.
                    check(!connection.taken)
                    connection.taken = true
                    // Waits at most 10 seconds, as the client above does, for onServiceConnected to
                    // queue the binder; a service that never connects leaves "" for the next source.
                    val data = connection.binderQueue.poll(10, TimeUnit.SECONDS) ?: return@runCatching ""
                    val dataSend = Parcel.obtain()
                    val dataRecv = Parcel.obtain()
                    try {
                        dataSend.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                        data.transact(1, dataSend, dataRecv, 0)
                        // A remote exception is rethrown here before any string is read.
                        dataRecv.readException()
                        result = dataRecv.readString()
                    } finally {
                        dataRecv.recycle()
                        dataSend.recycle()
                    }
                } finally {
                    // Unbinding runs even if the transaction throws.
                    appCtx.unbindService(connection)
                }
            }
            result
        }.getOrNull()
        if (!serviceId.isNullOrEmpty()) {
            cachedGaid = serviceId
            return serviceId
        }

        // Huawei HMS advertising id client
        val huekId = runCatching { com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(appCtx).id }.getOrNull()
        if (!huekId.isNullOrEmpty()) {
            cachedGaid = huekId
        }

        // This is empty when all three sources fail. The Huawei id is returned only through
        // cachedGaid.
        return cachedGaid
    }

}
