/*
 * Opens the hide-song page for a folder name, adding Hidden_Songs or Hidden_Videos depending on
 * isAudioType.
 */
package app.hide

import app.intent2.HideSongInFolderPage
import app.intent2.HomePagerRouter

class NavigateToHiddenFolder(private val folderName: String) : () -> Unit {
    override fun invoke() { HomePagerRouter.navigate("${HideSongInFolderPage.route}/$folderName/${if (isAudioType(folderName)) "Hidden_Songs" else "Hidden_Videos"}") }
}
