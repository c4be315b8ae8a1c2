/*
 * Logs the exit window's click event, then reports a confirmed exit by calling the callback with
 * true.
 */
package dallezo

import app.util.AnalyticsEvents

class FriendExitConfirmAction(private val onDismiss: Function1<Boolean, Unit>) : Function0<Unit> {
    override fun invoke() {
        AnalyticsEvents.logEvent2("friend_exit_win", "act" to "click")
        onDismiss.invoke(true)
    }
}
