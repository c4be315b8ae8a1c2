/*
 * Logs the delete event and raises isDeleting; the provider's callback then closes the confirm
 * state only on success and lowers isDeleting either way.
 */
package app.login.ui2

import account.login.LoginController
import androidx.compose.runtime.MutableState
import app.util.AnalyticsEvents
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.deleteAccount(
    isDeleting: MutableState<Boolean>,
    isConfirming: MutableState<Boolean>
) {
    AnalyticsEvents.logEvent("delete_account")
    isDeleting.value = true
    LoginController.loginProvider?.deleteAccount { success ->
        if (success) {
            isConfirming.value = false
        }
        isDeleting.value = false
    }
}
