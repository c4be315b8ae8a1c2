/*
 * Holds four composable column bodies for the scan result screen: a completion header with a
 * progress bar, an error row with a tappable settings link, a done title, and a found-song count
 * with a button. Each is a ColumnScope lambda stored as a property, so a caller places it inside
 * its own Column. Colors come from currentTextStyle, and progress and count are read from
 * songScanStats each time the lambda composes.
 */
package app.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.CommonButton as TextButton
import app.compose.VerticalSpacer
import app.compose.showStyledText
import app.scanner.songScanStats
import app.theme.AppTypography
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

object ScanComposables {
    /**
     * The progress bar takes its value from songScanStats().progress on each composition and is
     * drawn 240 by 8 dp with rounded stroke ends.
     */
    val headerLambda: @Composable ColumnScope.() -> Unit = {
        showStyledText(text = stringResource(id = R.string.scan_complete), textAlign = TextAlign.Center)
        VerticalSpacer(height = 8.dp)
        LinearProgressIndicator(
            songScanStats().progress,
            Modifier.width(240.dp).height(8.dp),
            currentTextStyle().accent,
            currentTextStyle().progressTrack,
            StrokeCap.Round
        )
    }
    val errorLambda: @Composable ColumnScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Decorative icon, so it has no content description for accessibility.
            Image(
                painter = painterResource(id = R.drawable.icon_opeartor_error_notice),
                contentDescription = null,
            )
            VerticalSpacer(height = 8.dp)
            // Tag that marks the settings link's range inside the annotated text.
            val goToSetting = "go_to_setting"
            val annotatedText = buildAnnotatedString {
                // The error message plus two trailing spaces is plain primary-colored text at 14
                // sp and carries no annotation.
                withStyle(SpanStyle(
                    color = currentTextStyle().textPrimary,
                    fontSize = 14.sp
                )) { append(stringResource(id = R.string.scan_error) + "  ") }
                // Everything appended between this push and the matching pop is tagged, so only
                // the settings words carry the goToSetting tag.
                pushStringAnnotation(goToSetting, "")
                withStyle(SpanStyle(
                    color = currentTextStyle().accent,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.Underline
                )) {
                    append(stringResource(id = R.string.setting_text))
                }
                // Closes the annotation range. Without it the tag would stay open to the end of
                // the built string.
                pop()
            }

            // The handler is remembered with annotatedText as its key, so a new handler is built
            // only when the text changes.
            ClickableText(
                text = annotatedText,
                style = TextStyle(fontFamily = app.theme.AppTypography.montserratFamily),
                onClick = remember(annotatedText) { OpenSettingsClickHandler(annotatedText) }
            )

        }
    }
    val titleLambda: @Composable ColumnScope.() -> Unit = {
        showStyledText(text = stringResource(id = R.string.scan_done), textAlign = TextAlign.Center)
    }

    /**
     * The song count from songScanStats is formatted into the music_found string. The button below
     * is at least 78 dp wide, has a fixed 24 dp height and no inner padding.
     */
    val countLambda: @Composable ColumnScope.() -> Unit = {
        showStyledText(text = stringResource(id = R.string.music_found, songScanStats().songCount),
            textAlign = TextAlign.Center)
        VerticalSpacer(height = 6.dp)
        TextButton(
            text = stringResource(id = R.string.play_with_music_be_founded),
            modifier = Modifier
                .height(24.dp)
                .requiredSizeIn(minWidth = 78.dp),
            fontSize = 12.sp,
            contentPadding = PaddingValues(0.dp),
            onClick = ResetStateAction
        )
    }
}
