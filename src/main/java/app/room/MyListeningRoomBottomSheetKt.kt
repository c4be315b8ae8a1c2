/*
 * Renders a dimmed full-screen backdrop with a bottom sheet that slides in, can be dragged down
 * and dismisses on release past a threshold or on a tap outside its content. The room menu feeds
 * an edit action and a delete action into that sheet. The delete action opens a confirmation
 * dialog, and that dialog's answer is logged to analytics. Drag offset, dismiss threshold and
 * dialog visibility live in remembered Compose state, so they persist across recompositions.
 */
package app.room

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AnalyticsEvents
import app.compose.WidthSpacer
import app.compose.noIndicationClickable as clickableNoRipple
import app.compose.sheetInsetsPadding
import app.compose.showTextDialog
import app.theme.currentTextStyle as appColors
import androidx.compose.foundation.Image
import app.ui.AppSurface
import app.compose.debugLog
import app.compose.getLocalizedString as getString
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlin.math.roundToInt

@Composable
fun BottomSheetLayout(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // Downward drag distance in pixels; it never goes below 0, which is the sheet's resting
    // position.
    val dragOffset = remember { mutableStateOf(0f) }
    // Drag distance beyond which releasing the sheet dismisses it
    val dismissThreshold = remember { mutableStateOf(ScreenUtils.screenHeight().toInt()) }
    // Smooths offset changes, so the snap back to 0 after a short drag animates instead of
    // jumping.
    val animated = animateFloatAsState(
        targetValue = dragOffset.value,
        label = "",
    )

    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xCC000000)),
    ) {
        // Enter and exit slide by the full content height (the lambdas return it), so the sheet
        // moves entirely on or off the bottom edge.
        AnimatedVisibility(
            visible = visible,
            modifier = modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    debugLog("onSizeChanged $size", "BottomSheepLayout")
                    // The threshold becomes 10% of the measured height; for a 600 px sheet that is
                    // 60 px, so releasing after a 61 px drag dismisses it. A zero height leaves
                    // the previous threshold in place.
                    val height = size.height
                    if (height > 0) {
                        dismissThreshold.value = (height * 0.1f).toInt()
                    }
                }
                .offset { IntOffset(0, animated.value.roundToInt()) }
                .draggable(
                    state = rememberDraggableState { delta ->
                        val offset = dragOffset.value + delta.toInt()
                        // Clamping stops the sheet being dragged above its rest position. Each
                        // delta is truncated to whole pixels before it is added.
                        dragOffset.value = if (offset < 0f) 0f else offset
                    },
                    orientation = Orientation.Vertical,
                    enabled = true,
                    onDragStopped = {
                        if (dragOffset.value > dismissThreshold.value) {
                            // The offset is not reset here, so the sheet stays where it was
                            // dropped while the caller hides it; the reset happens on dispose.
                            onDismissRequest()
                        } else {
                            // A drag at or below the threshold returns the sheet to rest.
                            dragOffset.value = 0f
                        }
                    }
                ),
            enter = slideInVertically(tween(durationMillis = 300, easing = LinearEasing)) { it },
            exit = slideOutVertically(tween(durationMillis = 300, easing = LinearEasing)) { it }
        ) {
            DisposableEffect(Unit) {
                // Clearing the offset when the content leaves composition makes the next showing
                // start at rest.
                onDispose { dragOffset.value = 0f }
            }
            // Taps anywhere in this column, including the empty space above the content, request
            // dismissal. Content must consume its own clicks to avoid closing the sheet.
            Column(
                modifier = Modifier.clickableNoRipple(onClick = { onDismissRequest() })
            ) {
                // The weighted spacer takes all free height and pushes the content to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                content()
            }
        }
    }
}

/**
 * Passes visible as always true, so the caller hides this sheet by removing it from composition.
 */
@Composable
fun MyListeningRoomBottomSheet(
    roomInfo: RoomInfo,
    onDismissRequest: () -> Unit,
    onDeleteRequest: (RoomInfo) -> Unit,
    onEditRequest: (RoomInfo) -> Unit
) {
    // Set by the delete item. The sheet stays shown underneath while the dialog is open.
    val showDeleteDialog = remember { mutableStateOf(false) }

    BottomSheetLayout(
        visible = true,
        onDismissRequest = onDismissRequest
    ) {
        // The empty click handler swallows taps on the surface so they do not reach the backdrop's
        // dismiss handler.
        AppSurface(
            color = appColors().sheetBackground,
            modifier = Modifier
                .sheetInsetsPadding()
                .height(264.dp)
                .fillMaxWidth()
                .clickableNoRipple(onClick = {}),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            showBorder = false
        ) {
            Column {
                // Edit calls back straight away, while delete only raises the dialog flag.
                ActionItem(R.drawable.ic_room_edit, R.string.edit) { onEditRequest(roomInfo) }
                ActionItem(R.drawable.ic_room_delete, R.string.delete) { showDeleteDialog.value = true }
            }
        }
    }

    // The dialog clears the flag on both confirm and cancel; the sheet's own dismissal is left to
    // the callbacks.
    if (showDeleteDialog.value) {
        DeleteConfirmDialog(
            onConfirm = {
                onDeleteRequest(roomInfo)
                showDeleteDialog.value = false
            },
            onCancel = { showDeleteDialog.value = false }
        )
    }
}

/**
 * Turns showTextDialog's confirmed flag into the confirm or cancel callback and logs which one was
 * chosen.
 */
@Composable
fun DeleteConfirmDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val title = stringResource(R.string.room_delete_dialog_title)
    val message = stringResource(R.string.room_delete_dialog_message)
    val confirm = getString(R.string.common_delete)
    val cancel = getString(R.string.common_cancel)
    showTextDialog(
        title = title,
        message = message,
        confirmText = confirm,
        cancelText = cancel,
        onDismiss = { onCancel() },
        onConfirm = { confirmed ->
            if (confirmed) {
                // The callback runs before the analytics event is logged.
                onConfirm()
                AnalyticsEvents.logEvent("listening_room", "act" to "manage_delete_ok")
            } else {
                // A dismissal through onDismiss also calls onCancel, but without logging an
                // analytics event.
                onCancel()
                AnalyticsEvents.logEvent("listening_room", "act" to "manage_delete_cancel")
            }
        },
    )
}

@Composable
fun ActionItem(
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    onClick: () -> Unit
) {
    // The whole 48 dp row is the click target and shows the default click indication, unlike the
    // backdrop.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = { onClick() }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the title text beside it serves as the
        // label.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Inside
        )
        WidthSpacer(8.dp)
        val title = stringResource(titleRes)
        // The weight gives the title all remaining row width, and a single line keeps the row at
        // its fixed height.
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(start = 8.dp, end = 6.dp),
            color = appColors().textPrimary,
            fontSize = 16.sp,
            lineHeight = 19.sp,
            maxLines = 1
        )
    }
}
