/*
 * Draws a black full-screen page with a back arrow in the top corner and, centred, an icon above
 * one line of white text. The arrow and the system back gesture both call the same onBack, so the
 * caller decides where back goes.
 */
package app.dallezo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R

/**
 * The player's page once its listen-together room has finished (MusicPlayPage shows it instead of
 * the player): it says the session is over, and back (the arrow or the system back) leaves.
 */
@Composable
fun DalleZoEndPage(onBack: () -> Unit) {
    // While this page is composed, system back runs onBack instead of its default handling.
    BackHandler(onBack = onBack)
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The modifier order puts the 32dp tap target below the status bar with a 12dp margin
        // around it. The click area is only the 32dp box, not the margin.
        Image(
            painter = painterResource(R.drawable.icon_back),
            contentDescription = null,
            modifier = Modifier
                .statusBarsPadding()
                .padding(12.dp)
                .size(32.dp)
                .clickable(onClick = onBack),
        )
        // The horizontal padding of 32dp keeps long translated text off the screen edges. spacedBy
        // puts 16dp between the icon and the text.
        Column(
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Image(
                painter = painterResource(R.drawable.icon_lt_head_path_unline),
                contentDescription = null,
                modifier = Modifier.size(width = 54.dp, height = 32.dp),
            )
            // Centred alignment keeps the lines even when the message wraps.
            Text(
                text = stringResource(R.string.lt_report_session_over),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
