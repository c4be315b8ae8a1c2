package ad.loader

import app.ads.createAction
import app.ads4.BaseAd2
import ads.model.PaidValue
import com.raldanor.ad.mediator.entity.AdRequest
import com.raldanor.ad.mediator.entity.Placement
import com.raldanor.ad.mediator.util.MediatorSettings

/**
 * Reports what the mediation does as statistics events ("ad_mediation", its step in "type"): the
 * config loads, each load round and source request with its result and time, the cache expiry, and
 * the shown, clicked, paid and closed ads. Nothing is sent unless the app's ad config turns the
 * reports on (MediatorSettings.enabled).
 */
object AdReporter {

    private fun send(type: String, placementId: String?, unitId: String?, version: String?, adRequest: AdRequest?, vararg more: Pair<String, String?>) {
        if (!MediatorSettings.enabled) return
        val event = createAction("ad_mediation")
        event["type"] = type
        event["placement_id"] = placementId
        event["unit_id"] = unitId
        event["network"] = adRequest?.type
        event["config_version"] = version
        more.forEach { event[it.first] = it.second }
        event.send()
    }

    private fun since(startTime: Long) = (System.currentTimeMillis() - startTime).toString()

    /** The mediation config's load: code 0 with "start", "restart" or "suc", else the failure. */
    @JvmStatic
    fun report(code: Int, status: String, version: String?) =
        send("config", null, null, version, null, "code" to code.toString(), "status" to status)

    /** A load round starts (empty unitId) or one of its sources is requested. */
    @JvmStatic
    fun reportRequest(placement: Placement, version: String?, requestId: String?, unitId: String?, adRequest: AdRequest?) =
        send("request", placement.id, unitId, version, adRequest, "request_id" to requestId, "format" to placement.format)

    @JvmStatic
    fun reportLoadSuccess(placement: Placement, unitId: String?, version: String?, requestId: String?, startTime: Long, ads: List<BaseAd2>?, adRequest: AdRequest?) =
        send("load_success", placement.id, unitId, version, adRequest, "request_id" to requestId, "duration" to since(startTime), "count" to ads?.size?.toString())

    /** A source's request failed (adRequest given). */
    @JvmStatic
    fun reportLoadFailure(placement: Placement, unitId: String?, code: Int, msg: String?, version: String?, requestId: String?, startTime: Long, adRequest: AdRequest?) =
        send("request_fail", placement.id, unitId, version, adRequest, "request_id" to requestId, "duration" to since(startTime), "code" to code.toString(), "msg" to msg)

    /** A load round ended without an ad. */
    @JvmStatic
    fun reportError(placement: Placement, unitId: String?, code: Int, msg: String?, version: String?, requestId: String?, startTime: Long) =
        send("load_fail", placement.id, unitId, version, null, "request_id" to requestId, "duration" to since(startTime), "code" to code.toString(), "msg" to msg)

    @JvmStatic
    fun reportClearExpired(placementId: String?, reason: String) =
        send("cache_expired", placementId, null, null, null, "reason" to reason)

    @JvmStatic
    fun reportImpression(ad: BaseAd2, placementId: String?, adRequest: AdRequest?, version: String?) =
        send("impression", placementId, adRequest?.unitid, version, adRequest, "format" to ad.getFormat())

    @JvmStatic
    fun reportClick(ad: BaseAd2, placementId: String?, adRequest: AdRequest?, version: String?) =
        send("click", placementId, adRequest?.unitid, version, adRequest, "format" to ad.getFormat())

    @JvmStatic
    fun reportRefresh(ad: BaseAd2, placementId: String?, adRequest: AdRequest?, version: String?) =
        send("close", placementId, adRequest?.unitid, version, adRequest, "format" to ad.getFormat())

    @JvmStatic
    fun reportPaid(ad: BaseAd2?, placementId: String?, adRequest: AdRequest?, version: String?, value: PaidValue) =
        send("paid", placementId, adRequest?.unitid, version, adRequest, "format" to ad?.getFormat(), "value" to value.value.toString(), "currency" to value.currencyCode)

    // The names that AdLoaderParallel reports by.
    @JvmStatic
    fun reportLoadError(placement: Placement, unitId: String?, code: Int, msg: String?, version: String?, requestId: String?, startTime: Long) =
        reportError(placement, unitId, code, msg, version, requestId, startTime)

    @JvmStatic
    fun reportRequestError(placement: Placement, unitId: String?, code: Int, msg: String?, version: String?, requestId: String?, startTime: Long, adRequest: AdRequest?) =
        reportLoadFailure(placement, unitId, code, msg, version, requestId, startTime, adRequest)

    @JvmStatic
    fun reportCacheExpired(placementId: String?, reason: String) = reportClearExpired(placementId, reason)
}
