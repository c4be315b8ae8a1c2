/*
 * Navigation destination content that rebuilds a RoomInfo from the back-stack entry's arguments
 * and shows RoomPlaylistDetailPage for it, with ReloadDataAction as the page's reload action. The
 * work is skipped only when the change mask shows nothing new and the composer allows skipping.
 */
package app.home

import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.Composer
import app.compose.decodeUriOrEmpty
import app.room.RoomPlaylistDetailPage
import app.room.toRoomType
import com.raldanor.musicplayer.ui.room.RoomInfo

internal class RoomEntryClickContent(
    private val backStackEntry: NavBackStackEntry,
) : Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(header: HeaderState, composer: Composer, flags: Int) {
        if ((flags and 0x51) != 16 || !composer.skipping) {
            val bundle = backStackEntry.arguments
            // Each string argument is URI-decoded. A missing bundle or a missing key gives an
            // empty string, so for example an absent title yields "".
            val type = bundle?.getString("type")?.decodeUriOrEmpty().orEmpty()
            val id = backStackEntry.arguments?.getString("id")?.decodeUriOrEmpty().orEmpty()
            val title = backStackEntry.arguments?.getString("title")?.decodeUriOrEmpty().orEmpty()
            val cover = backStackEntry.arguments?.getString("cover")?.decodeUriOrEmpty().orEmpty()
            // The 0 fallback applies only when arguments is null, since Bundle.getInt itself
            // returns 0 for a missing key.
            val yType = backStackEntry.arguments?.getInt("yType") ?: 0
            RoomPlaylistDetailPage(
                RoomInfo(
                    type.toRoomType(),
                    id, title,
                    cover, "", yType
                ),
                ReloadDataAction, composer, 56,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
