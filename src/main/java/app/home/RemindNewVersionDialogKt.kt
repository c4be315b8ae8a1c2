/*
 * Decides, once on entry, whether to show a remotely configured update prompt, then draws it as a
 * bottom dialog. RemindNewVersionDialog reads the config and resets the stored counters when its
 * tag changes. It then compares the configured version with the installed versionName, and applies
 * the show cap and the day interval to optional prompts only. When it decides to show, it sets
 * PlayerUiState.isEdit, which the same composable reads to render AnimBottomDialog and log an
 * analytics event. NewVersionContent lays out the card, banner and close icon, sizing design
 * values through scale.
 */
package app.home

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AnimBottomDialog
import app.compose.BottomActionButton
import app.compose.showImage
import app.compose.VerticalSpacer
import app.compose.dpIntToPx
import app.compose.logInfoIfEnabled
import app.compose.rememberDoubleClickCooldown
import app.config.RemindNewVersionConfig
import app.dallezo.AppPrefs
import app.intent2.PlayerUiState
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily
import app.theme.DefaultDimens.dialogShape
import app.util.AnalyticsEvents
import app.widget.ThemeImage
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.MusicApplication
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.config.RemindNewVersionBean

// Scales a design size by the screen width factor held in the state.
fun scale(scaleValue: MutableState<Float>, size: Int): Float = scaleValue.value * size

/**
 * Shows nothing until the startup effect below has set PlayerUiState.isEdit, so the first
 * composition always renders no dialog.
 */
@Composable
fun RemindNewVersionDialog() {
    val logTag = remember { "RemindNewVersionDialog" }
    // Remembered so the config is read once per entry into composition, not on every
    // recomposition.
    val configBean = remember { RemindNewVersionConfig().remindNewVersionBean }
    LaunchedEffect(Unit) {
        if (configBean?.switch == true) {
            // A new tag marks a new campaign, so the count and last-shown time start over for it.
            if (AppPrefs.showRemindNewVersionDialogTag != configBean.tag) {
                AppPrefs.showRemindNewVersionDialogCount = 0
                AppPrefs.showRemindNewVersionDialogLastTime = 0L
                AppPrefs.showRemindNewVersionDialogTag = configBean.tag
            }

            val context = MusicApplication.context!!
            val appVersionCode = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                Log.e("VersionInfo", "Exception", e)
                null
            }

            logInfoIfEnabled("NewVersionDialog-> appVersionCode: $appVersionCode \n configbean:$configBean", logTag)
            logInfoIfEnabled("currShowCount: ${AppPrefs.getShowRemindNewVersionDialogCount2()}", logTag)
            logInfoIfEnabled("currShowTag: ${AppPrefs.showRemindNewVersionDialogTag}", logTag)

            // Returns -1 when v1 is older than v2, 1 when newer, 0 when equal, comparing part by
            // part. For "1.2" against "1.10" the parts are [1,2] and [1,10]; the first part ties
            // and 2 < 10 gives -1. When one list runs out first, that side counts as older, so
            // "1.2" against "1.2.0" gives -1.
            fun isNewVersion(v1: String, v2: String): Int {
                // Each part counts by its leading digits, so a suffix such as "-beta" is passed over.
                val parts1 = v1.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
                val parts2 = v2.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }

                for (i in 0 until maxOf(parts1.size, parts2.size)) {
                    if (i >= parts1.size) return -1
                    if (i >= parts2.size) return 1
                    val part1 = parts1[i]
                    val part2 = parts2[i]

                    return if (part1 < part2) {
                        -1
                    } else if (part1 > part2) {
                        1
                    } else {
                        continue // 如果当前部分相等，比较下一位
                    }
                }
                return 0 // 所有部分都相等
            }
            // Continues only when the configured version is strictly newer than the installed one.
            if (isNewVersion(configBean.ver_text, appVersionCode!!) <= 0) {
                logInfoIfEnabled("App is the new version.", logTag)
                return@LaunchedEffect
            }
            // The condition reduces to cancel && count >= show_max_count, so the show cap limits
            // only optional prompts, and a forced prompt (cancel false) is never capped.
            if (configBean.cancel && (!configBean.cancel || AppPrefs.getShowRemindNewVersionDialogCount2() >= configBean.show_max_count)) {
                logInfoIfEnabled("Max show count.", logTag)
                return@LaunchedEffect
            }
            // Waits one day more than interval_day: with interval_day = 2 this is 3 × 86,400,000 =
            // 259,200,000 ms.
            val intervalMillis = (configBean.interval_day + 1) * 24L * 60 * 60 * 1000
            // Like the cap, the interval applies only to optional prompts.
            if (configBean.cancel && System.currentTimeMillis() - AppPrefs.showRemindNewVersionDialogLastTime < intervalMillis) {
                logInfoIfEnabled("No interval time.", logTag)
                return@LaunchedEffect
            }
            // This state write makes the composable recompose, and the check below then renders
            // the dialog.
            PlayerUiState.isEdit.value = true
            // Count and time are stored only once the prompt is certain to show, so the checks
            // that stopped early leave them unchanged.
            AppPrefs.showRemindNewVersionDialogCount = AppPrefs.getShowRemindNewVersionDialogCount2() + 1
            AppPrefs.showRemindNewVersionDialogLastTime = System.currentTimeMillis()
        }
    }
    if (PlayerUiState.isEdit.value && configBean != null) {
        // Logs the show event once each time the dialog enters composition, tagged by whether the
        // prompt can be dismissed.
        LaunchedEffect(Unit) {
            val type = if (configBean.cancel) "optional" else "force"
            AnalyticsEvents.logEvent2("update_alert", "act" to "show", "type" to type)
        }

        AnimBottomDialog(
            false,
            false,
            onDismiss = DismissAction,
            content = {
                NewVersionContent(
                    configBean,
               CancelUpdateAlert, UpdateAlertAction(configBean)
                )
            }
        )
    }
}

