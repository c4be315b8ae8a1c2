package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.noIndicationClickable

/** Takes the room left in the row, so what follows it stands at the row's end. */
@Composable
fun RowScope.ComposeHorizontalSpacer() = Spacer(Modifier.weight(1f))

/** A dim layer over the whole box while sharing runs; a tap on it runs [onClick] (cancels the share step). */
@Composable
fun BoxScope.ShareMaskLayer(onClick: () -> Unit) =
    Spacer(Modifier.fillMaxSize().background(Color(0x66000000)).noIndicationClickable(onClick = onClick))
