/*
 * Composes a column body: a header row with the song count of audioList and a sort icon, followed
 * by the playlist items. Tapping the icon runs a remembered SortManageClickAction, which sets
 * sortVisible and reports sortKey. The caller's change flags decide whether the whole body can be
 * skipped. Otherwise the row node is created or reused, filled, and closed before
 * PlaylistItemsContent is emitted in the same column scope.
 */
package app.playlist

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.common.setNodeValue
import app.compose.WeightSpacer as ColumnWeightedSpacer
import app.compose.rippleClickable
import app.intent2.songCountText
import app.listing.ListController
import app.permission.DisabledPainterIcon
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo

class SortableTitleColumn(
    private val listController: ListController,
    private val audioList: androidx.compose.runtime.snapshots.SnapshotStateList<AudioInfo>,
    private val sortKey: String,
    private val sortVisible: MutableState<Boolean>,
) : (androidx.compose.foundation.layout.ColumnScope, Composer, Int) -> Unit {
    override fun invoke(p: androidx.compose.foundation.layout.ColumnScope, composer: Composer, intValue: Int) {
        var changed = intValue
        // When the caller left p's change state unknown (the low three bits are zero), the
        // composer is asked, and 4 is recorded if p changed or 2 if not.
        if (changed and 14 == 0) {
            changed =
                changed or if (composer.changed(p)) 4 else 2
        }
        // The body is skipped only when the flags show no changed input and the composer allows
        // skipping; otherwise everything below runs.
        if (changed and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Emits a row node holding the song count, a spacer and the sort icon
            val alignment = androidx.compose.ui.Alignment.Companion.k
            val modifier = Modifier
            val measurePolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, alignment, composer, 48)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = androidx.compose.ui.ComposedModifierKt.d(composer, modifier)
            val factory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
            if (composer.applier !is Applier<*>) {
                androidx.compose.runtime.SnapshotStateKt.g()
            }
            composer.startReusableNode()
            // The row node is created on the first composition and reused on later ones, so its
            // values must be set again each time.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            setNodeValue(composer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
            setNodeValue(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)
            val setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
            // Runs only on first insertion or when the remembered value differs from the current
            // compound key hash.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                androidx.appcompat.widget.k_2.d(keyHash, composer, keyHash, setKeyHash)
            }
            setNodeValue(composer, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)
            val rowScope = androidx.compose.foundation.layout.RowScopeInstance.a
            // Reading the size of the snapshot list makes the count recompose whenever songs are
            // added or removed.
            val countText = songCountText(
                audioList.size,
                composer,
            )
            androidx.compose.material.TextKt.b(
                countText,
                androidx.compose.foundation.layout.PaddingKt.j(modifier, 16f, 0f, 0f, 0f, 14),
                currentTextStyle(composer).textColor,
                b8.wd_2.o(16),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                null,
                composer,
                3120,
                3072,
                122864,
            )
            ColumnWeightedSpacer(rowScope, 0f, composer, 6, 1)
            val c = androidx.compose.ui.res.PainterResources_androidKt.a(
                R.drawable.icon_list_sort,
                composer,
                0
            )
            val iconModifier = androidx.compose.foundation.layout.SizeKt.l(
                androidx.compose.foundation.layout.PaddingKt.j(
                    modifier,
                    0f,
                    0f,
                    4f,
                    0f,
                    11,
                ), 48f,
            )
            composer.startReplaceableGroup(
                -2069170134,
            )
            // The click lambda is remembered in its own group and rebuilt only when sortKey
            // changes or nothing is remembered yet.
            val z = composer.changed(
                sortKey
            )
            var onClick = composer.rememberedValue()
            if (z || onClick === Composer.Empty) {
                onClick = SortManageClickAction(
                    sortVisible,
                    sortKey,
                )
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            DisabledPainterIcon(
                c,
                null,
                rippleClickable(
                    iconModifier,
                    24f,
                    false,
                    onClick as () -> Unit,
                    30
                ),
                null,
                androidx.compose.ui.layout.ContentScale.Companion.e,
                composer,
                24632,
                8
            )
            // The row is closed before the items, so PlaylistItemsContent is emitted under it in
            // column scope p. It receives p's change bits with 384 added.
            composer.endNode()
            PlaylistItemsContent(p, listController, audioList, composer, changed and 14 or 384)
        }
    }
}
