/*
 * Returns a composable lambda that draws inside a BoxScope. A horizontally centred column stacks a
 * header, an image, a title, a description, the enable button and a bottom spacer. A Lottie
 * animation is loaded from a raw resource and looped forever. It is drawn after the column, so it
 * sits on top of it, pinned to the box's top centre at 200 by 200 dp with 5 dp of top padding.
 */
package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.e
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.DialogHeader
import app.compose.CommonButton as IconLabelButton
import app.compose.VerticalSpacer
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.theme.currentTextStyle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.musicplayer.R

// Body of the themed dialog that introduces the cool mode; the button reports true to onConfirm.
fun DravoVoGuideDialog(onConfirm: (Boolean) -> Unit): @Composable BoxScope.() -> Unit = {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.e(),
    ) {
        // The header takes no arguments, so it looks the same wherever this dialog is shown.
        DialogHeader()
        // A null content description marks the image as decorative for accessibility services; its
        // size is fixed at 306 by 131 dp.
        Image(
            painterResource(id = R.drawable.icon_cool_model_dialog_guide_v2),
            contentDescription = null,
            modifier = Modifier.size(306.dp, 131.dp)
        )

        // The exclamation mark is appended in code, so it is never part of the translated string.
        Text(
            text = stringResource(R.string.mw_vibe_mode) + "!",
            color = currentTextStyle().primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.h,
            fontFamily = appFontFamily,
            modifier = Modifier.padding(top = 12.dp, bottom = 11.dp),
        )
        // The 30 dp bottom padding is the gap between the description and the button.
        Text(
            text = stringResource(R.string.feedback_dialog_content_mw),
            color = currentTextStyle().secondary,
            fontSize = 14.sp,
            fontFamily = appFontFamily,
            modifier = Modifier.padding(bottom = 30.dp),
        )
        // This button is the only place onConfirm is called, and it always passes true.
        IconLabelButton(
            modifier = Modifier.size(240.dp, 40.dp),
            text = stringResource(R.string.mw_vibe_mode_enable),
            onClick = {
                onConfirm(true)
            },
        )
        // This spacer leaves 40 of space below the button, closing the column.
        VerticalSpacer(space = 40f)
    }
    val lottieGuide = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.cool_model_guide_v2))
    val lottieGuideProgress = animateLottieCompositionAsState(
        lottieGuide.value,
        iterations = LottieConstants.IterateForever,
    )
    LottieAnimation(
        composition = lottieGuide.value,
        progress = lottieGuideProgress.value,
        modifier = Modifier
            .padding(top = 5.dp)
            .align(Alignment.TopCenter)
            .size(200.dp, 200.dp)
    )
}
