package compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.theme.currentTextStyle
import app.ui.widget.GradientButton

/** A sheet's title in the app's font and primary text colour. */
@Composable
fun TitleText(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 18.sp, fontWeight: FontWeight? = null) =
    Text(text, modifier, color = currentTextStyle().textPrimary, fontSize = fontSize, fontWeight = fontWeight,
        fontFamily = AppTypography.montserratFamily)

/** A sheet's body text, 14 sp, in [color] (the primary text colour unless given). */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = currentTextStyle().textPrimary) =
    Text(text, modifier, color = color, fontSize = 14.sp, fontFamily = AppTypography.montserratFamily)

/** Vertical space between texts. */
@Composable
fun TextSpace(height: Dp) = Spacer(Modifier.height(height))

/** The wide main button of a sheet, with [h_space]/[v_space] dp of padding around it. */
@Composable
fun AppWideButtonApp(text: String, v_space: Int = 0, h_space: Int = 0, modifier: Modifier = Modifier, onClick: () -> Unit) =
    GradientButton(text = text, modifier = modifier.padding(horizontal = h_space.dp, vertical = v_space.dp), onClick = onClick)
