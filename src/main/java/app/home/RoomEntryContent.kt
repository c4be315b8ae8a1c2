/*
 * Navigation destination content that rebuilds a RoomInfo from the back-stack entry's arguments
 * and opens EditRoomPage with it. Each field reads backStackEntry.arguments afresh. The page is
 * skipped only when the change mask shows nothing new and the composer is skipping.
 */
package app.home

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.Composer
import app.compose.decodeUriOrEmpty
import app.room.EditRoomPage
import app.room.toRoomType
import com.raldanor.musicplayer.ui.room.RoomInfo

internal class RoomEntryContent(private val backStackEntry: NavBackStackEntry) : Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(header: HeaderState, composer: Composer, flags: Int) {
        if (flags and 0x51 != 16 || !composer.skipping) {
            val bundle: Bundle? = backStackEntry.arguments
            // A null bundle, a missing key or a null decode result each fall back to an empty
            // string.
            val type = bundle?.getString("type")?.decodeUriOrEmpty() ?: ""
            val bundle1: Bundle? = backStackEntry.arguments
            val id = bundle1?.getString("id")?.decodeUriOrEmpty() ?: ""
            val bundle2: Bundle? = backStackEntry.arguments
            val title = bundle2?.getString("title")?.decodeUriOrEmpty() ?: ""
            val bundle3: Bundle? = backStackEntry.arguments
            val cover = bundle3?.getString("cover")?.decodeUriOrEmpty() ?: ""
            val bundle4: Bundle? = backStackEntry.arguments
            // The 0 default covers only a null bundle, because Bundle.getInt already returns 0
            // when "yType" is absent.
            val coverYType = bundle4?.getInt("yType") ?: 0
            EditRoomPage(
                RoomInfo(
                    type.toRoomType(),
                    id, title, cover, "", coverYType,
                ),
                composer, 8
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
