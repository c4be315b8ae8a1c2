/*
 * Supplies two lazy-list item lambdas held as top-level values: itemDivider emits a VerticalSpacer
 * of 78, and itemWithTitle emits EmptyStateContent whose title and body strings are each formatted
 * with an app-name string resource, passing DeleteAdapter along.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import app.R
import app.ui.widget.EmptyStateContent
import app.compose.VerticalSpacer
import app.ads.stringResource
import app.ads.stringResourceWithArgs

val itemDivider: androidx.compose.runtime.internal.ComposableLambdaImpl = androidx.compose.runtime.internal.ComposableLambdaImpl(141609767, object : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, composer: Composer, flags: Int) {
        // When the change flags show no argument needs recomposing and the composer is skipping,
        // the whole group is skipped instead of emitting the spacer again.
        if ((flags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        VerticalSpacer(78F, composer, 6)
    }
}, false)
val itemWithTitle: androidx.compose.runtime.internal.ComposableLambdaImpl = androidx.compose.runtime.internal.ComposableLambdaImpl(700357218, object : Function3<androidx.compose.foundation.lazy.LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, composer: Composer, flags: Int) {
        if ((flags and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The inner stringResource calls resolve first and each becomes the single format argument
        // of its outer stringResourceWithArgs call.
        EmptyStateContent(
            stringResourceWithArgs(R.string.dialog_delete_song_title, arrayOf<Any>(stringResource(R.string.app_name_mp3, composer)), composer), stringResourceWithArgs(R.string.dialog_delete_song_content, arrayOf<Any>(stringResource(R.string.app_name_mp4, composer)), composer),
            DeleteAdapter, composer, 384
        )
    }
}, false)
