/*
 * Sets the first state to true for premium users and the second state to true for everyone else;
 * neither state is ever set back to false here.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import billing.BillingManager

internal class ToggleStateLambda(
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val isPremium = BillingManager.isPremium()
        val targetState = if (isPremium) firstState else secondState
        targetState.value = true
    }
}
