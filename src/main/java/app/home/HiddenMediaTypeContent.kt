/*
 * Composable content for a navigation destination. It reads the hideMediaType argument from the
 * back-stack entry and decodes it with decodeUriOrEmpty, falling back to "audio" when the argument
 * is absent. It then renders HideMediaTypeSection with that value.
 */
package app.home

import android.os.BaseBundle
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.hide.HideMediaTypeKt
import androidx.compose.foundation.layout.BoxScope as HeaderState
import app.compose.CommonUtilsKt

/**
 * 隐藏媒体类型内容
 */
class HiddenMediaTypeContent(private val navBackStackEntry: NavBackStackEntry) : Function3<HeaderState, Composer, Int, Unit> {
    override fun invoke(p1: HeaderState, p2: Composer, p3: Int) {
        // Mask 0x51 keeps bits 0, 4 and 6 of the changed flags. A result of exactly 16 while the
        // composer is skipping means nothing changed, so the group is skipped.
        if (p3 and 0x51 != 16 || !p2.skipping) {
            val bundle: BaseBundle? = navBackStackEntry.arguments
            val hideMediaType = bundle?.getString("hideMediaType")
            // A missing bundle or a missing key both give "audio"; a present value is decoded.
            val string: String = if (hideMediaType != null) {
                CommonUtilsKt.decodeUriOrEmpty(hideMediaType)
            }else {
                "audio"
            }
            HideMediaTypeKt.HideMediaTypeSection(0, p2, string)
        }else {
            p2.skipToGroupEnd()
        }
    }
}
