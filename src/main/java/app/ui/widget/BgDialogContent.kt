/*
 * Builds the body of a bottom dialog as a composable lambda with a ColumnScope receiver, which a
 * dialog host runs inside its own column. Each user gesture becomes a ChooseRingtoneAction passed
 * to onSelect, so the caller decides what Back, Toggle and Confirm do, and this code only reads
 * flags from the state. The launcher, the visibility state and onConfirm are not used here but are
 * packed into the Confirm action for the handler. The outer Box stacks the loading overlay over
 * the column.
 */
package app.ui.widget

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.compose.LoadingView
import app.compose.VerticalSpacer
import app.ui.common.clickWithRipple
import app.compose.noIndicationClickable
import app.compose.getLocalizedString
import app.theme.currentTextStyle as themeColors

/**
 * Content of the ringtone dialog: an optional back button, the title, three selectable
 * options, a confirm button that is enabled once any option is selected, and a loading
 * overlay while [ChooseRingtoneViewState.isLoading] is set.
 */
fun BgDialogContent(
    state: ChooseRingtoneViewState,
    onSelect: (ChooseRingtoneAction) -> Unit,
    hideBack: Boolean,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    isVisible: MutableState<Boolean>,
    onConfirm: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Box(modifier = Modifier.wrapContentHeight()) {
        // The 40dp bottom padding leaves space under the confirm button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp)
        ) {
            DialogHandle()
            // The back icon and the title share this Box, so both align to CenterStart on one row
            // instead of being laid out side by side.
            Box(modifier = Modifier) {
                // With hideBack true no icon is drawn, and the title keeps its position because
                // its padding does not depend on the icon.
                if (!hideBack) {
                    // The 20dp ripple radius is half of the 40dp icon size, so the ripple fits the
                    // icon.
                    ThemeIcon(
                        painter = painterResource(R.drawable.icon_back),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 12.dp)
                            .size(40.dp)
                            .clickWithRipple(radius = 20.dp) { onSelect(ChooseRingtoneAction.Back) },
                        contentScale = ContentScale.Inside,
                    )
                }
                // The title fills the width and is centred, with 50dp kept free on each side.
                Text(
                    text = stringResource(2131952815),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(horizontal = 50.dp)
                        .fillMaxWidth(),
                    color = themeColors().primaryText,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                )
            }
            VerticalSpacer(16)
            // Each row sends a fixed index: 0, 1 or 2. The handler must map these to firstChecked,
            // secondChecked and thirdChecked in the same order, or a tap would change a different
            // row.
            SelectableItem(2131952518, state.firstChecked) { onSelect(ChooseRingtoneAction.Toggle(0)) }
            SelectableItem(2131951666, state.secondChecked) { onSelect(ChooseRingtoneAction.Toggle(1)) }
            SelectableItem(2131952479, state.thirdChecked) { onSelect(ChooseRingtoneAction.Toggle(2)) }
            VerticalSpacer(24)
            // For example, with only thirdChecked true the button is enabled. When all three flags
            // are false, taps do nothing.
            ThemeButton(
                text = getLocalizedString(2131952782),
                modifier = Modifier
                    .padding(horizontal = 72.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                enabled = state.firstChecked || state.secondChecked || state.thirdChecked,
                onClick = { onSelect(ChooseRingtoneAction.Confirm(launcher, isVisible, onConfirm)) },
            )
        }
        // This Box is declared after the Column, so it draws above the column, centred in the
        // outer Box.
        if (state.isLoading) {
            // Overlay consumes clicks so the dialog can't be used while loading
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp)
                    .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(12.dp))
                    .noIndicationClickable {}
            ) {
                // The loader sits inside the 100dp square, which has a black background at 0.8
                // alpha and 12dp rounded corners.
                LoadingView()
            }
        }
    }
}
