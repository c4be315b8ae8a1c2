/*
 * Navigates to the hidden-items page for a name. The route ends in Hidden_Songs for audio types
 * and in Hidden_Videos otherwise.
 */
package app.hide

import app.intent2.HideSongInFolderPage
import app.intent2.HomePagerRouter

class OpenHiddenMediaPath(val folderName: String) : () -> Unit {
    override fun invoke() {
        // Unlike OpenFolderRoute, this places the name into the route as is, without encoding.
        HomePagerRouter.instance.navigate(
            HideSongInFolderPage.route + "/" + folderName + "/" +
                    if (folderName.isAudioType())
                        "Hidden_Songs"
                    else
                        "Hidden_Videos"
        )
    }

}
