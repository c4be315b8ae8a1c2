/*
 * Exposes a RemoteConfigHolder to other processes through ContentProvider.call. Each method code
 * from "$0" to "$11" maps to one operation on client.remoteConfig, and results come back as
 * Bundles, either from c0_2.s or c0_2.t or built here under "$rc.ret". "$0" has to come before the
 * others, since it registers listener and initialises the config from a parcelled Config. Events
 * flow the other way: listener and sendNotification turn them into notifyChange calls on URIs
 * under the CollectionUtils base URI plus "remoteconfig", which content observers in other
 * processes can watch.
 */
package com.zalladex.remoteconfig.multiprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import stream.download.AppLog
import com.google.common.collect.c0_2
import config.RemoteConfigListener
import app.config6.RemoteConfigHolder
import util.CollectionUtils

class RCProvider : ContentProvider() {

    /**
     * One holder per provider instance, shared by every call made to this provider.
     */
    val client = RemoteConfigHolder()

    /**
     * Inner class so its callbacks can reach this provider's context and pass it to
     * sendNotification.
     */
    val listener = RCProviderListener()

    /**
     * Unknown codes return null. So do "$1" and "$2", because their branch results are not
     * returned and control falls through to the final return null.
     */
    override fun call(method: String, arg: String?, bundle: Bundle?): Bundle? {
        AppLog.log("provider call method ...........")
        when (method) {
            // 初始化
            "\$0" -> {
                // The class loader has to be set before getParcelable, or the bundle cannot find
                // the Config class when it unparcels.
                bundle?.classLoader = RCProvider::class.java.classLoader

                // The return inside run leaves call at once, so the false result below is reached
                // only when bundle is null or holds no Config under "$rc.param".
                bundle?.getParcelable<Config>("\$rc.param")?.run {
                    client.remoteConfig.registerListener(listener)
                    // Plain concatenation with no separator added, so "a" and "b" give "ab"; any
                    // slash must already be in host or path.
                    val url: String = serverHost + serverPath
                    return c0_2.s(client.remoteConfig.init(fullFetchKey, url, fetchIntervalInSeconds, cacheDir))
                }
                return c0_2.s(false)
            }
            // 更新配置
            "\$1" -> client.remoteConfig.update()

            // 重置配置数据
            "\$2" -> client.remoteConfig.reset()
            // 获取某些参数的数据。
            // 参数 arg 为要获取的参数名称
            "\$3" -> {
                // arg must be "section,function,parameter", for example "s,f,p" giving
                // ["s","f","p"]. A null arg throws at !!, and fewer than three parts throws on
                // indexing. Extra parts are ignored, and a key cannot itself contain a comma.
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                val defaultValue = ""
                return c0_2.t(client.remoteConfig.getJsonValue(sectionKey, functionKey, parameterKey, defaultValue))
            }
            // 获取功能数据
            "\$4" -> {
                // Only section and function are needed here, so "s,f" is enough and a third part
                // is ignored.
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val functionBundle: Bundle = c0_2.t(client.remoteConfig.getFunction(sectionKey, functionKey))
                return functionBundle
            }
            // 获取全部配置数据
            "\$6" -> {
                val configString = client.remoteConfig.getTotalConfig()
                return c0_2.t(configString)
            }
            // 获取String类型参数
            "\$7" -> {
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                val defaultValue = ""
                return c0_2.t(client.remoteConfig.getStringValue(sectionKey, functionKey, parameterKey, defaultValue))
            }
            // Int 类型
            "\$8" -> {
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                // The default is passed through to getIntValue; a null result makes the branch
                // return Bundle.EMPTY, so callers must check for "$rc.ret".
                val defInt = 1
                client.remoteConfig.getIntValue(sectionKey, functionKey, parameterKey, defInt)?.let { result ->
                    return Bundle().apply {
                        putInt("\$rc.ret", result)
                    }
                }
                return Bundle.EMPTY
            }
            // Long
            "\$9" -> {
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                val defLong: Long = 1
                client.remoteConfig.getLongValue(sectionKey, functionKey, parameterKey, defLong)?.let { result ->
                    return Bundle().apply {
                        putLong("\$rc.ret", result)
                    }
                }
                return Bundle.EMPTY
            }
            // Double
            "\$10" -> {
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                val defDouble = 1.0
                client.remoteConfig.getDoubleValue(sectionKey, functionKey, parameterKey, defDouble)?.let { result ->
                    return Bundle().apply {
                        putDouble("\$rc.ret", result)
                    }
                }
                return Bundle.EMPTY
            }
            // 获取最后更新时间
            "\$5" -> {
                // Returns the time under "$rc.ret" as a long, or Bundle.EMPTY when the getter
                // gives null.
                client.remoteConfig.getLastUpdateTime()?.let { time ->
                    return Bundle().apply {
                        putLong("\$rc.ret", time)
                    }
                }
                return Bundle.EMPTY
            }


            // Boolean
            "\$11" -> {
                val params = arg?.split(",")!!
                val sectionKey = params[0]
                val functionKey = params[1]
                val parameterKey = params[2]
                val defBoolean = false
                // Wrapped with c0_2.s, the same way as the "$0" init result, rather than c0_2.t
                // like the other getters.
                val result = client.remoteConfig.getBooleanValue(sectionKey, functionKey, parameterKey, defBoolean)
                return c0_2.s(result)
            }
        }
        return null
    }

