/*
 * Reports whether allSongs and folderSongs have the same size, comparing only the counts and not
 * the contents.
 */
package app.hide

class AllSelectedCheck(private val state: HideSongByFolderViewModel) : () -> Boolean {
    override fun invoke(): Boolean {

        return  state.allSongs.size == state.folderSongs.size
    }

}
