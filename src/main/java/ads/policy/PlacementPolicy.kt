package ads.policy

import ad.interstitial.AdConfig2
import androidx.compose.ui.Modifier
import app.lyric.FadeEdgeModifier
import app.lyric.FadingEdges
import com.raldanor.ad.AdFailReason

/*
* a default ad load policy
* */
object PlacementPolicy : AdLoadPolicy {

    // Adds the fade edge effect unless the edges equal FadingEdges.None
    @JvmStatic
    fun Modifier.fadingEdges(edges: FadingEdges): Modifier {
        var modifier = this
        if (edges != FadingEdges.None) {
            modifier = androidx.compose.ui.ComposedModifierKt.b(
                modifier,
                FadeEdgeModifier(0.0f, 1.0f, edges.left, edges.top, edges.right, edges.bottom)
            )
        }
        return modifier
    }

    /**
     * Every load check returns pass, so this policy never blocks a placement.
     */
    override fun loadBannerAd(
        placement: String,
        config: AdConfig2,
        globalConfig: AdConfig2,
    ): AdFailReason = AdFailReason.pass

    override fun loadInterstitialAd(
        placement: String,
        config: AdConfig2,
        globalConfig: AdConfig2,
    ): AdFailReason = AdFailReason.pass

    override fun loadRewardedAd(
        placement: String,
        config: AdConfig2,
        globalConfig: AdConfig2,
    ): AdFailReason = AdFailReason.pass
}
