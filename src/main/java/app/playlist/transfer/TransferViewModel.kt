package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.database.entity.TransferPlaylistInfo

class TransferViewModel : ViewModel() {
    /**
     * 管理传送列表数据
     */
    val items = SnapshotStateList<TransferPlaylistInfo>()
    /**
     * Icons are keyed by app name. The map is created on first access.
     */
    val iconCache: Lazy<MutableMap<String, Drawable>> = lazy { mutableMapOf() }
}
