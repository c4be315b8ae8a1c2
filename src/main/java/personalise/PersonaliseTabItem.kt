/*
 * Composes the text label of one personalise tab. The label is bolded and recolored when the tab's
 * index equals the pager's current page, and it recomposes as that page changes. Its content comes
 * from the tab's string resource.
 */
package personalise

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import misc.packWithScale
import misc.stringResource
import app.theme.AppTypography

internal class PersonaliseTabItem(private val tab: PersonaliseTab, private val index: Int, private val pagerState: PagerState) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(it: ColumnScope, charStartEnd: Composer, changed: Int) {
        // Skips the whole body only when the masked bits equal 16 and the composer reports it can
        // skip. For example, changed=16 gives 16 and 81 = 16, so the group is skipped, while
        // changed=0 always composes.
        if ((changed and 81) == 16 && charStartEnd.skipping) {
            charStartEnd.skipToGroupEnd()
        } else {
            // Each branch opens a replaceable group with its own key, so the composer can tell the
            // two label paths apart. The single endReplaceableGroup after the if closes whichever
            // group was opened.
            val tabLabel = if (tab.stringRes != R.string.pref_hide_nav_bar_desc_1) {
                charStartEnd.startReplaceableGroup(-1410895846)
                stringResource(tab.stringRes, charStartEnd)
            } else {
                charStartEnd.startReplaceableGroup(-1410896632)
                // For this one string resource, any line breaks become spaces, so the label stays
                // on a single line.
                stringResource(tab.stringRes, charStartEnd).replace(
                    "\n",
                    " ",
                    false
                )
            }
            charStartEnd.endReplaceableGroup()
            androidx.compose.material.TextKt.b(
                tabLabel,
                Modifier.padding(horizontal = 16.dp).f(32.dp),
                0L,
                18.packWithScale,
                null,
                if (index == pagerState.currentPage) {
                    FontWeight.i
                } else {
                    FontWeight.f
                },
                app.theme.AppTypography.montserratFamily,
                0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle(
                    brush = if (index == pagerState.currentPage) {
                        Brush.b(
                            0.0f to Color((-4294967296L).toULong()),
                            1.0f to Color((-4294967296L).toULong())
                        )
                    } else {
                        Brush.b(
                            0.0f to Color((-7349874596163616768L).toULong()),
                            1.0f to Color((-7349874596163616768L).toULong())
                        )
                    }
                ),
                charStartEnd, 3120, 0, 65428
            )
        }
    }
}
