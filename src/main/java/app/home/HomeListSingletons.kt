package app.home

import androidx.compose.runtime.Composer
import app.ads.stringResource
import app.ads.stringResourceWithArgs
import c0.RefreshLayoutScope
import d0.c_2
import app.ui.widget.EmptyStateContent
import app.compose.VerticalSpacer
import y0.b_2

internal object HomeListSingletons {
    /**
     * Skipped only when the masked flags equal 16 and the composer allows it; otherwise a 78-unit
     * spacer is drawn.
     */
    val headerLambda = b_2(-39103300, { itemScope: c_2, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            VerticalSpacer(78, composer, 6)
        }
    }, false)

    val refreshLambda = b_2(-369137901, { refreshScope: RefreshLayoutScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The message takes one argument, itself a string resource; tapping runs
            // OpenVideoFolder.action, passed with flags 384.
            EmptyStateContent(
                stringResource(2131953138, composer),
                stringResourceWithArgs(
                    2131951654,
                    arrayOf(stringResource(2131953142, composer)),
                    composer
                ),
                OpenVideoFolder.action,
                composer,
                384
            )
        }
    }, false)

    /**
     * The same 78-unit spacer as headerLambda, kept as a separate instance.
     */
    val itemLambda = b_2(702415286, { itemScope: c_2, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            VerticalSpacer(78, composer, 6)
        }
    }, false)

    /**
     * Emits nothing in either branch; only the skip check runs.
     */
    val emptyLambda = b_2(608576144, { scope: RefreshLayoutScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }, false)
}
