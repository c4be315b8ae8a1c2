/*
 * Builds the list of share targets shown for a share type. Targets from ShareIntents with a null
 * or empty alias are dropped, and the rest are ordered by ShareAppComparator. A local action is
 * then put first and a "more" entry last. Share type 2 gets a save-image entry, and any other type
 * gets a copy-text entry.
 */
package app.ui.mine

import androidx.core.content.ContextCompat
import app.context.AppContext
import app.share.ShareAppInfo
import app.share.ShareViewModel
import app.compose.getLocalizedString
import com.raldanor.musicplayer.R

private val loadShareAppList: suspend (Int) -> List<ShareAppInfo> = { shareType ->
    val result = ShareViewModel.ShareIntents.buildShareTargets(shareType, null)
        .filter { !it.alias.isNullOrEmpty() }
        .sortedWith(ShareAppComparator())
        .toMutableList()
        .apply {
            // Inserted after sorting, so this entry stays at index 0 whatever the comparator
            // decides.
            add(
                0,//存图or复制
                if (shareType == 2) {
                    // Icons come from the application context; ContextCompat.getDrawable returns a
                    // nullable drawable.
                    ShareAppInfo(
                        packageName = "save_image",
                        className = "",
                        appName = getLocalizedString(R.string.str_save_photo),
                        icon = ContextCompat.getDrawable(
                            AppContext.getAppContext(),
                            R.drawable.icon_share_save
                        ),
                        alias = "save"
                    )
                } else {
                    ShareAppInfo(
                        packageName = "copy_text",
                        className = "",
                        appName = getLocalizedString(R.string.str_copy),
                        icon = ContextCompat.getDrawable(
                            AppContext.getAppContext(),
                            R.drawable.icon_share_copy
                        ),
                        alias = "copy"
                    )
                }
            )
            // Appended last, so three sorted apps become five entries: save or copy, the three
            // apps, then more.
            add(
                ShareAppInfo(
                    packageName = "more",
                    className = "",
                    appName = getLocalizedString(R.string.menu_more),
                    icon = ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.icon_share_more),
                    alias = "more"
                )
            )
        }
    result
}
