/*
 * Shared helpers for registering a broadcast receiver on the application context and for showing
 * toasts from any thread.
 */
@file:JvmName("UtilsKt")

package app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun registerAppReceiver(receiver: BroadcastReceiver, inf: IntentFilter?) {
    // The registerReceiver overload that takes flags exists from API 26, so older versions use the
    // two-argument form.
    if (Build.VERSION.SDK_INT >= 26) {
        AppContext.appContext.registerReceiver(receiver, inf, Context.RECEIVER_NOT_EXPORTED)
    } else {
        AppContext.appContext.registerReceiver(receiver, inf)
    }
}

fun toast(msg: String,short:Boolean=true){
    // Each call makes a new MainScope and posts to the main thread, so callers on any thread can
    // use it; the toast uses the application context.
    MainScope().launch(Dispatchers.Main) {
        Toast.makeText(AppContext.appContext,msg,if(short) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}

/** The receiver form of toast: "text".toast(). */
@JvmName("toastText")
fun String.toast(isShort: Boolean = true) = toast(this, isShort)

/** Shows a string resource: R.string.x.toast(). */
@JvmName("toastRes")
fun Int.toast(isShort: Boolean = true) = toast(AppContext.appContext.getString(this), isShort)

/**
 * Same as toast, with the same default of a short toast.
 */
fun showToast(msg: String, short: Boolean = true) = toast(msg, short)
