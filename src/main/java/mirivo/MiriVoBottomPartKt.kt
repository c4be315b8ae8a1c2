/*
 * Draws a music player's bottom control strip, sized from a 360dp design width, on top of a
 * background image. It reads progress, loop mode and play state from a MusicPlayViewModel and
 * turns each tap into an event passed to handleAction. The buttons are MiriVoIconButton instances.
 * Each one wraps an icon image in MiriVoBtnPressAni, which receives the click handler.
 */
package mirivo

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import app.compose.dpIntToPx
import app.compose.VerticalSpacer
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayerUiEvent
import app.musicplay.UiRequest
import app.theme.AppTypography
import app.dallezo.rememberKeyedViewModel

@Composable
fun MiriVoBottomPart() {
    // Starts at 1.0 so the first frame renders at design size. Assigning a new value later causes
    // the layout to recompose with the real ratio.
    var scale by remember { mutableStateOf(1.0f) }

    // 按360dp的设计宽度计算缩放比例
    LaunchedEffect(Unit) {
        // Multiplying by 1.0f forces float division. For example, if the two sides were 1440 and
        // 1080, integer division would give 1, but this gives about 1.33. At that scale the 71dp
        // strip becomes about 94.7dp tall.
        scale = ScreenUtils.getScreenWidth() * 1.0f / dpIntToPx(360)
    }

    // The instance depends on the store owner that rememberKeyedViewModel returns for the
    // "music_play" key. All reads and events in this strip go through that one object.
    val viewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberKeyedViewModel("music_play", false))

    // Only the height follows scale. The width fills whatever the parent gives, minus the fixed
    // side padding.
    Box(
        modifier = Modifier
            .padding(start = 11.dp, end = 6.dp)
            .fillMaxWidth()
            .height(scale * 71.dp)
    ) {
        // It is declared first so the text and button rows are drawn over it. FillWidth sizes the
        // image to the box width rather than its height.
        Image(
            painter = painterResource(R.drawable.icon_winamp_bottompart_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth
        )

        // Progress and duration are printed as stored, with no time formatting. For example,
        // values 30 and 180 appear as "30/180". Font size and line height are multiplied by scale
        // like the layout sizes.
        Text(
            text = "${viewModel.playProgressState.progress}/${viewModel.playProgressState.duration}",
            modifier = Modifier
                .padding(
                    start = scale * 16.dp,
                    top = scale * 11.dp
                )
                .align(Alignment.TopStart),
            color = Color(0xFF00FF50),
            fontSize = 12.sp * scale,
            fontWeight = FontWeight.SemiBold,
            fontFamily = app.theme.AppTypography.montserratFamily,
            lineHeight = 14.sp * scale
        )

        // A plain Int, converted to dp at each use. Both rows use it as their bottom padding so
        // their bottoms line up.
        val pad = 12

        Row(
            modifier = Modifier
                .padding(start = scale * pad.dp, bottom = scale * pad.dp)
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.Bottom
        ) {
            // The event carries true, the view model's pageTag and the literal 2, passed through
            // unchanged.
            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 30.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = R.drawable.icon_winamp_playstyle,
                onClick = {
                    viewModel.handleAction(
                        PlayerUiEvent.ShowPlayStylePage(
                            true,
                            viewModel.pageTag,
                            2
                        )
                    )
                }
            )

            VerticalSpacer(scale * 8.dp)

            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 30.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = R.drawable.icon_winamp_lyrics,
                onClick = {
                    viewModel.handleAction(UiRequest.ShowWinampLyricPage(true))
                }
            )

            VerticalSpacer(scale * 8.dp)

            // Values 1, 2 and 3 each select their own icon. Any other value, including 0 or a
            // negative, falls back to the same icon as 1.
            val r = when (viewModel.playModeState.loopMode) {
                1 -> R.drawable.icon_mirivo_loop_all
                2 -> R.drawable.icon_mirivo_loop_one
                3 -> R.drawable.icon_mirivo_loop_random
                else -> R.drawable.icon_mirivo_loop_all
            }

            // The icon comes from the loop-mode mapping above. The tap sets sizeFlag before the
            // event is dispatched, so the flag is already true when handleAction runs.
            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 30.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = r,
                onClick = {
                    viewModel.sizeFlag = true
                    viewModel.handleAction(PlayerUiEvent.SleepTimerEvent)
                }
            )

            VerticalSpacer(scale * 8.dp)

            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 30.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = R.drawable.icon_winamp_playlist,
                onClick = {
                    viewModel.handleAction(UiRequest.ShowPlaylistDialog(true))
                }
            )

        }
        // It is anchored to the bottom-right and shares the left row's bottom padding. Its own end
        // padding is smaller, 6dp times scale.
        Row(
            modifier = Modifier
                .padding(
                    end = scale * 6.dp,
                    bottom = scale * pad.dp,
                )
                .align(Alignment.BottomEnd),
            verticalAlignment = Alignment.Bottom
        ) {
            // 上一首按钮
            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 39.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = R.drawable.icon_mirivo_pre,
                onClick = {
                    viewModel.sizeFlag = true
                    viewModel.handleAction(PlayerUiEvent.Previous)
                }
            )

            VerticalSpacer(scale * 20.dp)

            // 播放/暂停按钮
            val iconRes = if (viewModel.playState.isPlaying) {
                R.drawable.icon_mirivo_play
            } else {
                R.drawable.icon_mirivo_pause
            }

            // When isPlaying is true this shows icon_mirivo_play, otherwise icon_mirivo_pause. A
            // tap sets sizeFlag and dispatches PlayerUiEvent.Stop in either state.
            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 39.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = iconRes,
                onClick = {
                    viewModel.sizeFlag = true
                    viewModel.handleAction(PlayerUiEvent.Stop)
                }
            )

            VerticalSpacer(scale * 20.dp)

            // 下一首按钮
            MiriVoIconButton(
                pressModifier = Modifier.size(scale * 39.dp),
                iconContentScale = ContentScale.FillWidth,
                iconRes = R.drawable.icon_mirivo_next,
                onClick = {
                    viewModel.sizeFlag = true
                    viewModel.handleAction(PlayerUiEvent.Next)
                }
            )
        }
    }
}


/**
 * pressModifier goes on the Image and sets the visible icon size. modifier goes on the outer
 * MiriVoBtnPressAni wrapper.
 */
@Composable
fun MiriVoIconButton(
    modifier: Modifier = Modifier,
    pressModifier: Modifier = Modifier,
    iconContentScale: ContentScale,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit
) {
    // The click goes to MiriVoBtnPressAni, not to the Image, so the press animation and the action
    // share one touch target. The Image has a null contentDescription, so accessibility services
    // get no label for the button.
    MiriVoBtnPressAni(
        modifier = modifier,
        onClick = onClick,
        content = {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = pressModifier,
                contentScale = iconContentScale
            )
        }
    )
}
