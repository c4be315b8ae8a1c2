/*
 * Shows a bottom-sheet invitation to listen together. It has a dark panel with a title and
 * description, the user's avatar beside an empty plate slot, a share button and a match-up link,
 * and a headset image drawn above the panel. An impression event is logged when the dialog enters
 * composition. The dialog's own dismiss and the close icon each clear DalleZoManager.profileInfo
 * before calling onDismiss. The share button and match-up text only forward to the caller's
 * lambdas.
 */
package dallezo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import app.util.AnalyticsEvents
import profile.ProfileManager
import app.compose.AnimBottomDialog
import app.compose.CommonButton as IconLabelButton
import app.compose.VerticalSpacer
import app.compose.showImage
import app.compose.orDefaultInt
import app.compose.rippleClickable
import app.theme.AppTypography
import dallezo.bottomDialogShape
import app.dallezo.DalleZoManager
import app.intent2.getResourceIdByName
import app.intent2.getStringResId

/**
 * 一起听歌邀请弹窗
 */
@Composable
fun DalleZoInviteDialog(onDismiss: () -> Unit, inViteClick: () -> Unit, matchUpClick: () -> Unit) {
    // Keyed on Unit, so the event is logged once each time the dialog enters composition and not
    // on recomposition; icon_id carries the profile photo index as a string.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent(
            "listen_together_win",
            Pair("act", "imp"),
            Pair("icon_id", ProfileManager.getProfileInfo(false).profilePhotoIndex.toString())
        )
    }

    // Clears the shared DalleZoManager.profileInfo before the caller's callback runs, the same
    // order DismissAction uses for the close icon.
    AnimBottomDialog(
        onDismiss = {
            DalleZoManager.profileInfo = null
            onDismiss()
        },
    ) {
        // Children stack in order: the panel, then a gradient overlay on its top part, then the
        // headset image, so each later child draws over the earlier ones.
        Box {
            // The 105dp top padding leaves a band above the panel where the headset image, aligned
            // TopCenter in the outer Box, is drawn.
            Column(
                modifier = Modifier
                    .padding(top = 105.dp)
                    .fillMaxWidth()
                    .background(Color(0xFF1F1F1F), bottomDialogShape)
                    .clip(bottomDialogShape),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Keyed on onDismiss, so the same DismissAction instance is reused across
                    // recompositions and rebuilt only when the caller passes a different lambda.
                    val dismissAction = remember(onDismiss) { DismissAction(onDismiss) }
                    // A click on the close icon runs dismissAction, which clears profileInfo and
                    // then dismisses.
                    Image(
                        painter = painterResource(id = R.drawable.icon_dialog_close),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(2.dp)
                            .size(40.dp)
                            .rippleClickable(20.dp, false, dismissAction)
                            .align(Alignment.BottomEnd),
                        contentScale = ContentScale.Inside
                    )
                }
                // The gradient goes from pink through white at the midpoint back to pink. It is
                // applied through TextStyle.brush, so the glyphs are filled with the gradient
                // instead of a single color.
                Text(
                    text = stringResource(id = R.string.listen_together_start),
                    modifier = Modifier.padding(top = 22.dp, bottom = 6.dp),
                    style = TextStyle(
                        brush = Brush.horizontalGradient(
                            0f to Color(0xFFFAC2FF),
                            0.5f to Color(0xFFFFFFFF),
                            1f to Color(0xFFFABDFF)
                        ),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.W900,
                        fontFamily = app.theme.AppTypography.montserratFamily,
                        textAlign = TextAlign.Center
                    )
                )
                // The alpha 0x66 gives white at about 40% opacity, and the 16dp side padding lets
                // longer text wrap inside the panel.
                Text(
                    text = stringResource(id = R.string.listen_together_start_des),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = Color(0x66FFFFFF),
                    fontSize = 14.sp,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center
                )

                VerticalSpacer(16f)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box {
                        // The remembered value is what the block's last expression returns. That
                        // is the orDefaultInt result for the drawable named after
                        // profilePhotoIndex, with icon_default_avatar as fallback; for example,
                        // index 3 looks up icon_lt_profile_photo_3. That value is used as a
                        // drawable id below.
                        val nickName = remember {
                            val profileInfo = ProfileManager.getProfileInfo(false)
                            orDefaultInt("lt_nickname_${profileInfo.nicknameIndex}".getStringResId()) { R.string.lt_nickname_1 }
                            orDefaultInt("icon_lt_profile_photo_${profileInfo.profilePhotoIndex}".getResourceIdByName("drawable")) { R.drawable.icon_default_avatar }
                        }
                        // The profile is read once, when this Box first composes. A non-null
                        // userAvatar is drawn through asImage, clipped to a circle, with the
                        // default avatar as loading image; otherwise the drawable picked above is
                        // shown.
                        remember { ProfileManager.getProfileInfo(false) }.let {
                            if (it.userAvatar != null) {
                                it.userAvatar?.asImage(modifier = Modifier.padding(bottom = 4.dp).size(68.dp).clip(CircleShape), loadingAvatar = R.drawable.icon_default_avatar)
                            } else {
                                Image(
                                    painter = painterResource(id = nickName),
                                    contentDescription = null,
                                    modifier = Modifier.padding(bottom = 4.dp).size(68.dp)
                                )
                            }
                        }
                        // Aligned BottomCenter in the same Box as the 68dp avatar, so the label
                        // overlaps the avatar's lower part.
                        Text(
                            text = stringResource(id = R.string.you),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .background(
                                    Brush.horizontalGradient(
                                        0f to Color(0xFFE3A7E1),
                                        0.5f to Color(0xFFFAFAF9),
                                        1f to Color(0xFF67EA6C)
                                    ),
                                    RoundedCornerShape(10)
                                )
                                .padding(horizontal = 9.dp, vertical = 2.dp),
                            color = Color(0xFF1A1A1A),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W800,
                            fontFamily = app.theme.AppTypography.montserratFamily
                        )
                    }
                    // A rotationY of 180 degrees mirrors the path image left to right, and
                    // FillBounds stretches it to exactly 90 by 60 dp.
                    Image(
                        painter = painterResource(id = R.drawable.icon_lt_head_path),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = 90.dp, height = 60.dp)
                            .graphicsLayer { rotationY = 180f },
                        contentScale = ContentScale.FillBounds
                    )
                    // Uses the same 68dp size and 4dp bottom padding as the avatar, so both ends
                    // of the row line up.
                    Image(
                        painter = painterResource(id = R.drawable.icon_listen_together_plate_add),
                        contentDescription = null,
                        modifier = Modifier.padding(bottom = 4.dp).size(68.dp)
                    )
                }
                VerticalSpacer(25f)
                // heightIn lets the button's height range from 44dp to 60dp, and zero content
                // padding gives the label the full width inside the 55dp side insets.
                IconLabelButton(
                    modifier = Modifier
                        .padding(horizontal = 55.dp)
                        .fillMaxWidth()
                        .heightIn(min = 44.dp, max = 60.dp),
                    text = stringResource(id = R.string.share_with_friend),
                    onClick = { inViteClick.invoke() },
                    backgroundColor = Color(0xFFFFFFFF),
                    textColor = Color(0xFF1A1A1A),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800,
                    contentPadding = PaddingValues(0.dp),
                )
                VerticalSpacer(16f)
                // rippleClickable comes before padding, so the touch area includes the 16dp side
                // padding.
                Text(
                    text = stringResource(id = R.string.listen_together_waiting_match),
                    modifier = Modifier.rippleClickable(onClick = matchUpClick).padding(horizontal = 16.dp),
                    color = Color(0x66FFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W800,
                    fontFamily = app.theme.AppTypography.montserratFamily,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(31f)
            }
            // This box has the same top offset and shape as the panel and is drawn after it. It
            // tints the panel's top 119dp with a pink fade to transparent. It has no click handler
            // and only paints over the content.
            Box(
                modifier = Modifier
                    .padding(top = 105.dp)
                    .fillMaxWidth()
                    .height(119.dp)
                    .background(
                        Brush.verticalGradient(
                            0f to Color(0x3DFF52F5),
                            1f to Color(0x00FF8AFB)
                        ),
                        bottomDialogShape
                    )
                    .clip(bottomDialogShape)
            )
            // Drawn last, so the headset image appears above both the panel and the overlay.
            Image(
                painter = painterResource(id = R.drawable.icon_listen_together_invite_headset),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
