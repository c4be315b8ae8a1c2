/*
 * Builds a full-screen view for picking songs to add to a room: a header bar above a list area.
 * AddSongsToRoomScreen reads loading, songList and selectedList from its view model and shows one
 * of three things below DialogHeader: a loading view, an empty view, or a checkable song list.
 * Each ItemCard reports taps to viewModel.onItemClick and draws its checkbox from selectedList, so
 * selection state lives in the view model rather than in the rows. The system back gesture and the
 * header's close icon both call onBack, while the header's confirm label calls onSave.
 */
package app.room

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.LoadingView
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.compose.autoMirror
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.music.ui.UIAudioInfo
import app.permission.CheckBox
import app.permission.PainterIcon
import app.permission.ThemeBg
import app.theme.currentAdStyle as currentDimens
import app.theme.currentTextStyle
import androidx.compose.foundation.layout.systemBarsPadding
import com.raldanor.musicplayer.R

object DialogScreens {

    @Composable
    fun AddSongsToRoomScreen(
        viewModel: AddSongsToRoomViewModel,
        onBack: () -> Unit,
        onSave: () -> Unit
    ) {
        // System back calls the same onBack that is passed to the header as onDismiss, so both
        // ways out behave alike.
        BackHandler { onBack() }
        ThemeBg {
            // The empty noIndicationClickable takes taps on the background without showing a
            // ripple. systemBarsPadding keeps the header and list clear of the status and
            // navigation bars.
            Column(
                modifier = Modifier
                    .noIndicationClickable {}
                    .systemBarsPadding()
                    .fillMaxSize()
            ) {
                // The title's count is selectedList.size, read each time this screen composes.
                DialogHeader(viewModel.selectedList.size, onBack, onSave)
                // Only one of the three branches fills the height left below the 56dp header, each
                // through weight(1f). Loading is checked first, so an empty songList during
                // loading still shows the spinner.
                if (viewModel.loading) {
                    Box(modifier = Modifier.weight(1f)) {
                        LoadingView()
                    }
                } else if (viewModel.songList.isEmpty()) {
                    Box(modifier = Modifier.weight(1f)) {
                        // This view is reached only when loading is false and songList has no
                        // items. Its padding comes from the current dimension set.
                        EmptyView(currentDimens().emptyPadding, 2131952467)
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        // No key is given to items, so rows are identified by their position.
                        // ItemsLambda reads songs[index] and returns null, so every row reports
                        // the same null content type.
                        val songs = viewModel.songList
                        items(count = songs.size, contentType = ItemsLambda(songs)) { index ->
                            val item = songs[index]
                            // A card shows as checked only when selectedList contains an item
                            // equal to this one. The view model's onItemClick receives the tapped
                            // item.
                            ItemCard(item, viewModel.selectedList.contains(item), viewModel::onItemClick)
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one song row: a checkbox, a 68dp rounded cover, then the title and artist. The row
     * keeps no state of its own, since isSelected comes from the caller and a tap only passes the
     * row's item to onClick.
     */
    @Composable
    fun ItemCard(
        item: UIAudioInfo,
        isSelected: Boolean,
        onClick: (UIAudioInfo) -> Unit
    ) {
        // rippleClickable comes before padding, so the tap and ripple area covers the whole padded
        // row and not just its content.
        Row(
            modifier = Modifier
                .rippleClickable(onClick = { onClick(item) })
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CheckBox(
                modifier = Modifier.size(24.dp),
                checked = isSelected
            )
            VerticalSpacer(12.dp)
            RoomCover(
                roomCover = item.cover,
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(currentDimens().coverCorner))
            )
            VerticalSpacer(8.dp)
            // weight(1f) gives the text column only the width left after the checkbox and cover.
            // Long names wrap to two lines and then end in an ellipsis instead of widening the
            // row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 2.dp),
                    color = currentTextStyle().primaryText,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Text(
                    text = item.artist,
                    modifier = Modifier.fillMaxWidth(),
                    color = currentTextStyle().secondaryText,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

    /**
     * Draws a 56dp bar with a close icon at the start, a centered title built from selectedCount,
     * and a confirm label at the end. Each button only forwards its callback.
     */
    @Composable
    fun DialogHeader(
        selectedCount: Int,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // Sized to 48dp for a full tap area; autoMirror mirrors the icon in right-to-left
            // layouts.
            PainterIcon(
                painter = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 4.dp)
                    .size(48.dp, 48.dp)
                    .autoMirror()
                    .rippleClickable(24.dp, onClick = onDismiss),
                contentScale = ContentScale.Inside
            )
            // The title spans the full width with centered text, so it stays centered on the bar
            // whatever width the side buttons take. The string resource is formatted with
            // selectedCount.
            Text(
                text = stringResource(2131952806, selectedCount),
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                color = currentTextStyle().primaryText,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
            // The clickable Box is 48dp tall, and its label keeps a width between 48dp and 100dp.
            // This gives a tap target of at least 48dp by 48dp and stops a long label from growing
            // wider than 100dp.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 4.dp)
                    .rippleClickable(onClick = onConfirm)
                    .height(48.dp)
            ) {
                Text(
                    text = stringResource(2131952494),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .widthIn(min = 48.dp, max = 100.dp),
                    color = currentTextStyle().accentText,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
