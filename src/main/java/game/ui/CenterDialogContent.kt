/*
 * Builds the body of a centered no-network dialog. CenterDialogContent is a composable function
 * object that takes the BoxScope it is placed in and passes that scope, the dismissable flag and a
 * lambda calling DialogContent on to DialogBox. DialogContent draws a rounded panel behind a
 * column holding the icon, the message and one button, and both the close button and that button
 * call the same onDismiss.
 */
package game.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton as TextButton
import app.compose.VerticalSpacer
import app.permission.CloseButton
import app.theme.currentTextStyle as appColors
import com.raldanor.musicplayer.R

class CenterDialogContent(
    private val onDismiss: () -> Unit,
    private val dismissable: Boolean
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(p1: BoxScope) {
        DialogBox(
            p1,
            dismissable,
            { DialogContent(onDismiss) }
        )
    }
}

/**
 * Content of the no-network dialog: a background panel holding the close button,
 * followed by the icon, the message and the action button.
 */
@Composable
fun BoxScope.DialogContent(onDismiss: () -> Unit) {
    // matchParentSize sizes the panel to the Box as its other children measure it, so the panel
    // never enlarges the parent. The 60 dp top padding leaves the start of the column, where the
    // icon sits, above the panel's top edge.
    Box(
        modifier = Modifier
            .matchParentSize()
            .padding(top = 60.dp)
            .background(appColors().dialogBackground, RoundedCornerShape(12.dp))
    ) {
        CloseButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { onDismiss() }
        )
    }
    // The column is declared after the panel, so it is drawn on top of it within the Box.
    Column {
        // With FillWidth the image scales to the width left after 40 dp on each side, and its
        // height follows from its aspect ratio.
        Image(
            painter = painterResource(R.drawable.icon_dialog_no_net),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = stringResource(2131952939),
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            color = appColors().primaryText,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        VerticalSpacer(20)
        // heightIn keeps the button between 40 and 60 dp tall, whatever height its text asks for.
        TextButton(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .fillMaxWidth()
                .heightIn(40.dp, 60.dp),
            text = stringResource(2131952061),
            onClick = { onDismiss() }
        )
        VerticalSpacer(24)
    }
}
