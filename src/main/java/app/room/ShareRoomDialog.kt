/*
 * Shows a bottom dialog for sharing a room: the playing song, the room name, a share link and a
 * horizontal row of share targets. The targets come from ShareRoomViewModel, which fills a
 * snapshot list in the background. Until that list has items a spinner is shown; once it is
 * filled, recomposition swaps in the row. Tapping a target passes it, roomUrl and onDismiss to
 * shareTo.
 */
package app.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import app.compose.AnimBottomDialog
import app.compose.VerticalSpacer
import app.intent2.StoragePaths
import app.theme.currentTextStyle as appColors
import theme.isDarkTheme
import app.dallezo.rememberViewModelStoreOwner

/**
 * songName and roomName are only shown as labels. roomUrl builds the displayed link and is also
 * passed to shareTo. onDismiss goes both to the dialog and to each share tap.
 */
@Composable
internal fun ShareRoomDialog(
    roomName: String,
    songName: String,
    roomUrl: String,
    onDismiss: () -> Unit
) {

    // The view model lives in its own store owner, keyed by the lifecycle owner local and the class name
    val viewModelStoreOwner = rememberViewModelStoreOwner(
        "${LocalLifecycleOwner.hashCode()}_${ShareRoomViewModel::class.java.name}",
        true
    )
    // viewModel() returns the ShareRoomViewModel held by that owner and creates it on first use;
    // creating it starts the background load of share targets.
    val viewModel: ShareRoomViewModel = viewModel(viewModelStoreOwner = viewModelStoreOwner)

    // Children are stacked and centered horizontally; dismissing the dialog calls onDismiss.
    AnimBottomDialog(
        horizontalAlignment = Alignment.CenterHorizontally,
        onDismiss = onDismiss
    ) {
        // The song line stays on one line with an ellipsis, while the room name line below has no
        // line limit and may wrap.
        Text(
            text = "${stringResource(R.string.room_play_song)}: $songName",
            modifier = Modifier.padding(horizontal = 18.dp),
            color = appColors().textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        VerticalSpacer(4.dp)
        Text(
            text = "${stringResource(R.string.room_room_name)}: $roomName",
            modifier = Modifier.padding(horizontal = 18.dp),
            color = appColors().textColor.copy(alpha = 0.6f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(16.dp)
        Text(
            text = stringResource(R.string.share_title),
            modifier = Modifier.padding(horizontal = 18.dp),
            color = appColors().hintColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(8.dp)
        // The text shows the result of StoragePaths.buildShareUrl with "play" and roomUrl, cut to
        // two lines; the tap handler passes the raw roomUrl to shareTo instead.
        Text(
            text = StoragePaths.buildShareUrl("play", roomUrl),
            modifier = Modifier.padding(horizontal = 18.dp),
            color = appColors().linkColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        VerticalSpacer(16.dp)
        // The panel has a fixed 106dp height and holds either the spinner or the row, so its size
        // does not jump when loading ends.
        Box(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(106.dp)
                .background(
                    Color.Black.copy(
                        alpha = if (isDarkTheme()) {
                            // The overlay is darker in light theme (0.3 black) than in dark theme
                            // (0.1).
                            0.1f
                        } else 0.3f
                    ),
                    RoundedCornerShape(4.dp)
                )
        ) {
            // shareItems is a SnapshotStateList, so reading isEmpty here subscribes this scope.
            // Once the loader adds its items, which always include the copy entry, the row
            // replaces the spinner.
            if (viewModel.shareItems.isEmpty()) {
                // A 32dp spinner shown while no targets are loaded.
                AimCircularProgressIndicator(
                    Modifier.size(32.dp),
                    2.dp
                )
            } else {
                LazyRow(
                    Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                ) {
                    // Item count comes from the current list size. The contentType mapper looks up
                    // each index and passes the item to NullResultLambda, so every item reports
                    // null and all items share one content type.
                    items(
                        viewModel.shareItems.size,
                        contentType = ShareItemContentTypeMapper(viewModel.shareItems, NullResultLambda.instance)
                    ) { index ->
                        val shareAppInfo = viewModel.shareItems[index]
                        // remember keeps the drawable captured on this slot's first composition,
                        // so later recompositions reuse it.
                        val icon = remember { shareAppInfo.icon }
                        // Each cell is 85dp wide with 5dp padding, and tapping it shows no ripple
                        // because indication is null.
                        Column(
                            Modifier
                                .width(85.dp)
                                .padding(5.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { shareTo(shareAppInfo, roomUrl, onDismiss) },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The icon is drawn only when the drawable exists and can be turned
                            // into a bitmap; otherwise the cell shows just the label.
                            icon?.toBitmapOrNull()?.asImageBitmap()?.let { bitmap ->
                                Image(
                                    bitmap = bitmap,
                                    contentDescription = shareAppInfo.label,
                                    modifier = Modifier
                                        .size(52.dp)
                                        .clip(CircleShape)
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // The label wraps to at most two lines at 13sp with a 14sp line
                            // height, then ellipsizes.
                            Text(
                                shareAppInfo.label,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                fontSize = 13.sp,
                                lineHeight = 14.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    }
}
