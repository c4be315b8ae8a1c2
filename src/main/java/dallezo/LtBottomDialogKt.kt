/*
 * Shows a bottom dialog with a pink header glow, a gradient title, a timeline of three tips and
 * one action button, layered inside a rounded, clipped box. Each tip row pairs a dot-and-connector
 * marker with text. The text's measured height is kept in per-row state: SizeStateUpdater writes
 * it when the text is laid out, and HeightOffsetLayerBlock reads the same state object in the
 * text's graphics layer. The button calls dismiss through a DismissCallback.
 */
package dallezo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AnimBottomDialog
import app.compose.Space as SizedSpacer
import app.common.drawPanel
import app.theme.AppTypography
import app.theme.BgColors
import app.theme.DefaultDimens
import app.widget.LtActionButton
import com.raldanor.musicplayer.R

@Composable
fun LtBottomDialog(dismiss: () -> Unit) {
    // Back presses and taps outside do not close the dialog; onDismiss forwards to the caller's
    // dismiss.
    AnimBottomDialog(
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismiss = { dismiss() }
    ) {
        val dialogShape = DefaultDimens.dialogShape
        // The background is painted in the dialog shape and then the content is clipped to that
        // shape, so the header strip cannot draw past the rounded corners.
        Box(
            modifier = Modifier
                .background(BgColors.palette.dialogBackground, dialogShape)
                .clip(dialogShape)
        ) {
            // The header is a 119 dp strip that fades from translucent pink to transparent.
            // Because a Box stacks its children, the Column below is drawn on top of this strip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(119.dp)
                    .background(
                        Brush.verticalGradient(
                            0.0f to Color(0x3DFF52F5),
                            1.0f to Color(0x00FF8AFB)
                        ),
                        dialogShape
                    )
                    .clip(dialogShape)
            )
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                drawPanel(16.dp, 16.dp, false)
                // The brush runs horizontally, pink to white at the midpoint and back to pink,
                // across the centred title.
                Text(
                    text = stringResource(R.string.guide_music_get_easier_when_you_use),
                    style = TextStyle(
                        brush = Brush.horizontalGradient(
                            0.0f to Color(0xFFFAC2FF),
                            0.5f to Color.White,
                            1.0f to Color(0xFFFABDFF)
                        ),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppTypography.fontFamily,
                        textAlign = TextAlign.Center
                    )
                )
                SizedSpacer(20.dp)
                // The tips are remembered so the same list is reused on every recomposition. The
                // size of the list decides which row has no connector.
                val tips = remember {
                    listOf(
                        R.string.guide_discover_get_free_and_unlimited_access,
                        R.string.guide_easy_detect_millions_of_music_synced_to_your_favorite_apps_platforms,
                        R.string.guide_get_free_access_pay_with_watching
                    )
                }
                Column {
                    tips.forEachIndexed { index, tipRes ->
                        Row {
                            Box {
                                // Connector line down to the next tip's dot
                                if (index != tips.size - 1) {
                                    // The connector has a fixed 24 dp height and does not follow
                                    // the height of the tip text. It is aligned to the top centre,
                                    // so it starts at the top of the dot.
                                    Box(
                                        modifier = Modifier
                                            .align(Alignment.TopCenter)
                                            .size(1.dp, 24.dp)
                                            .background(Color(0xFF363636), CircleShape)
                                    )
                                }
                                // The dot keeps the Box's default top-start alignment. The Box is
                                // 8 dp wide, the dot's width, so the 1 dp line aligned to the top
                                // centre sits at 4 dp, the dot's middle.
                                Box(
                                    modifier = Modifier
                                        .size(8.dp)
                                        .background(Color(0xFF363636), CircleShape)
                                        .clip(CircleShape)
                                )
                            }
                            SizedSpacer(10.dp)
                            // This state is remembered per row by its position in forEachIndexed,
                            // and it stays 0 until the text is first measured.
                            val textHeight = remember { mutableStateOf(0) }
                            val sizeUpdater = remember { SizeStateUpdater(textHeight) }
                            // Both callbacks are remembered once and share the state object, so
                            // the layer block sees the height measured for this row.
                            val layerBlock = remember { HeightOffsetLayerBlock(textHeight) }
                            // onSizeChanged reports the laid-out size. The graphicsLayer that
                            // follows changes only how the text is drawn, not the size that is
                            // measured.
                            Text(
                                text = stringResource(tipRes),
                                modifier = Modifier
                                    .onSizeChanged(sizeUpdater)
                                    .graphicsLayer(layerBlock),
                                color = Color(0x99FFFFFF),
                                fontSize = 12.sp,
                                fontFamily = AppTypography.fontFamily
                            )
                        }
                    }
                }
                SizedSpacer(24.dp)
                Box {
                    // remember(dismiss) builds a new DismissCallback only when a different dismiss
                    // lambda arrives.
                    LtActionButton(1, false, remember(dismiss) { DismissCallback(dismiss) })
                }
            }
        }
    }
}
