/*
 * Shows a rating tip as a tinted arrow plus gradient text bubble next to the mascot, only while
 * PlayerUiState.isRated is true. The tip stays hidden until TipsVisibilityObserver sees the mascot
 * become visible and sets tipsShown. From then on, TipsHiddenHandler clears the flag when the
 * mascot hides. Tapping anywhere on the full-screen overlay runs HideTipsAction, which clears
 * isRated.
 */
package mascot.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.compose.noIndicationClickable
import app.compose.pxToDp as px2Dp
import app.intent2.PlayerUiState
import app.theme.AppTypography
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import mascot.MascotManager

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 显示 Mascot 提示
 */
@Composable
fun MascotDisplayTips() {
    // Nothing below runs while isRated is false, so no observer is started before a rating prompt
    // is requested.
    if (!PlayerUiState.isRated.value) {
        return
    }

    // 提示当前是否显示
    val tipsShown = remember() {
        // Starts false, so the layout below stays out of composition until the mascot has been
        // seen visible.
        mutableStateOf(false)
    }

    // The extra launch gives the observer its own child scope. When TipsShownHandler cancels that
    // scope, only the child stops and this effect survives.
    LaunchedEffect(Unit) {
        // 去观察一下 mascot 的一些状态，然后来寻找时机
        launch {
            TipsVisibilityObserver(tipsShown)
        }
    }

    // If tipsShown later turns false, the hide effect and overlay below leave composition. The
    // observer above has already cancelled itself, so the tip does not come back in this
    // composition.
    if (!tipsShown.value) {
        return
    }

    LaunchedEffect(Unit) {
        // If petRef or its referent is null, nothing is collected and the tip stays up until
        // tapped.
        MascotManager.petRef?.get()?.visibleState?.collectLatest(TipsHiddenHandler(tipsShown))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .noIndicationClickable(onClick = HideTipsAction)
    ) {
        // 起始边距不小于 90dp，再加上配置的屏幕宽度百分比偏移
        val spriteStart = (MascotManager.petRef?.get()?.spriteWidth ?: 0.0f).px2Dp() - 36
        // The 64 dp from the example is raised to 90. With offsetPercent 10 on a 1080 px-wide
        // screen, another 108 px, converted to dp, is added.
        val start = (if (spriteStart < 90) 90f else spriteStart) +
                (MascotManager.getConfig().offsetPercent.value * ScreenUtils.getScreenWidth() / 100f).px2Dp()
        // The bottom padding lifts the bubble 18 dp above the mascot's own bottom padding.
        Row(
            modifier = Modifier
                .padding(
                    start = start.dp,
                    end = 10.dp,
                    bottom = (MascotManager.mascotBottomPadding.px2Dp() + 18).dp
                )
                .align(Alignment.BottomStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 箭头
            Image(
                modifier = Modifier
                    .graphicsLayer(TipsGraphicsLayer),
                painter = painterResource(R.drawable.icon_search_online_guide_arrow),
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color(0xFF2796FF)),
            )
            // weight(1f) gives the text all the width left after the arrow, so long strings wrap
            // before the 10 dp end padding.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        Brush.horizontalGradient(0f to Color(0xFF3CDBFF), 1f to Color(0xFF1372FF)),
                        RoundedCornerShape(12.dp)
                    )
                    .padding(
                        horizontal = 8.dp, vertical = 10.dp
                    ),
                text = stringResource(id = R.string.big_mascot_rate_dialog),
                color = Color.White,
                fontSize = 12.sp,
                fontFamily = AppTypography.fontFamily,
                textAlign = TextAlign.Start
            )
        }
    }
}
