package common

/** The app's toast, as the ringtone permission request (app/ui/widget/WriteSettingsRequest.kt) calls it. */
object ToastHelper {
    fun toast(msg: String, short: Boolean) = app.util.toast(msg, short)
}
