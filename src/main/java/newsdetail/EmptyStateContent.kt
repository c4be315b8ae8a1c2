/*
 * Composable content for the empty-data state that draws one button labelled with the localized
 * data_empty string. Clicking the button runs ClickBackAction on the same view model. The composer
 * received as p2 is used for both the string lookup and the button.
 */
package newsdetail

import com.raldanor.musicplayer.R
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.packInt
import app.ads.stringResource
import app.compose.CommonButton as IconLabelButton
import c0.EdgePadding

class EmptyStateContent(val viewModel: NewsDetailViewModel) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int
    ) {
        // Looked up on every invocation, through the composer passed in as p2.
        val text = stringResource(R.string.data_empty, p2)
        // The padding values 58 and 13 each appear twice, in alternate positions.
        IconLabelButton(
            modifier = SizeKt.f(Modifier, 44.dp),
            label = text,
            paddingRange = packInt(16),
            padding = EdgePadding(58f, 13f, 58f, 13f),
            composer = p2,
            onClick = ClickBackAction(viewModel)
        )
    }
}
