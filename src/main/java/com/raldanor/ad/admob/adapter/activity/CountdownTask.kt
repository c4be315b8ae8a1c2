package com.raldanor.ad.admob.adapter.activity

import android.widget.TextView

/** One tick of FullAdActivity's close countdown: a second later, [limit] less one second. */
class CountdownTask(
    private val ctx: FullAdActivity,
    private val tvTime: TextView,
    private val limit: Int,
) : Runnable {
    override fun run() {
        FullAdActivity.updateCloseCountdown(ctx, tvTime, limit - 1)
    }
}
