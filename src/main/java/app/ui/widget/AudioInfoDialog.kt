/*
 * Shows a bottom dialog describing one audio item: a cover image, a spacer, then a lazy list of
 * rows pairing an integer key with the item's name, artist, album, formatted duration, size and
 * normalized parent folder. The rows are built before the dialog content and captured by the
 * content lambda that AnimBottomDialog receives along with onDismiss. When composer.X() returns a
 * scope, the function attaches a lambda that calls itself again with the same audio item and
 * callback.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.music.ui.UIAudioInfo
import app.util.StoragePathUtils
import app.compose.CommonUtilsKt
import app.compose.ComposeExtendKt
import app.ui.common.CoverImageKt
import app.intent2.MusicUtilsKt
import com.raldanor.ta.database.entity.audio.AudioInfo

object AudioInfoDialog {
    fun showAudioInfoDialog(audioInfo: UIAudioInfo, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        val composer = composer.i(78655035)
        composer.K(394150829)
        // The rows are built only when initialKey is identical to Composer.Companion.a, and the
        // new list is then passed to composer.p; otherwise the value already in initialKey is used
        // as the rows.
        var initialKey = composer.v()
        if (initialKey === Composer.Companion.a) {
            val nameFolder = audioInfo.getName()
            val artist = audioInfo.getArtist()
            val albumName = audioInfo.albumState.value as String
            val info: AudioInfo = audioInfo.audioInfo
            val pairs = listOf(
                Pair(2131952428, nameFolder),
                Pair(2131951709, artist),
                Pair(2131951667, albumName),
                Pair(2131951950, MusicUtilsKt.formatDuration(info.duration_time, false)),
                Pair(2131952843, CommonUtilsKt.formatSizeMb(info.size)),
                Pair(2131952504, StoragePathUtils.normalizePath(info.parentFolder ?: ""))
            )
            initialKey = pairs
            composer.p(pairs)
        }
        @Suppress("UNCHECKED_CAST")
        val displayRows = initialKey as List<Pair<Int, String>>
        composer.T(false)
        val content: (androidx.compose.foundation.layout.ColumnScope, () -> Unit, Composer, Int) -> Unit = { columnScope, _, composer2, flags ->
            val dirty = if ((flags and 0xe) == 0) flags or (if (composer2.J(columnScope)) 4 else 2) else flags
            if ((dirty and 0x28b) != 130 || !composer2.j()) {
                val coverImg = audioInfo.getCover()
                val modifier = Modifier.Companion
                val cornerShape = androidx.compose.foundation.shape.RoundedCornerShapeKt.a(8f)
                // The cover's modifier is built from the 88 size value and the 8-unit rounded
                // corner shape, then passed through columnScope.b.
                CoverImageKt.CoverImage(coverImg, null, columnScope.b(androidx.compose.ui.draw.ClipKt.h(androidx.compose.foundation.layout.SizeKt.l(modifier, 88f), cornerShape)), null, 0, null, 0, null, false, false, null, null, composer2, 0, 0, 4090)
                app.compose.Space(10, composer2, 6)

                val fillModifier = androidx.compose.foundation.layout.SizeKt.e(modifier)
                val measurePolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, androidx.compose.ui.Alignment.Companion.j, composer2, 0)
                val measureContext = composer2.F()
                val stateHolder = composer2.m()
                val materialized = androidx.compose.ui.ComposedModifierKt.d(composer2, fillModifier)
                val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
                // The row node goes through a fixed order: applier check, the nodeFactory branch,
                // then measure policy, state holder, the measureContext-keyed update and finally
                // the materialized modifier.
                if (composer2.k() !is androidx.compose.runtime.Applier<*>) {
                    androidx.compose.runtime.ComposablesKt.g()
                    throw NullPointerException()
                }
                composer2.A()
                // nodeFactory is handed to composer2.f only when composer2.g() is true; otherwise
                // composer2.n() runs and the factory is not used.
                if (composer2.g()) {
                    composer2.f(nodeFactory)
                } else {
                    composer2.n()
                }

                androidx.compose.runtime.Updater.m(composer2, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.f_3)
                androidx.compose.runtime.Updater.m(composer2, stateHolder, androidx.compose.ui.node.ComposeUiNode.Companion.e_4)

                val modifierKey = androidx.compose.ui.node.ComposeUiNode.Companion.i
                // This update runs when composer2.g() is true or the value read back differs from
                // measureContext.
                if (composer2.g() || composer2.v() != measureContext) {
                    androidx.appcompat.widget.k_2.d(measureContext, composer2, measureContext, modifierKey)
                }

                androidx.compose.runtime.Updater.m(composer2, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.c_4)

                // The lazy list's content comes from AudioInfoRowsContent built over the rows
                // above; every other argument is null, false or zero.
                androidx.compose.foundation.lazy.LazyDslKt.a(null, null, null, false, null, null, null, false, AudioInfoRowsContent(displayRows), composer2, 0, 255)

                composer2.q()
            } else {
                composer2.B()
            }
        }
        // The mask moves the 0x70 bits of changed into 0xe000000, so changed = 0x10 yields
        // 0x2000000.
        app.compose.AnimBottomDialog(false, false, false, 0f, 0f, 0f, null, null, onDismiss, null, androidx.compose.runtime.internal.ComposableLambdaKt.b(1929870549, true, content, composer), composer, (changed shl 21) and 0xe000000, 6, 767)
        val result = composer.X()
        // The attached lambda ignores its own Int and sets bit 1 in changed before passing it
        // through RecomposeScopeImplKt.e.
        if (result != null) {
            result.d = { composer2: Composer, _: Int ->
                showAudioInfoDialog(audioInfo, onDismiss, composer2, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
            }
        }
    }
}
