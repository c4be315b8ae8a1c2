/*
 * Draws a single button that asks the news detail view model for the next item by sending
 * NewsAction.ReadNext.
 */
package newsdetail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton
import com.raldanor.musicplayer.R

/** The button under a loaded news item that opens the next unread one. */
@Composable
fun NewsBottomTip(viewModel: NewsDetailViewModel) {
    // The height is fixed at 36 dp, and 8 dp of vertical padding on each side leaves 20 dp for the
    // 14 sp label.
    CommonButton(
        text = stringResource(R.string.news_read_next),
        modifier = Modifier.height(36.dp),
        fontSize = 14.sp,
        contentPadding = PaddingValues(horizontal = 28.dp, vertical = 8.dp),
        onClick = { viewModel.handleAction(NewsAction.ReadNext) },
    )
}
