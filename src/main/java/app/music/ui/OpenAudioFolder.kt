/*
 * Invoking navigates the home pager to the audio folder route under HideSongInFolderPage's page
 * name.
 */
package app.music.ui

import app.intent2.HideSongInFolderPage
import app.intent2.HomePagerRouter

object OpenAudioFolder : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.navigate(
            HideSongInFolderPage.instance.PAGE_NAME + "/audio/Folder"
        )
    }

}