    inner class RCProviderListener : RemoteConfigListener {

        /**
         * Only live updates are broadcast: cached ones and any with a missing or empty section or
         * function key are dropped.
         */
        override fun onUpdateData(fromCache: Boolean, sectionKey: String?, functionKey: String?) {
            if (sectionKey.isNullOrEmpty()) {
                return
            }
            if (functionKey.isNullOrEmpty()) {
                return
            }

            if (fromCache) {
                return
            }
            AppLog.log("RCProvider # onUpdateData sectionKey = $sectionKey ,functionKey = $functionKey")
            sendNotification(this@RCProvider, "rc.update", null, sectionKey, functionKey)

        }

        override fun onLog(i: Int, action: String?, params: String?) {
            if (action.isNullOrEmpty()) {
                return
            }
            if (params.isNullOrEmpty()) {
                return
            }
            context?.let {
                // Gives base/remoteconfig/rc.log/<i>/<action>/<params>. appendPath encodes each
                // segment, so a slash inside params stays part of one segment.
                val uri = CollectionUtils.getBaseUri(it).buildUpon()
                    .appendPath("remoteconfig")
                    .appendPath("rc.log")
                    .appendPath(i.toString())
                    .appendPath(action)
                    .appendPath(params).build()
                it.contentResolver.notifyChange(uri, null, false)
            }
        }

        override fun onStatistics(statisticType: String?, statisticKey: String?) {
            // Logged before the checks, so even rejected calls appear in the log.
            AppLog.log("RCProvider # onStatistics action = $statisticType, params = $statisticKey")
            if (statisticType.isNullOrEmpty()) {
                return
            }
            if (statisticKey.isNullOrEmpty()) {
                return
            }
            context?.let {
                // Gives base/remoteconfig/rc.bi/<type>/<key>, built the same way as the rc.log
                // URI.
                val uri = CollectionUtils.getBaseUri(it).buildUpon()
                    .appendPath("remoteconfig")
                    .appendPath("rc.bi")
                    .appendPath(statisticType)
                    .appendPath(statisticKey).build()
                it.contentResolver.notifyChange(uri, null, false)
            }
        }

        override fun onResetComplete() {
            AppLog.log("RCProvider # onResetComplete ")
            // rc.reset carries no extra path segments.
            sendNotification(this@RCProvider, "rc.reset", null, null, null)
        }

        override fun onUpdateSuccess() {
            AppLog.log("RCProvider # onUpdateSuccess")
            sendNotification(this@RCProvider, "rc.finish", true, null, null)
        }

        override fun onUpdateFailure(error: Int, message: String?) {
            AppLog.log("RCProvider # onUpdateFailure error = $error , reason = $message")
            // Success and failure share "rc.finish" and differ only in the true or false segment;
            // the error code and message are logged but not sent.
            sendNotification(this@RCProvider, "rc.finish", false, null, null)
        }
    }

    /**
     * Nothing to prepare here: client and listener are built at field initialisation.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * No table data is kept, so insert, query, update, delete and getType return null or 0.
     */
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, s: String?, strings: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, contentValues: ContentValues?, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, s: String?, strings: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {
        const val defaultCode = 0
        // 发送通知
        @JvmStatic
        fun sendNotification(provider: RCProvider, methodName: String?, finishResult: Boolean?, sectionKey: String?, functionKey: String?) {
            // Without a context nothing is sent.
            provider.context?.let {
                val builder = CollectionUtils.getBaseUri(it).buildUpon()
                    .appendPath("remoteconfig")
                    .appendPath(methodName)

                // For example section "s" and function "f" give base/remoteconfig/rc.update/s/f; a
                // null key becomes the "$rc.NULL" segment so the path keeps its shape.
                if (methodName == "rc.update") {
                    val sectionKeyValue = sectionKey ?: "\$rc.NULL"
                    val functionKeyValue = functionKey ?: "\$rc.NULL"
                    builder.appendPath(sectionKeyValue)
                        .appendPath(functionKeyValue)
                }

                if (methodName == "rc.finish") {
                    // A null finishResult is sent as "false".
                    builder.appendPath((finishResult ?: false).toString())
                }
                val uri = builder.build()
                // Observer argument null and syncToNetwork false: every registered observer is
                // notified and no network sync is requested.
                it.contentResolver.notifyChange(uri, null, false)
            }
        }
    }

}
