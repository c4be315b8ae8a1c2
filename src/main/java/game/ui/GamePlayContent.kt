/*
 * Draws the exit-confirmation dialog body inside a BoxScope: a rounded card holding an image, a
 * title, a list of games to pick, a banner ad and an exit/stay button row. Every control ends in
 * the one onDismiss callback. Exit passes true and stay passes false; closing goes through
 * CloseDialogAction; picking a game dismisses with false and then reports the chosen id through
 * onIndexSelected.
 */
package game.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import app.compose.CommonButton as LabeledButton
import app.compose.CommonButton as TextButton
import app.compose.VerticalSpacer
import app.permission.CloseButton
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

/**
 * Implemented as a composable BoxScope lambda so it can be handed to a dialog container as its
 * content.
 */
internal class GamePlayContent(
    private val onDismiss: (Boolean) -> Unit, private val sourcePage: String, private val gameId: Int,
    private val gameName: String, private val items: List<UIGameInfo>, private val onIndexSelected: (Int) -> Unit,
) : @Composable BoxScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // The scope is needed so matchParentSize and align resolve against the enclosing Box.
        with(scope) {
            // Padding is applied before background, so the 64dp strip at the top stays uncoloured
            // and the rounded card starts below it.
            Box(modifier = Modifier
                .matchParentSize()
                .padding(top = 64.dp)
                .background(
                    currentTextStyle().dialogBackground
                    , RoundedCornerShape(12.dp)
                ))
            {
                // Pinned to the card's top-right corner; the close action gets gameName,
                // sourcePage and onDismiss.
                CloseButton(modifier = Modifier.align(Alignment.TopEnd), onClose = CloseDialogAction(gameId,
                    sourcePage, gameName, onDismiss))
                Column {
                    // FillWidth scales the image to the card width minus 40dp on each side, with
                    // its height following the image's aspect ratio.
                    Image(painter = painterResource(R.drawable.icon_user_rating_score_1), contentDescription = null,
                        modifier = Modifier.padding(horizontal = 40.dp).fillMaxWidth(),
                        contentScale = ContentScale.FillWidth)
                    VerticalSpacer(12.dp)
                    Text(text = stringResource(id = com.raldanor.compose.res.R.string.dialog_contest_title),
                        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                        color = currentTextStyle().textPrimary,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center)
                    // Selecting an item dismisses the dialog with false, then passes the item's id
                    // on.
                    GameChoiceList(items, GameBannerAdAction(gameId, onDismiss),
                        ItemSelectCallback(onDismiss, onIndexSelected))
                    GameBannerAd()
                    VerticalSpacer(12.dp)
                    Row
                    {
                        VerticalSpacer(12.dp)
                        // The weights 1 and 1.37 split the row's free width: the exit button takes
                        // about 42% and the stay button about 58%.
                        val base = Modifier
                            .weight(1f)
                            .height(40.dp)
                        val label = stringResource(id = R.string.game_exit)
                        // gameName fills the action's gameType parameter, so it is what gets
                        // logged as loadSource.
                        val onClick = ExitConfirmAction(gameId, sourcePage, gameName, onDismiss)

                        // LabeledButton and TextButton are both import aliases of CommonButton.
                        LabeledButton(base, label, onClick = onClick)
                        VerticalSpacer(10.dp)
                        val base2 = Modifier
                            .weight(1.37f)
                            .height(40.dp)

                        val text = stringResource(id = com.raldanor.compose.res.R.string.dialog_common_stay)
                        TextButton(modifier = base2, content = text,
                            onClick = StayAction(gameId, sourcePage, gameName, onDismiss))
                        VerticalSpacer(12.dp)
                    }
                    VerticalSpacer(24.dp)
                }
            }
        }
    }

}
