/*
 * Activity-result callback that ignores the result of any IntentSender launched for a language
 * install.
 */
package app.ui.mine

import androidx.activity.result.ActivityResult

object IgnoreLanguageResult : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) = Unit
}
