/*
 * Shows a full-screen native ad through the static adHelper, which must be set before the activity
 * starts, because onCreate stops early without it. Any ad action finishes the activity, and an
 * optional coroutine also finishes it after the configured auto-close delay. When the remote
 * config value show_close_time is positive, onResume starts one countdown per instance that hides
 * the close button and blocks Back until it reaches zero. onDestroy cancels the auto-close job,
 * then destroys and clears the helper.
 */
package com.raldanor.ad.admob.adapter.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.raldanor.ad.mediator.publish.NativeAdView
import app.remoteconfig.RcHolder
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.common.base.Preconditions

class FullAdActivity : Activity() {

    /**
     * Starts true so Back works until a countdown with a positive limit sets it to false.
     */
    private var canClose = true
    /**
     * Makes onResume start the countdown only once, so returning to the activity does not start a
     * second one.
     */
    private var closeCountdownStarted = false
    private var autoCloseJob: Job? = null
    /**
     * Read once, on first use, and throws if RcHolder.realConfig is null, so remote config must be
     * initialised before the activity resumes.
     */
    private val controlConfig by lazy {
        Preconditions.checkNotNull(RcHolder.realConfig, "please call init method first")
        RcHolder.realConfig.getConfig("buss", "full_native_control")
    }

    companion object {
        var adHelper: AdHelper? = null

        // 倒计时未结束时显示剩余秒数并隐藏关闭按钮
        @JvmStatic
        fun updateCloseCountdown(ctx: FullAdActivity, tvTime: TextView, limit: Int) {
            if (ctx.isFinishing || ctx.isDestroyed) {
                return
            }
            // For example, a limit of 5 shows "5", hides the close button and posts a
            // CountdownTask one second later, while a limit of 0 or less makes the activity
            // closable again.
            if (limit > 0) {
                ctx.canClose = false
                tvTime.text = "$limit"
                tvTime.postDelayed(CountdownTask(ctx, tvTime, limit), 1000)
            } else {
                ctx.canClose = true
            }
            ctx.findViewById<View>(R.id.ad_close)?.setVisibility(if (ctx.canClose) View.VISIBLE else View.GONE)
            tvTime.setVisibility(if (ctx.canClose) View.GONE else View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        controlConfig.getInt("show_close_time", 0).apply {
            if (this > 0 && !closeCountdownStarted) {
                findViewById<TextView>(R.id.ad_close_time)?.let {
                    closeCountdownStarted = true
                    it.postDelayed(CloseCountdownRunnable(it, this@FullAdActivity), 400)
                }
            }
        }
    }

    private class CloseCountdownRunnable(
        private val tvTime: TextView,
        private val ctx: FullAdActivity
    ) :
        Runnable {
        override fun run() {
            updateCloseCountdown(ctx, tvTime, ctx.controlConfig.getInt("show_close_time", 0))
        }
    }

    override fun onBackPressed() {
        if (canClose) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //去除窗口背景
        window.setBackgroundDrawable(null)
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Without a helper, the activity stays empty after the window setup.
        val helper = adHelper ?: return
        val contentLayout = findViewById<FrameLayout>(android.R.id.content)
        val view = layoutInflater.inflate(R.layout.ad_fake_full_ad, contentLayout, false)
        contentLayout?.addView(view)
        view?.run {
            findViewById<NativeAdView>(R.id.nativeAdView)?.run {
                setOnAdActionListener(object : NativeAdView.AdActionListener {
                    override fun onAdAction(hasGo: Boolean) {
                        finish()
                    }
                })
                helper.showAd(this@FullAdActivity, this)
            }
        }
        if (AdConfig.isAutoCloseEnabled()) {
            // 自动关闭
            autoCloseJob = MainScope().launch {
                delay(AdConfig.autoClose.seconds() * 1000L)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        autoCloseJob?.cancel()
        // Clears the shared helper, so a later launch needs a new one assigned first.
        adHelper?.destroy()
        adHelper = null
    }
}
