/*
 * Process-wide screen helpers: screen sizes and status bar height read from the app context,
 * gradient drawables oriented by the locale's layout direction, and a widget-presence check. It
 * also toggles immersive mode and keep-screen-on on the activity ActivityTracker currently holds.
 * Screen on/off broadcasts feed screenEventHandler, whose receiver is registered lazily on first
 * access. The immersive toggle caches one hide listener and one show listener. Each call removes
 * the other mode's listener before attaching its own.
 */
package com.raldanor.base.utils

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import kotlinx.coroutines.flow.MutableStateFlow
import app.compose.dp
import app.context.getAppContext
import app.util.ActivityTracker
import app.util.InsetsChangedListener
import app.util.NavBarHider
import app.util.NavBarShower
import app.util.RecordsListState
import app.util.registerAppReceiver
import java.util.Locale
import kotlin.math.roundToInt

object ScreenUtils {

    /**
     * Assigned only inside the lazy initializer of screenEventHandler, so at most one receiver is
     * registered by this object.
     */
    private var screenReceiver: ScreenBroadcastReceiver? = null
    /**
     * Cached so that the instance passed to removeOnControllableInsetsChangedListener is the same
     * one added earlier.
     */
    private var hideNavigationListener: InsetsChangedListener? = null
    private var showNavigationListener: InsetsChangedListener? = null

    /** The hide and the show listener, as MainActivity drops them when it is destroyed. */
    var openNavSettingsCallback: InsetsChangedListener?
        get() = hideNavigationListener
        set(value) {
            hideNavigationListener = value
        }
    var openBarSettingsCallback: InsetsChangedListener?
        get() = showNavigationListener
        set(value) {
            showNavigationListener = value
        }

