/*
 * Fills a lazy list with one clickable record-plate card per LtChatData entry. The class is a
 * function object taking a LazyListScope, so it can be passed where list content is expected. Each
 * card picks one of three drawable sets at random. It spins its outer ring and disk with one
 * infinite rotation and reports the tapped entry through onItemClick.
 */
package dallezo

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import java.util.Random
import app.dallezo.LtChatData

class InviteListContent(
    private val items: List<LtChatData>,
    private val onItemClick: (ltPlate: LtChatData) -> Unit,

    ) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Items are keyed by position, since key is null, and all share one content type; an empty
        // list emits nothing.
        listScope.items(
            count = items.size,
            key = null,
            contentType = { null },
        ) { index ->
            val ltPlate = items[index]
            // Each item runs its own endless rotation from 0 to 360 degrees, one turn per 8000 ms,
            // restarting from 0 after each turn. The angle is read here during composition, so the
            // item recomposes as it changes, and the value drives both the ring and the disk.
            val background = rememberInfiniteTransition(label = "")
                .animateFloat(0f, 360f, infiniteRepeatable(tween(8000))).value
            // These four ids are declared without values and assigned exactly once in every branch
            // of the when below, which Kotlin checks before they are used.
            val srcPlateBg: Int
            val srcPlateBorder: Int
            val srcDisk: Int
            val srcLabel: Int
            // nextInt(3) returns 0, 1 or 2, so else covers 2. The choice is remembered, so
            // the item keeps its style set across recompositions.
            when (remember { Random().nextInt(3) }) {
                0 -> {
                    srcPlateBg = R.drawable.img_lt_plate_bg1
                    srcPlateBorder = R.drawable.img_lt_plate_border1
                    srcDisk = R.drawable.img_lt_plate_disk1
                    srcLabel = R.drawable.img_lt_plate_label1
                }

                1 -> {
                    srcPlateBg = R.drawable.img_lt_plate_bg2
                    srcPlateBorder = R.drawable.img_lt_plate_border2
                    srcDisk = R.drawable.img_lt_plate_disk2
                    srcLabel = R.drawable.img_lt_plate_label2
                }

                else -> {
                    srcPlateBg = R.drawable.img_lt_plate_bg3
                    srcPlateBorder = R.drawable.img_lt_plate_border3
                    srcDisk = R.drawable.img_lt_plate_disk3
                    srcLabel = R.drawable.img_lt_plate_label3
                }
            }
            // The shadow, background and clip all use one shape, rounded 20dp at the top and 32dp
            // at the bottom. clickable comes after clip, so the press ripple stays inside the
            // rounded card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 28.dp, vertical = 6.dp)
                    .shadow(
                        10.dp,
                        RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomStart = 32.dp,
                            bottomEnd = 32.dp
                        )
                    )
                    .background(
                        Color(0xFFF4F4F4),
                        shape = RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomStart = 32.dp,
                            bottomEnd = 32.dp
                        )
                    )
                    .clip(
                        RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomStart = 32.dp,
                            bottomEnd = 32.dp
                        )
                    )
                    .clickable {
                        // Reports the entry captured for this index when the item composed.
                        onItemClick(ltPlate)
                    }
            ) {
                // The bottom padding is 0dp only for the last item. With three items, indices 0
                // and 1 get 6dp and index 2 gets 0dp.
                Box(
                    modifier = Modifier
                        .padding(top = 13.dp, bottom = if (index == items.size - 1) 0.dp else 6.dp, start = 20.dp, end = 17.dp)
                ) {
                    Box {
                        // This ring rotates with the item's angle, and Color.Unspecified keeps the
                        // drawable's own colors instead of Icon's default tint.
                        Icon(
                            painter = painterResource(id = R.drawable.img_lt_plate_add_bg),
                            tint = Color.Unspecified,
                            contentDescription = null,
                            modifier = Modifier
                                .rotate(background)
                                .size(99.6666.dp)
                        )

                        // 4dp of padding on each side plus the 91.6666dp circle adds up to
                        // 99.6666dp, the ring's size, so the plate sits centered inside the ring.
                        Box(modifier = Modifier.padding(4.dp).size(91.6666.dp).clip(CircleShape)) {
                            Icon(
                                painter = painterResource(id = srcPlateBg),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth()
                            )
                            // The border is drawn after the background, so it layers on top of it.
                            Icon(
                                painter = painterResource(id = srcPlateBorder),
                                contentDescription = "",
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 8.5dp of padding on each side insets the disk to at most 91.6666 -
                            // 17 = 74.6666dp wide, centered and clipped to a circle.
                            Box(modifier = Modifier.padding(8.5f.dp).clip(CircleShape).align(Alignment.Center)) {
                                // Only the disk spins; the label drawn after it stays still on
                                // top.
                                Icon(
                                    painter = painterResource(id = srcDisk),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .rotate(background)
                                )
                                Icon(
                                    painter = painterResource(id = srcLabel),
                                    contentDescription = "",
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        }


                    }
                }
            }
        }
    }

}
