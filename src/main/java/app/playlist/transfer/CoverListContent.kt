/*
 * Renders each entry of the view model's items as a clickable rounded card in a lazy list, showing
 * an icon, the playlist name, song count, transfer time and status. Because the class is a
 * Function1 over LazyListScope, an instance can be passed wherever lazy list content is expected,
 * and invoke is its only entry point. Row data comes from viewModel.items by index, and icons come
 * from viewModel.iconCache, keyed by each item's transferApp.
 */
package app.playlist.transfer

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import androidx.compose.foundation.Image as AppImage
import app.compose.Space
import app.compose.noIndicationClickable as clickableItem
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.isDarkTheme as isLightTheme
import java.text.SimpleDateFormat
import java.util.Locale

class CoverListContent(private val viewModel: TransferViewModel) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // One item is added per entry, with the count taken when invoke runs; each row reads its
        // entry by index when it composes.
        scope.items(viewModel.items.size) { index ->
            val item = viewModel.items[index]
            // The first padding lies outside the clipped background and spaces the cards apart,
            // while the second pads the content inside it; swapping them would change which area
            // gets the rounded background.
            Row(
                modifier = Modifier
                    .clickableItem(onClick = TransferItemClick(viewModel, index))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(if (isLightTheme()) 0x1A000000 else 0x1AFFFFFF))
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon
                val coverIcon = viewModel.iconCache.value[item.transferApp] as Drawable?
                AppImage(
                    coverIcon, ContentScale.FillBounds,
                    modifier = Modifier.size(64.dp),
                    placeholder = -1,
                )
                Space(16.dp)
                Column {
                    Text(
                        text = item.playlistName,
                        color = appColors().textPrimary,
                        fontSize = 12.sp,
                        fontFamily = appFontFamily,
                    )
                    Space(4.dp)
                    Row {
                        Text(
                            text = "${item.songCount} Songs",
                            color = appColors().textSecondary,
                            fontSize = 12.sp,
                            fontFamily = appFontFamily,
                        )
                        Space(4.dp)
                        // Formats month, day and time, so a transfer on March 5 at 14:07 shows as
                        // 03-05,14:07; a new formatter is built each time this row composes.
                        Text(
                            text = SimpleDateFormat("MM-dd,HH:mm", Locale.getDefault()).format(item.transferTime),
                            color = appColors().textSecondary,
                            fontSize = 12.sp,
                        )
                    }
                    Space(14.dp)
                    Text(
                        text = stringResource(
                            when (item.transferStatus) {
                                // Only status 1 counts as success; every other value, including 0,
                                // shows the failed string.
                                1 -> R.string.transfer_status_success
                                else -> R.string.transfer_status_failed
                            }
                        ),
                        color = appColors().textPrimary,
                        fontSize = 12.sp,
                        fontFamily = appFontFamily,
                    )
                }
            }
        }
    }
}
