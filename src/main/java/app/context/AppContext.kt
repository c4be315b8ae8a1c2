/*
 * Holds one application-wide Context in sContext and exposes it under several names for Kotlin and
 * Java callers. Every accessor returns that object, except two that go through applicationContext,
 * and one of those casts it to Application.
 */
package app.context

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log

/**
 * 应用全局 Context。
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    /**
     * Must be assigned before any accessor runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var sContext: Context

    @JvmStatic
    fun getAppContext(): Context = sContext

    @JvmStatic
    val appContext: Context
        /**
         * JvmName gives Java callers appContext(), because getAppContext() is already taken by the
         * function above.
         */
        @JvmName("appContext") get() = sContext

    @JvmStatic
    val context: Context
        @JvmName("context") get() = sContext

    @JvmStatic
    val instance: Context
        get() = sContext

    @JvmStatic
    fun get(): Context = sContext

    @JvmStatic
    fun getContext(): Context = sContext

    @JvmStatic
    fun getApplicationContext(): Context = sContext.applicationContext

    @JvmStatic
    fun getApplication(): Application = sContext.applicationContext as Application

    @JvmStatic
    fun log(message: String) {
        Log.d("AppContext", message)
    }
}

/** The application context, for callers that import it as a plain function or value. */
fun getAppContext(): Context = AppContext.getAppContext()

fun getContext(): Context = AppContext.getAppContext()

val appContext: Context
    @JvmName("appContext") get() = AppContext.getAppContext()
