/*
 * Shows a guide bubble with text and a slightly tilted arrow in the space above the player's
 * anchor, plus an invisible 40dp tap target under it. The whole bar calls onClick, while the
 * target calls onBtnClick. Nothing is drawn until a measurement leaves positive space.
 */
package dallezo

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.noIndicationClickable
import app.compose.pxToDpRounded
import app.compose.throttleClicksIfEnabled
import app.dallezo.keyedViewModelStoreOwner
import app.musicplay.MusicPlayViewModel
import app.theme.currentTextStyle
import app.theme.themeData
import com.raldanor.musicplayer.R

@Composable
fun showSearchOnlineGuide(
    @StringRes stringRes:Int = R.string.str_search_music_in_the_net,
    onBtnClick:()->Unit,
    onClick:()->Unit
) {
    // Fetched through keyedViewModelStoreOwner under the key "music_play". It is read only inside
    // onSizeChanged, to get the player's anchorOffset.
    val vm: MusicPlayViewModel = viewModel(
        viewModelStoreOwner = keyedViewModelStoreOwner("music_play", false)
    )
    // The height in dp left for the guide. It stays 0, so the guide stays hidden, until the first
    // size change sets it.
    var paddingTop by remember {
        mutableStateOf(0)
    }
    Box(Modifier
        .throttleClicksIfEnabled()
        .fillMaxWidth()

        .onSizeChanged {
            // Space below the guide, in dp
            paddingTop =
                pxToDpRounded(
                    it.height - vm.getPlayerState().anchorOffset
                ) - 4
        }

        .noIndicationClickable(onClick = onClick)
    ) {
        // The target below is padded by paddingTop - 40 and is 40dp tall, so its top sits
        // paddingTop dp above the bottom, directly beneath the column. When paddingTop is under 40
        // the padding clamps at 0, and the target overlaps the column's lower edge.
        if (paddingTop > 0) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingTop.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bubble is capped at 246dp wide, so longer strings wrap onto more lines
                // inside it.
                Box(
                    Modifier
                        .background(
                            currentTextStyle().tipBackground, RoundedCornerShape(21.dp)
                        )
                        .sizeIn(maxWidth = 246.dp)
                        .padding(
                            horizontal = 11.dp,
                            vertical = 7.dp
                        )
                ) {

                    Text(
                            stringResource(stringRes),
                            modifier = Modifier.align(Alignment.Center),
                            color = themeData.tipText,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )

                }

                Image(
                    painter = painterResource(
                        id = R.drawable.icon_search_online_guide_arrow
                    ),
                    contentDescription = null,
                    modifier = Modifier.graphicsLayer {
                        this.rotationZ = -2f
                    }
                )

            }
            // Invisible touch target that triggers onBtnClick
            Box(
                Modifier.align(Alignment.BottomCenter)
                    .padding(bottom = (paddingTop - 40).coerceAtLeast(0).dp)
                    .size(40.dp)
                    .noIndicationClickable(onClick = remember(onBtnClick) {
                        // Keyed on onBtnClick, this keeps the same wrapper instance across
                        // recompositions until a different lambda is passed.
                        UnitFunctionAdapterAlt(onBtnClick)
                    })
            )
        }
    }
}
