/*
 * Holds five shared empty composable lambdas: three for Row content, one for Column content and
 * one for Box content that also takes a Dp. Their bodies draw nothing. The only work is to skip
 * the group when the changed flags report no change and the composer allows skipping.
 */
package app.ui.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.Dp

// Shared empty composable contents; each one only skips its group when nothing has changed.
object GameComposables {
	val emptyRowContentFirst: ComposableLambda =
		composableLambdaInstance(-349337852, false) { _: RowScope, composer: Composer, changed: Int ->
			if ((changed and 0x51) == 16 && composer.skipping) {
				composer.skipToGroupEnd()
			}
		}

	val emptyRowContentSecond: ComposableLambda =
		composableLambdaInstance(889912318, false) { _: RowScope, composer: Composer, changed: Int ->
			if ((changed and 0x51) == 16 && composer.skipping) {
				composer.skipToGroupEnd()
			}
		}

	val emptyColumnContent: ComposableLambda =
		composableLambdaInstance(-283605833, false) { _: ColumnScope, composer: Composer, changed: Int ->
			if ((changed and 0x51) == 16 && composer.skipping) {
				composer.skipToGroupEnd()
			}
		}

	val emptyRowContentThird: ComposableLambda =
		composableLambdaInstance(-1184499773, false) { _: RowScope, composer: Composer, changed: Int ->
			if ((changed and 0x51) == 16 && composer.skipping) {
				composer.skipToGroupEnd()
			}
		}

	val emptyBoxContent: ComposableLambda =
		composableLambdaInstance(1247255429, false) { _: BoxScope, _: Dp, composer: Composer, changed: Int ->
			if ((changed and 0x281) == 128 && composer.skipping) {
				composer.skipToGroupEnd()
			}
		}
}