@Composable
fun NewVersionContent(
    bean: RemindNewVersionBean,
    cancelAlert: () -> Unit,
    confirmAlert: () -> Unit,
) {
    // Ratio of the real screen width to the pixel value dpIntToPx gives for 360, used as the
    // design width. If the screen is 1440 px and that value is 1080, the factor is about 1.333, so
    // a design size of 24 becomes 32 dp.
    val scaleValue: MutableState<Float> = remember { mutableStateOf(ScreenUtils.getRealScreenWidth() * 1f / dpIntToPx(360)) }
    // Stacks the card, the banner and the close icon in one Box, so the later children draw over
    // the card.
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = scale(scaleValue, 82).dp)
                .background(
                    color = appColors().dialogBackground,
                    shape = dialogShape
                )
                .clip(dialogShape)
        ) {
            // Decoration in the card's top-right corner, kept clear of the left 72 design units
            // and stretched to the remaining width.
            Image(
                painter = painterResource(R.drawable.icon_remind_new_version_bg1),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = scale(scaleValue, 72).dp)
                    .fillMaxWidth()
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.FillWidth
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = scale(scaleValue, 24).dp)
            ) {
                VerticalSpacer(scale(scaleValue, 30).dp)
                Text(
                    bean.title,
                    modifier = Modifier,
                    color = appColors().titleText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(scale(scaleValue, 10).dp)
                // Version tag on a rounded background, sized by the padding around the text.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5))
                        .background(color = appColors().tagBackground)
                ) {
                    Text(
                        text = bean.ver_text,
                        modifier = Modifier.padding(
                            start = scale(scaleValue, 7).dp,
                            top = scale(scaleValue, 2).dp,
                            end = scale(scaleValue, 7).dp,
                            bottom = scale(scaleValue, 2).dp
                        ),
                        color = appColors().tagText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = montserratFamily,
                        textAlign = TextAlign.Center
                    )
                }
                VerticalSpacer(scale(scaleValue, 15).dp)
                Text(
                    bean.text,
                    modifier = Modifier,
                    color = appColors().contentText,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily,
                    textAlign = TextAlign.Start
                )
                VerticalSpacer(scale(scaleValue, 15).dp)
                // The only action in the card; it calls confirmAlert whether the prompt is forced
                // or optional.
                BottomActionButton(
                    text = bean.button,
                    modifier = Modifier
                        .height(scale(scaleValue, 40).dp)
                        .fillMaxWidth()
                        .padding(horizontal = scale(scaleValue, 4).dp)
                        .align(Alignment.CenterHorizontally),
                    click = { confirmAlert() }
                )
                VerticalSpacer(scale(scaleValue, 24).dp)

            }
        }


        // The banner loads only when a URL string is set. At the top-right it is 208 units tall,
        // which is more than the card's 82 offset, so it overlaps the card.
        if (bean.banner.isNotEmpty()) {
            showImage(
                bean.banner,
                ContentScale.Crop,
                Modifier
                    .size(scale(scaleValue, 248).dp, scale(scaleValue, 208).dp)
                    .align(Alignment.TopEnd),
                placeholder = -1,
                crossfade = false
            )
        }
        // Only optional prompts get a close icon, so a forced prompt can be left only through the
        // confirm button or the dialog's own dismiss handling.
        if (bean.cancel) {
            ThemeImage(
                imageVector = painterResource(R.drawable.icon_dialog_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = scale(scaleValue, 80).dp,
                        end = scale(scaleValue, 4).dp
                    )
                    .size(48.dp)
                    .align(Alignment.TopEnd)
                    .rememberDoubleClickCooldown(24.dp) { cancelAlert() },
                contentScale = ContentScale.Inside,
            )
        }
    }
}
