/*
 * Fills the view model's app-icon list once. It builds three fixed icon choices and lets AdManager
 * mix ad items into them under the personalise_feed_banner placement. It then swaps the result
 * into the list on the main context.
 */
package personalise

import app.compose.getLocalizedString
import util.mainContext
import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.R
import ads2.AdManager

internal class InitAppIconDataAction(
    private val viewModel: PersonaliseSettingViewModel
) {

    suspend fun run() {
        // Any item already in the list makes the call return, so the list is never rebuilt here.
        if (!viewModel.appIconItems.isEmpty()) return

        val originList = mutableListOf(
            SingleChoiceItem(
                "icon_music",
                R.drawable.icon_select_music,
                "82",
                0,
                false,
                true,
                0,
                0,
                getLocalizedString(R.string.music)
            ),
            SingleChoiceItem(
                "icon_default",
                R.drawable.icon_select_default,
                "73",
                1,
                false,
                true,
                0,
                1,
                getLocalizedString(R.string.default_)
            ),
            SingleChoiceItem(
                "icon_mx",
                R.drawable.icon_select_dog_mx,
                "97",
                1,
                false,
                true,
                0,
                2,
                getLocalizedString(R.string.mx)
            )
        )

        // Each ad slot AdManager asks for becomes SingleChoiceItem.createAdItem with that slot's
        // index.
        val items = AdManager.insertAdsWithDefaults("personalise_feed_banner", originList, 3, createAdItem = { index ->
            SingleChoiceItem.createAdItem(index)
        })

        mainContext {
            // runCatching keeps an error from clear or addAll from reaching the caller.
            runCatching {
                // Clearing first replaces any items that arrived after the emptiness check rather
                // than appending to them.
                viewModel.appIconItems.clear()
                viewModel.appIconItems.addAll(items)
            }
        }
    }
}
