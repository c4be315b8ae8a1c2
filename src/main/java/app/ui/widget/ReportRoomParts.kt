package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewModelScope
import app.compose.LoadingView
import app.music.MusicController
import app.musicplay.MusicPlayViewModel
import app.theme.ColorData
import kotlinx.coroutines.launch

/*
 * What the room report dialog (ReportRoomDialog) uses under its own names.
 */

/** The report card's background. */
val ColorData.backgroundPop: Color get() = dialogBackground

/** The report card's text. */
val ColorData.textPop: Color get() = textPrimary

/** The report card's second text (its description). */
val ColorData.textPop2: Color get() = textSecondary

/** The chosen reason's row. */
val ColorData.backgroundSelect: Color get() = selectSolidColor

/** [px] in dp, rounded (the screen's width as ScreenUtils gives it). */
fun pxToDpRounded(px: Int): Int = app.compose.pxToDpRounded(px.toFloat())

/**
 * The wait shown while the report is sent: a spinner over the page; [cancelable] lets back and a tap
 * outside close it ([dismissRequest]).
 */
@Composable
fun NewCenterConfirmLayout(cancelable: Boolean, dismissRequest: () -> Unit) {
    Dialog(
        onDismissRequest = dismissRequest,
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    ) {
        Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) { LoadingView(Modifier.size(36.dp)) }
    }
}

/**
 * Reports the room in play (MusicController's room) for reason [index] (the dialog's list order) through
 * [ReportRoomSubmitJob]; [onDone] runs once the server took the report. The server names the room by its
 * id, title and cover.
 */
fun MusicPlayViewModel.reportRoom(index: Int, onDone: () -> Unit) {
    val room = MusicController.roomInfo.value ?: return
    viewModelScope.launch {
        ReportRoomSubmitJob(mutableStateOf(false), room.id, room.title, room.cover, index, room.type, onDone)
    }
}
