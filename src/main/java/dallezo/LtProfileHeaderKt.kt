/*
 * Draws a header that pairs the local user's avatar with the other side's head, driven by
 * `headType` and by `DalleZoManager`'s `connectionState` and `selectedMusicFlow`. `LtHeader` lays
 * out, in one row, the local avatar with a title tag, a path icon, and the other side's frame.
 * `ProfileAvatar` picks the profile once and keeps it. `ProfileHeadFrame` shows a placeholder when
 * `connectionState` is 1; otherwise it shows the chosen profile's avatar or a numbered photo
 * drawable. `headType` 1 adds a spinner and a waiting caption, and the name tag under the frame
 * appears only when `connectionState` is 2.
 */
package dallezo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.VerticalSpacer
import app.compose.showImage
import app.compose.dpIntToPx
import app.compose.orDefaultInt
import app.intent2.getStringResId
import app.intent2.getResourceIdByName
import app.dallezo.DalleZoManager
import profile.ProfileManager
import app.theme.AppTypography.montserratFamily as appFontFamily
import com.raldanor.musicplayer.entity.ProfileInfoMsg
import com.raldanor.musicplayer.R

@Composable
fun BoxScope.LtHeader(headType: Int) {
    // A `headType` of 0 or below emits nothing. The column is aligned through the receiver
    // `BoxScope`, so it sits at the top centre of the caller's `Box`.
    if (headType > 0) {
        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Draws the translucent rounded pill that holds the avatar, the icon and the frame
            // row.
            Column(
                Modifier
                    .padding(top = 6.dp)
                    .background(Color(0x33000000), RoundedCornerShape(42))
                    .padding(start = 6.dp, end = 2.dp)
                    .padding(vertical = 6.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Stacks the title tag over the bottom edge of the local avatar.
                    Box {
                        ProfileAvatar()

                        Text(
                            text = stringResource(R.string.lt_tittle),
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .background(
                                    brush = Brush.horizontalGradient(
                                        0.0f to Color(0xFFE3A7E1),
                                        0.5f to Color(0xFFFAFAF9),
                                        1f to Color(0xFF67EA92)
                                    ),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .padding(horizontal = 8.dp, vertical = 1.dp),
                            color = Color(0xFF1A1A1A),
                            fontSize = 8.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = appFontFamily
                        )
                    }

                    // `headType` 2 selects `icon_lt_head_path`, and any other positive value
                    // selects the `unline` variant.
                    Image(
                        painter = painterResource(
                            if (headType == 2) R.drawable.icon_lt_head_path else R.drawable.icon_lt_head_path_unline
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(width = 27.dp, height = 16.dp)
                    )

                    Box {
                        // The lambda runs inside the frame's `Box` after its image, so the spinner
                        // draws over the avatar.
                        ProfileHeadFrame {
                            if (headType == 1) {
                                // `remember` keeps one `Animatable` across recompositions, so the
                                // rotation is not reset on each redraw. If `headType` leaves 1,
                                // this state is dropped and starts again from 0.
                                val spinAnim = remember {
                                    Animatable(0f)
                                }
                                // Keyed on `Unit`, the effect starts once while this branch is
                                // composed and is cancelled when it leaves. The default restart
                                // mode turns the image 0 to 360 degrees linearly every 1000 ms
                                // without end.
                                LaunchedEffect(Unit) {
                                    spinAnim.animateTo(
                                        360f,
                                        infiniteRepeatable(tween(1000, easing = LinearEasing))
                                    )
                                }

                                Image(
                                    painter = painterResource(R.drawable.icon_lt_waiting_loading),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(16.dp)
                                        .graphicsLayer {
                                            // The value is read inside the `graphicsLayer` block,
                                            // so each frame changes only the layer's rotation.
                                            rotationZ = spinAnim.value
                                        }
                                )
                            }
                        }

                        // `collectAsState` subscribes to the flow, so the name tag appears or
                        // disappears as `connectionState` moves to or from 2.
                        if (DalleZoManager.connectionState.collectAsState().value == 2) {
                            // Holds the tag's width in pixels beyond 32 dp. `onSizeChanged` writes
                            // it and `graphicsLayer` reads it.
                            val padding = remember {
                                mutableStateOf(0)
                            }
                            val selectUserName = DalleZoManager.selectedMusicFlow.collectAsState().value
                            val userName = selectUserName?.userName
                            // Order of fallbacks: a non-empty `userName`; then the
                            // `lt_nickname_<index>` string when `nicknameIndex` is above 0;
                            // otherwise `lt_nickname_0`, which also covers a null selection.
                            val text = if (!userName.isNullOrEmpty()) {
                                userName!!
                            } else if (selectUserName != null && selectUserName.nicknameIndex > 0) {
                                stringResource(getStringResId("lt_nickname_${selectUserName!!.nicknameIndex}"))
                            } else {
                                stringResource(getResourceIdByName("lt_nickname_0", "string"))
                            }
                            Text(
                                text = text,
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .onSizeChanged {
                                        // keep the tag centred under the head when it is wider than the head
                                        val width = it.width.minus(dpIntToPx(32))
                                        // Negative excess is clamped to 0, so a tag narrower than
                                        // 32 dp is not shifted. Example: a tag 100 px wide with
                                        // `dpIntToPx(32)` returning 84 gives padding 16.
                                        padding.value = if (width < 0) 0 else width
                                    }
                                    .graphicsLayer {
                                        // Moves the tag left by half its excess; with padding 16
                                        // the shift is −8 px. `sizeIn` comes later in the chain,
                                        // so the measured width already respects the 40 dp cap.
                                        translationX = -padding.value / 2f
                                    }
                                    .sizeIn(maxWidth = 40.dp)
                                    .background(
                                        Brush.horizontalGradient(
                                            0.0f to Color(0xFFE3A7E1),
                                            0.5f to Color(0xFFFAFAF9),
                                            1f to Color(0xFF67EA92)
                                        ),
                                        RoundedCornerShape(10.dp)
                                    )
                                    .padding(horizontal = 2.dp, vertical = 1.dp),
                                color = Color(0xFF1A1A1A),
                                fontSize = 8.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = appFontFamily,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // The waiting caption is shown only for `headType` 1, 8 dp below the pill.
            if (headType == 1) {
                VerticalSpacer(height = 8.dp)
                Text(
                    text = stringResource(R.string.wait_otherside),
                    color = Color(0x66FFFFFF),
                    fontSize = 12.sp,
                    fontFamily = appFontFamily
                )
            }
        }
    }
}


/**
 * `size` is the inner image size in dp. The clipped, bordered `Box` is 2 dp larger, so the default
 * of 30 gives a 32 dp circle.
 */
@Composable
fun ProfileAvatar(
    size: Float = 30f,
    profile: ProfileInfoMsg? = null
) {
    // The `remember` has no key, so the profile is resolved only on first composition. Later
    // changes to the `profile` argument or to what `ProfileManager` returns are not picked up by
    // this instance.
    val profileInfo = remember {
        profile ?: ProfileManager.getMyProfile(false)
    }
    Box(
        Modifier
            .size((size + 2f).dp)
            .clip(CircleShape)
            .border(2.dp, Color(0x33FFFFFF), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        profileInfo.let {
            when {
                // A non-null `userAvatar` is loaded through `showImage`, which is given
                // `icon_default_avatar` as its error image.
                it.userAvatar != null -> {
                    showImage(
                        it.userAvatar,
                        modifier = Modifier.size(size.dp),
                        error = R.drawable.icon_default_avatar,
                    )
                }

                else -> {
                    // Looks up `icon_lt_profile_photo_<index>` by name, with photo 0 as the
                    // fallback lambda for `orDefaultInt`. Unlike `ProfileHeadFrame`, a negative
                    // index is not filtered out before the lookup.
                    val resourceId = orDefaultInt(
                        getResourceIdByName("icon_lt_profile_photo_${it.profilePhotoIndex}", "drawable")
                    ) { R.drawable.icon_lt_profile_photo_0 }
                    Image(
                        painter = painterResource(resourceId),
                        contentDescription = null,
                        modifier = Modifier.size(size.dp)
                    )
                }
            }
        }
    }
}

/**
 * Uses the same sizing as `ProfileAvatar`, but reads its data reactively from `DalleZoManager` on
 * every recomposition instead of remembering it.
 */
@Composable
fun ProfileHeadFrame(
    size: Float = 30f,
    profile: ProfileInfoMsg? = null,
    otherBody: @Composable BoxScope.() -> Unit = {}
) {
    Box(
        Modifier
            .size((size + 2f).dp)
            .clip(CircleShape)
            .border(2.dp, Color(0x33FFFFFF), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // A `connectionState` of 1 always shows the generic other-side head, whatever profile is
        // passed in.
        if (DalleZoManager.connectionState.collectAsState().value == 1) {
            Image(
                painter = painterResource(R.drawable.icon_lt_otherside_default_head),
                contentDescription = null,
                modifier = Modifier.size(size.dp)
            )
        } else {
            // An explicit `profile` wins. `selectedMusicFlow` is collected only when `profile` is
            // null, so a null selection falls through to the photo branch.
            val profileInfo = profile ?: DalleZoManager.selectedMusicFlow.collectAsState().value
            when {
                profileInfo?.userAvatar != null -> {
                    showImage(
                        profileInfo.userAvatar,
                        modifier = Modifier.size(size.dp),
                        error = R.drawable.icon_default_avatar,
                    )
                }

                else -> {
                    val photoIndex = profileInfo?.profilePhotoIndex
                    val resourceId =
                        if (photoIndex != null && photoIndex >= 0) {
                            orDefaultInt(getResourceIdByName(
                                "icon_lt_profile_photo_$photoIndex",
                                "drawable"
                            )) { R.drawable.icon_lt_profile_photo_0 }
                        } else {
                            R.drawable.icon_lt_profile_photo_0
                        }
                    Image(
                        painter = painterResource(resourceId),
                        contentDescription = null,
                        modifier = Modifier.size(size.dp)
                    )
                }
            }
        }
        // `otherBody` is called last in every branch, so caller content such as the spinner draws
        // on top of the head image.
        this.otherBody()
    }
}
