/*
 * Lays out a pill-shaped clickable row that holds an optional icon and a label, both centred. The
 * theme supplies the brush and text colour, and the caller can change the sizes, the padding and
 * the icon's tint.
 */
package widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppTypography
import app.theme.currentTextStyle

/**
 * A rounded button in the theme's main brush with a label and, when [iconRes] names a drawable (not -1),
 * an icon before it (e.g. the premium or reward-ad badge of a locked item).
 */
@Composable
fun IconTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconRes: Int = -1,
    iconModifier: Modifier = Modifier.size(16.dp),
    iconColorFilter: ColorFilter? = null,
    fontSize: TextUnit = 14.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
) {
    // clip comes first so the brush and the click ripple both keep to the shape, and
    // RoundedCornerShape(50) means 50 percent corners, which makes the ends fully round. padding
    // comes after clickable, so the padding counts toward the tap area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(currentTextStyle().mainBrush)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only -1 hides the icon; any other value, 0 included, goes to painterResource.
        if (iconRes != -1) {
            Image(painterResource(iconRes), contentDescription = null, modifier = iconModifier, colorFilter = iconColorFilter)
            // The 4 dp gap is drawn only with an icon, so a label on its own stays centred with no
            // offset.
            Spacer(Modifier.width(4.dp))
        }
        Text(text = text, color = currentTextStyle().solidTextColor, fontSize = fontSize, fontFamily = AppTypography.montserratFamily)
    }
}
