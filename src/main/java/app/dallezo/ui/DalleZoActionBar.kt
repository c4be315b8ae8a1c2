/*
 * Draws one full-width row of three round icon buttons, each wired to its own callback. ActionIcon
 * gives all three the same size, circular clip and inner padding.
 */
package app.dallezo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R

/**
 * The listen-together actions under the player's option bar (shown while in a session): invite a
 * friend, open the chat, and show who is in the room, in that order.
 */
@Composable
fun DalleZoActionBar(onInvite: () -> Unit, onChat: () -> Unit, onMembers: () -> Unit) {
    // SpaceEvenly gives equal gaps before, between and after the three icons inside the 24dp side
    // padding.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ActionIcon(R.drawable.icon_listen_together_invite_headset, onInvite)
        ActionIcon(R.drawable.icon_lt_chat_entrance, onChat)
        ActionIcon(R.drawable.icon_lt_otherside_default_head, onMembers)
    }
}

/**
 * Clipping before clickable keeps the ripple inside the circle. Padding after clickable leaves the
 * full 40dp as the touch area and draws the image in the inner 28dp.
 */
@Composable
private fun ActionIcon(icon: Int, onClick: () -> Unit) {
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onClick).padding(6.dp),
    )
}
