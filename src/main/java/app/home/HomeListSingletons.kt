/*
 * Holds four shared composable lambdas for the home video list: two add a VerticalSpacer of 78 as
 * a list item, one shows an empty-state message inside a refresh layout, and one draws nothing.
 */
package app.home

import androidx.compose.runtime.Composer
import app.ads.stringResource
import app.ads.stringResourceWithArgs
import c0.RefreshLayoutScope
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.widget.EmptyStateContent
import app.compose.VerticalSpacer
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal object HomeListSingletons {
    /**
     * List header that only adds vertical space; its body matches itemLambda.
     */
    val headerLambda = ComposableLambdaImpl(-39103300, { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Skips when the changed bits show no changed input and the composer allows skipping;
            // the other lambdas use the same check.
            composer.skipToGroupEnd()
        } else {
            VerticalSpacer(78, composer, 6)
        }
    }, false)

    val refreshLambda = ComposableLambdaImpl(-369137901, { refreshScope: RefreshLayoutScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Title and message come from string resources, and the message is formatted with a
            // third resource string; OpenVideoFolder.action is passed as the action.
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

    val itemLambda = ComposableLambdaImpl(702415286, { itemScope: LazyItemScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            VerticalSpacer(78, composer, 6)
        }
    }, false)

    /**
     * Renders nothing and only handles skipping.
     */
    val emptyLambda = ComposableLambdaImpl(608576144, { scope: RefreshLayoutScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }, false)
}
