/*
 * Emits one Box-measured layout node for a music list tab and fills it with the list and a
 * pull-to-refresh indicator. invoke either skips the group or builds the node step by step: start
 * a reusable node, create or reuse it, write its measure policy, composition locals, key hash and
 * modifier, emit both children, then close the node. The same PullRefreshState feeds the root
 * modifier chain and the indicator, and the view model supplies both the list and the refreshing
 * flag.
 */
package app.music.ui

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import app.theme.currentTextStyle as appColors
import kotlin.jvm.internal.Lambda
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class TabContent2(
    private val state: PullRefreshState,
    private val viewModel: MusicListViewModel,
    private val navigator: PlaylistSource
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, index: Int) {
        // Nothing changed since the last composition
        if ((index and 11) == 2 && composer.skipping) {
            // Skipping leaves the node and its children from the previous composition as they
            // were.
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val fillMaxSize = androidx.datastore.preferences.protobuf.h1_2.f(
                androidx.compose.foundation.layout.SizeKt.c,
                state
            )
            // Children sit at the top-start corner unless they set their own alignment, as the
            // indicator does below.
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)

            // Box layout node holding the list and the refresh indicator
            val compositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialize = materializeModifier(composer, fillMaxSize)
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a new node is built; otherwise the existing node is reused and
            // the Updater calls below rewrite its properties.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered value.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                androidx.appcompat.widget.k_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialize, ComposeUiNode.SetModifier)

            val columnScope = BoxScopeInstance
            // Emitted before the indicator, so inside the Box the indicator is drawn over the
            // list.
            MusicListContent(viewModel, navigator, null, composer, 8, 4)
            PullRefreshIndicator(
                viewModel.uiState().refreshing,
                state,
                with(columnScope) { modifier.align(Alignment.TopCenter) },
                androidx.compose.ui.graphics.Color.c,
                appColors(composer).refreshIndicator,
                false,
                composer,
                3136,
                32
            )
            // Must pair with startReusableNode above, or the composer's node nesting is left
            // unbalanced.
            composer.endNode()
        }
    }
}
