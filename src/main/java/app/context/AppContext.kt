package app.context

import android.annotation.SuppressLint
import android.content.Context

/**
 * 应用全局 Context。
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    /**
     * Must be assigned before getAppContext is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sContext: Context

    fun getAppContext(): Context = sContext
}
