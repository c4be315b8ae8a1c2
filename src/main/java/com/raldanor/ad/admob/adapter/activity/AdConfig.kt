package com.raldanor.ad.admob.adapter.activity

import app.remoteconfig.RcHolder

/**
 * FullAdActivity's auto close, from the remote config of its close countdown
 * ("buss"/"full_native_control"): after "auto_close_time" seconds; 0 (the default) keeps it open.
 */
object AdConfig {
    object autoClose {
        fun seconds(): Int = RcHolder.realConfig.getConfig("buss", "full_native_control").getInt("auto_close_time", 0)
    }

    fun isAutoCloseEnabled(): Boolean = autoClose.seconds() > 0
}
