/*
 * Default load policy that lets every banner, interstitial and rewarded request through with pass,
 * whatever the placement or show records. It also holds a Compose Modifier extension that fades
 * edges using the start, top, end and bottom values of a FadingEdges.
 */
package ads.policy

import ad.interstitial.AdRecord
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lyric.fadeEdge
import app.lyric.FadingEdges
import com.raldanor.ad.AdFailReason

/*
* a default ad load policy
* */
object PlacementPolicy : AdLoader {

    // Adds the fade edge effect unless the edges equal FadingEdges.ZERO
    @JvmStatic
    fun Modifier.fadingEdges(edges: FadingEdges): Modifier {
        var modifier = this
        // For ZERO the receiver is returned unchanged, so no fade is added to the modifier chain.
        if (edges != FadingEdges.ZERO) {
            modifier = modifier.fadeEdge(
                0.0f, 1.0f,
                edges.start, edges.top, edges.end, edges.bottom
            )
        }
        return modifier
    }

    override fun loadBannerAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason = AdFailReason.pass

    override fun loadInterstitialAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason = AdFailReason.pass

    override fun loadRewardedAd(
        placement: String,
        config: AdRecord,
        globalConfig: AdRecord,
    ): AdFailReason = AdFailReason.pass
}
