/*
 * Sets the player UI home flag to false, then shows a localized tip as a toast.
 */
package app.musicplay

import app.compose.getLocalizedString
import app.intent2.PlayerUiState
import app.util.toast
import com.raldanor.musicplayer.R

object DismissAndToastAction : () -> Unit {
    override fun invoke() {
        PlayerUiState.setHome(false)
        getLocalizedString(R.string.play_page_tips4).toast(true)
    }
}
