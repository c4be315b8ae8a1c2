/*
 * Draws a dialog body inside a BoxScope: a rounded column in the theme background, pushed 70dp
 * below the top, with a title, a subtitle, a card of checked rows, a main button and a tappable
 * text link. An image is then aligned to the top center of the box. Because it is drawn after the
 * column, it paints over the column wherever they overlap. The button runs PreAgreeAction, and the
 * link runs a CloseDialogAction built around the caller's onDismissRequest.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.LabelText
import app.compose.Space as SizedSpacer
import app.compose.ThemeButton
import app.permission.CheckIcon
import app.theme.AppTypography
import app.theme.currentThemeData
import com.raldanor.musicplayer.R

@Composable
internal fun BoxScope.CenterDialogContent(onDismissRequest: (Boolean) -> Unit) {
    val mainColor = currentThemeData().background
    Column(
        modifier = Modifier
            .padding(top = 70.dp)
            .fillMaxWidth()
            .background(mainColor, RoundedCornerShape(12.dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SizedSpacer(40.dp)
        Text(
            text = stringResource(2131951716),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = currentThemeData().primaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center,
        )
        SizedSpacer(8.dp)
        Text(
            text = stringResource(2131953134),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = currentThemeData().secondaryText,
            fontSize = 14.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center,
        )
        // remember keeps the same list of string resource ids across recompositions. Each id
        // becomes one checked row in the card, in list order.
        val list = remember {
            listOf(2131953192, 2131951780)
        }
        SizedSpacer(16.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .background(currentThemeData().cardBackground, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp),
        ) {
            // Each row is a 16dp check icon, a 4dp gap and the label text, with 8dp of vertical
            // padding, so the rows stack inside the card's own 4dp vertical padding.
            list.forEach {
                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CheckIcon(Modifier.size(16.dp), true, 16.dp)
                    SizedSpacer(4.dp)
                    LabelText(stringResource(it))
                }
            }
            // This text comes after the loop, so it is always the last line inside the card, below
            // every checked row.
            Text(
                text = stringResource(2131951843),
                modifier = Modifier.padding(vertical = 8.dp),
                color = currentThemeData().tertiaryText,
                fontSize = 12.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                textAlign = TextAlign.Center,
            )
        }
        SizedSpacer(16.dp)
        ThemeButton(
            text = stringResource(2131951673),
            modifier = Modifier.width(252.dp).height(40.dp),
            onClick = PreAgreeAction,
        )
        SizedSpacer(6.dp)
        // Padding comes before clickable, so the 5dp ring spaces the link out but lies outside its
        // tap area.
        val e_ = Modifier.padding(5.dp)
        // Keying remember on onDismissRequest rebuilds CloseDialogAction only when the caller
        // passes a different callback. Otherwise clickable gets the same lambda object on every
        // recomposition.
        val closeDialog: () -> Unit = remember(onDismissRequest) {
            CloseDialogAction(onDismissRequest)
        }
        Text(
            text = stringResource(2131952471),
            modifier = e_.clickable(onClick = closeDialog),
            color = currentThemeData().linkText,
            fontSize = 14.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
        )
        SizedSpacer(10.dp)
    }
    // Modifier.align is only available in BoxScope, which is why this function is an extension on
    // BoxScope. The image is placed against the box itself, not inside the padded column.
    val imageModifier = Modifier.align(Alignment.TopCenter)
    Image(
        painter = painterResource(R.drawable.icon_visualizer_all_round_bg),
        contentDescription = null,
        modifier = imageModifier,
        contentScale = ContentScale.Inside,
    )
}