    /**
     * Holds -1 until a broadcast arrives, then 1 for screen on and 2 for screen off. The receiver
     * is registered on the first read, so screen events before that are not seen.
     */
    val screenEventHandler: MutableStateFlow<Int> by lazy {
        if (screenReceiver == null) {
            screenReceiver = ScreenBroadcastReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_ON)
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            registerAppReceiver(screenReceiver!!, intentFilter)
        }
        MutableStateFlow(-1)
    }

    /**
     * Builds a rectangular linear gradient that runs from the start edge to the end edge of the
     * reading direction. It runs left to right normally and right to left when the default locale
     * is RTL. strokeWidth and cornersDpValue are given in dp and converted with the dp extension.
     */
    fun createGradientDrawable(
        colors: IntArray,
        strokeColor: Int = Color.TRANSPARENT,
        strokeWidth: Int = 0,
        cornersDpValue: Int = 20
    ): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            gradientDrawable.orientation = GradientDrawable.Orientation.RIGHT_LEFT
        } else {
            gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        gradientDrawable.colors = colors
        gradientDrawable.setStroke(strokeWidth.dp, strokeColor)
        gradientDrawable.cornerRadius = cornersDpValue.dp.toFloat()
        return gradientDrawable
    }

    /**
     * 获取屏幕高度 px
     */
    /** The screen height in pixels (the bottom sheets' dismiss distance). */
    fun screenHeight(): Float = getScreenHeight().toFloat()

    /**
     * getSize may leave out system decoration such as the navigation bar, unlike the
     * getRealSize-based methods below.
     */
    fun getScreenHeight(): Int {
        val wm = getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = Point()
        wm.defaultDisplay.getSize(dm)
        return dm.y
    }

    /**
     * 获取屏幕宽度 px
     */
    fun getScreenWidth(): Int {
        val wm = getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = Point()
        wm.defaultDisplay.getSize(dm)
        return dm.x
    }

    /**
     * 获取屏幕高度 px
     */
    /** The full screen size in px, read as properties. */
    @get:JvmName("realScreenWidthValue")
    val realScreenWidth: Int
        get() = getRealScreenWidth()
    @get:JvmName("realScreenHeightValue")
    val realScreenHeight: Int
        get() = getRealScreenHeight()

    /**
     * getRealSize reports the whole physical display, including the areas covered by system bars.
     */
    fun getRealScreenHeight(): Int {
        val wm = getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = Point()
        wm.defaultDisplay.getRealSize(dm)//包含虚拟键盘的高度
        return dm.y
    }

    /**
     * 获取屏幕宽度 px
     */
    fun getRealScreenWidth(): Int {
        val wm = getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = Point()
        wm.defaultDisplay.getRealSize(dm)//包含虚拟键盘的高度
        return dm.x
    }

    /**
     * Looks up the platform dimension named status_bar_height. The result is 0 if the lookup
     * throws or finds no such resource.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId: Int = runCatching {
            getAppContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        }.getOrDefault(0)
        if (resourceId > 0) {
            result = getAppContext().resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Converts pixels to dp and rounds. For example, 63 px at density 2.625 gives 24 dp. A pixel
     * height of 0, meaning the lookup failed, falls back to 24.
     */
    fun getStatusBarHeightDp(): Int {
        var result = 0
        val statusBarHeight = getStatusBarHeight()
        if (statusBarHeight > 0) {
            result = (statusBarHeight / getAppContext().resources.displayMetrics.density).roundToInt()
        } else {//statusBarHeight 加载失败，使用默认值
            result = 24
        }
        return result
    }

    /**
     * True only when at least one widget of the given provider class is placed. Any exception from
     * AppWidgetManager yields false.
     */
    fun hasAppWidgets(cls: Class<*>): Boolean {

        val context = getAppContext()
        return runCatching {
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, cls)
            val ids: IntArray = appWidgetManager.getAppWidgetIds(componentName)
            ids.isNotEmpty()
        }.getOrDefault(false)

    }

    /**
     * Works on the activity ActivityTracker currently holds; if it holds none, nothing changes. On
     * Android R and later, WindowInsetsController hides or shows the navigation bar and lets a
     * swipe reveal transient bars. Older versions set systemUiVisibility flags instead.
     */
    fun setImmersiveMode(isImmersive: Boolean) {
        if (isImmersive) {//沉浸式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = ActivityTracker.currentActivityRef?.get()?.window?.decorView?.windowInsetsController
                controller?.let {
                    // Detaching the show listener first means only the current mode's listener
                    // stays attached to the controller.
                    showNavigationListener?.let { listener ->
                        it.removeOnControllableInsetsChangedListener(listener)
                    }
                    it.hide(WindowInsets.Type.navigationBars())
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

                    var listener = hideNavigationListener
                    if (listener == null) {
                        listener = InsetsChangedListener(NavBarHider)
                        hideNavigationListener = listener
                    }
                    // Removing before adding keeps repeated calls from attaching the same listener
                    // twice.
                    it.removeOnControllableInsetsChangedListener(listener)
                    it.addOnControllableInsetsChangedListener(listener)
                }
            } else {
                ActivityTracker.currentActivityRef?.get()?.let {
                    it.window?.decorView?.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                View.SYSTEM_UI_FLAG_IMMERSIVE or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏底部导航栏
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                    // The decor view holds a single visibility listener, so each call replaces the
                    // one set before.
                    it.window?.decorView?.setOnSystemUiVisibilityChangeListener(RecordsListState(it))
                }
            }
        } else {//非沉浸式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = ActivityTracker.currentActivityRef?.get()?.window?.decorView?.windowInsetsController
                controller?.let {
                    // Mirror of the immersive branch: the hide listener is detached, and the show
                    // listener is cached and attached once.
                    hideNavigationListener?.let { listener ->
                        it.removeOnControllableInsetsChangedListener(listener)
                    }
                    it.show(WindowInsets.Type.navigationBars())
                    it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

                    var listener = showNavigationListener
                    if (listener == null) {
                        listener = InsetsChangedListener(NavBarShower)
                        showNavigationListener = listener
                    }
                    it.removeOnControllableInsetsChangedListener(listener)
                    it.addOnControllableInsetsChangedListener(listener)
                }
            } else {
                ActivityTracker.currentActivityRef?.get()?.let {
                    // LAYOUT_HIDE_NAVIGATION stays set, so content keeps its layout extended
                    // behind the navigation bar while the bar itself is shown.
                    it.window?.decorView?.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                }
            }
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the tracked activity's window. If no activity is
     * tracked, nothing happens.
     */
    fun setKeepScreenOn(keepScreenOn: Boolean) {
        val activity = ActivityTracker.currentActivityRef?.get()
        val window = activity?.window
        if (keepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Maps screen broadcasts onto the flow: 1 for on and 2 for off; other actions leave the value
     * unchanged. A StateFlow ignores a value equal to the current one, so two screen-off events in
     * a row emit only once.
     */
    class ScreenBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> screenEventHandler.value = 1
                Intent.ACTION_SCREEN_OFF -> screenEventHandler.value = 2
            }
        }
    }
}
