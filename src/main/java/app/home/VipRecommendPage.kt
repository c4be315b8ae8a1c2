/*
 * Draws a subscription promotion card. RecommendSection shows it only when the supplied view state
 * is visible, keeps it at a fixed aspect ratio, and launches subscription with the "foryou" source
 * on tap. RecommendContent layers a stretched banner under a column with a shadowed gradient
 * title, an icon, and four benefit rows built by RecommendItem.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import billing.BillingManager
import billing.SubscribeLauncher
import com.raldanor.musicplayer.R
import app.compose.WeightSpacer
import app.compose.Space
import app.compose.autoMirror
import app.compose.noIndicationClickable

/**
 * Draws one benefit row: a 16dp icon stretched to its box, then a label in the remaining width.
 */
@Composable
fun RecommendItem(iconId: Int, strId: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.FillBounds
        )
        // Weight 1 limits the label to the space left after the icon and padding, so a long string
        // is cut with an ellipsis on one line.
        Text(
            text = stringResource(strId),
            fontSize = 11.sp,
            color = Color.White,
            modifier = Modifier.padding(start = 7.dp).weight(1f),
            letterSpacing = 0.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun RecommendContent() {
    // remember keeps the first result, so a subscription change while this content stays composed
    // does not switch the title.
    val isSubscribed = remember { BillingManager.isSubscribed() }
    // FillBounds stretches the banner to the card's size, ignoring the image's own proportions.
    // The column is drawn over it.
    Image(
        painter = painterResource(R.drawable.pic_vip_recommend_banner),
        contentDescription = null,
        modifier = Modifier.fillMaxSize().autoMirror(false),
        contentScale = ContentScale.FillBounds
    )
    Column(
        modifier = Modifier.padding(horizontal = 20.dp)
    ) {
        WeightSpacer(15f)
        Row {
            Box {
                // Shadow copy drawn beneath the gradient title
                Text(
                    text = stringResource(if (isSubscribed) 2131952055 else 2131952057),
                    color = Color(0xFF33008A),
                    fontSize = 20.sp,
                    modifier = Modifier.alpha(0.75f).offset(x = 1.dp),
                    fontWeight = FontWeight.W900
                )
                // Uses the same resource choice as the shadow layer, so both copies line up. The
                // brush paints the glyphs from light blue through white to light purple.
                Text(
                    text = stringResource(if (isSubscribed) 2131952055 else 2131952057),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W900,
                    style = LocalTextStyle.current.copy(
                        brush = Brush.horizontalGradient(
                            0.0f to Color(0xFFBADAFF),
                            0.5f to Color.White,
                            1.0f to Color(0xFFE8B3FF),
                        )
                    )
                )
            }
            Space(4)
            // Aligned to the row's bottom, then raised by 5dp of bottom padding.
            Image(
                painter = painterResource(R.drawable.icon_vip_recommend_more),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Bottom).padding(bottom = 5.dp).autoMirror(false),
            )
        }
        WeightSpacer(9f)
        RecommendItem(R.drawable.icon_vip_recommend_ad, 2131951649)
        WeightSpacer(6f)
        RecommendItem(R.drawable.icon_vip_recommend_cool, 2131952405)
        WeightSpacer(6f)
        RecommendItem(R.drawable.icon_vip_recommend_skin, 2131952515)
        WeightSpacer(6f)
        RecommendItem(R.drawable.icon_vip_recommend_equalizer, 2131952582)
        WeightSpacer(12f)
    }
}

/**
 * Calls launchSubscribe with the "foryou" source. Callers share the single INSTANCE.
 */
class ForYouTrackAction : () -> Unit {
    override fun invoke() {
        SubscribeLauncher.launchSubscribe("foryou")
    }

    companion object {
        val INSTANCE = ForYouTrackAction()
    }
}

@Composable
fun RecommendSection(vipViewStateCaller: () -> VipViewState) {
    // The state lambda is called during composition. When it is not visible, nothing is emitted,
    // including the trailing Space(32).
    if (vipViewStateCaller().visible) {
        // aspectRatio sets the height to the width divided by 2.309859. With a 360dp-wide parent,
        // the 16dp padding on each side leaves 328dp, giving about 142dp of height.
        Box(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().aspectRatio(2.309859f)
                .noIndicationClickable(onClick = ForYouTrackAction.INSTANCE)
        ) {
            RecommendContent()
        }
        Space(32)
    }
}
