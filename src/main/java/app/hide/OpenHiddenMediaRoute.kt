/*
 * Builds and navigates the same route as OpenHiddenMediaPath, choosing the suffix from
 * isAudioType.
 */
package app.hide

import app.intent2.HideSongInFolderPage
import app.intent2.HomePagerRouter

class OpenHiddenMediaRoute(val folderName: String) : () -> Unit {
    override fun invoke() {
        // folderName goes into the route unencoded, between two slashes.
        HomePagerRouter.instance.navigate(
            HideSongInFolderPage.route + "/" + folderName + "/" +
                    if (folderName.isAudioType())
                        "Hidden_Songs"
                    else
                        "Hidden_Videos"
        )
    }

}
