package widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R

// The sheet pieces the ringtone dialog (app/ui/widget/SetRingtoneDialog.kt) names from this package.

/** A bottom sheet's panel: the theme's dialog background with rounded top corners. */
@Composable
fun BottomPanel(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(currentTextStyle().dialogBackground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .navigationBarsPadding()
            .padding(top = 8.dp),
        content = content,
    )
}

/** A row's check mark: the checked icon when [selected], else the unchecked one. */
@Composable
fun SelectIndicator(selected: Boolean, modifier: Modifier = Modifier) {
    Image(
        painterResource(if (selected) R.drawable.icon_check else R.drawable.icon_uncheck),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Inside,
    )
}
