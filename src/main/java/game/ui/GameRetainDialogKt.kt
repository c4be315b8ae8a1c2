/*
 * Compose dialogs that either offer up to four other games above a banner ad, or show the banner
 * ad alone. Both check the activity's requested orientation. When it is a landscape mode, or the
 * caller sets ignoreOrientation, the content sits in a centered 300dp box and the game list is
 * empty; otherwise the content spans the full width. GameRetainDialog reports back through three
 * callbacks: onDismiss(false) when CenterDialog dismisses, onDismiss(true) from the list header,
 * and onPlayGame when a tile is tapped. It also logs analytics events when shown and on that first
 * dismiss path. GameBannerAd scales a fixed ad layout to the screen width.
 */
package game.ui

import app.util.AnalyticsEvents
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.game.GameDataManager
import com.raldanor.musicplayer.R
import ads2.AdItem
import ad.bottombanner.ComposeAdView
import app.compose.CenterDialog
import app.compose.showImage as ResourceImage
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.compose.autoMirror as flipWhenRtl
import app.compose.noIndicationClickable
import app.compose.showImage
import app.theme.currentTextStyle
import app.theme.isDarkTheme

@Composable
internal fun OrientationAwareDialog(
    ignoreOrientation: Boolean = false,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // True when forced or when the activity is locked to a landscape orientation
    val orientationOk = remember(context) {
        // Only the context is a remember key, so the result stays fixed for this composition
        // unless the context changes. A non-Activity context gives a null orientation, which
        // matches no landscape constant and so yields false.
        if (!ignoreOrientation) {
            listOf(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ).contains((context as? Activity)?.requestedOrientation)
        } else {
            true
        }
    }
    // DialogBox receives orientationOk, so landscape or forced mode gets the narrow 300dp box, and
    // everything else the full width.
    CenterDialog(
        onDismiss = { onDismiss() },
        backgroundColor = Color.Transparent,
    ) {
        DialogBox(orientationOk) {
            GameBannerAd()
        }
    }
}

@Composable
fun GameRetainDialog(
    gameId: Int,
    ignoreOrientation: Boolean = false,
    gameName: String = "",
    sourcePage: String = "",
    onDismiss: (exit: Boolean) -> Unit,
    onPlayGame: (gameId: Int) -> Unit,
) {
    val context = LocalContext.current
    // True when forced or when the activity is locked to a landscape orientation
    val orientationOk = remember(context) {
        if (!ignoreOrientation) {
            listOf(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
            ).contains((context as? Activity)?.requestedOrientation)
        } else {
            true
        }
    }
    // Remembered without keys, so the shuffled pick is made once per dialog and stays stable
    // across recompositions. A list is built only when orientationOk is false; otherwise it is
    // empty and GameChoiceList draws nothing.
    val recommendGames: List<UIGameInfo> = remember {
        if (!orientationOk) {
            // Shuffles a copy, so GameDataManager.gameList keeps its own order.
            val games = GameDataManager.gameList.toMutableList()
            games.shuffle()
            val picked = ArrayList<UIGameInfo>()
            for (game in games) {
                if (game.gameId != gameId) {
                    picked.add(game)
                }
                // The size check comes after the add, so the loop stops right after the fourth
                // pick. For example, six games including the current one give four others in
                // random order, while only three other games give three.
                if (picked.size >= 4) {
                    break
                }
            }
            picked
        } else {
            emptyList()
        }
    }

    // Keyed on Unit, so the show event is logged once when the dialog enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logDialogEvent(
            "d_exitwin",
            sourcePage = sourcePage,
            gameId = gameId,
            gameName = gameName,
        )
    }

    // This dismiss path reports exit = false and logs the stay action. The list header path calls
    // onDismiss(true) and logs nothing.
    CenterDialog(
        onDismiss = {
            onDismiss(false)
            AnalyticsEvents.logDialogEvent(
                "d_exitshow",
                sourcePage = sourcePage,
                gameId = gameId,
                gameName = gameName,
                action = "stay",
            )
        },
        backgroundColor = Color.Transparent,
    ) {
        DialogBox(orientationOk) {
            // Tapping a tile only calls onPlayGame; closing the dialog is left to the caller.
            GameChoiceList(
                list = recommendGames,
                onDismiss = { onDismiss(true) },
                onSelect = { gameInfo ->
                    onPlayGame(gameInfo.gameId)
                }
            )
            VerticalSpacer(6.dp)
            GameBannerAd()
            VerticalSpacer(6.dp)
        }
    }
}

/**
 * Example: on a screen whose real width equals 360dp, the scale is (360 − 104) / 320 = 0.8. It is
 * remembered without keys, so a later width change is not picked up while this call stays
 * composed.
 */
@Composable
internal fun GameBannerAd() {
    // Scale of the banner: screen width minus 104dp, relative to 320dp
    val scale = remember {
        (ScreenUtils.realScreenWidth - dpIntToPx(104)) * 1.0f / dpIntToPx(320)
    }

    VerticalSpacer(9.dp)
    // Remembered so the same ad item is reused across recompositions instead of being created
    // again.
    val adItem = remember { AdItem.create("game_banner") }
    ComposeAdView(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth(),
        widthDp = 0,
        heightDp = 0,
        data = adItem,
        layoutId = R.layout.layout_ad_home_bottom,
        scaleFactor = scale,
    )
}

/**
 * The flag picks the width: true gives a centered 300dp box, false a full-width one. The empty
 * noIndicationClickable handler gives taps inside the box a target that does nothing.
 */
@Composable
fun BoxScope.DialogBox(
    ignoreOrientation: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    if (ignoreOrientation) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .width(300.dp)
                .noIndicationClickable {},
        ) {
            content()
        }
    } else {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .noIndicationClickable {},
        ) {
            content()
        }
    }
}

/**
 * Returns before emitting anything when the list is empty, so not even the top spacer appears.
 * This is what GameRetainDialog's landscape case produces.
 */
@Composable
fun GameChoiceList(
    list: List<UIGameInfo>,
    onDismiss: () -> Unit,
    onSelect: (UIGameInfo) -> Unit,
) {
    if (list.isEmpty()) {
        return
    }
    VerticalSpacer(18.dp)
    // The background is a translucent black tint under the dark theme and a translucent white one
    // otherwise, with 8dp rounded corners.
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .background(
                color = Color(if (isDarkTheme()) 0x1A000000 else 0x1AFFFFFF),
                shape = RoundedCornerShape(8.dp)
            ),
    ) {
        VerticalSpacer(12.dp)
        // The whole header row, text and arrow together, is the tap target for onDismiss. The
        // arrow is mirrored in right-to-left layouts.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .noIndicationClickable { onDismiss() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.play_another_game),
                color = currentTextStyle().textColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Image(
                painter = painterResource(R.drawable.icon_arrow_left),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .flipWhenRtl(),
                contentScale = ContentScale.FillBounds,
            )
        }
        VerticalSpacer(15.dp)
        Row {
            VerticalSpacer(6.dp)
            // Each tile has weight 1 and a 1:1 aspect ratio, so all tiles are equal squares
            // sharing the row width left after the spacers. Fewer games make each tile larger.
            list.forEach { game ->
                ResourceImage(
                    model = game.verticalIcon,
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .noIndicationClickable {
                            onSelect(game)
                        },
                    placeholder = -1,
                    error = -1,
                    crossfade = false,
                )
                VerticalSpacer(6.dp)
            }
        }
        VerticalSpacer(12.dp)
    }
}
