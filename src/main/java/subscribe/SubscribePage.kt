/*
 * Draws the subscription page from the view model's viewState and turns every tap into a
 * SubscribeAction passed to onAction, so the page holds no state of its own. A scrolling column
 * carries the header, both products, the price line and the button, and a spinner is laid over it
 * while loading.
 */
package subscribe

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.VerticalSpacer
import app.compose.rippleClickable
import com.raldanor.musicplayer.R

/**
 * The VIP subscription page: the feature pager under its header, the yearly and monthly products,
 * the selected product's price line and the button that starts the purchase. Restore and continue
 * go through [SubscribeViewModel]; the page closes through [onClose] when the user leaves and when
 * a purchase or restore succeeds.
 */
@Composable
fun SubscribePage(fromSource: String, onClose: () -> Unit) {
    // viewModel() returns the same instance for the current ViewModelStoreOwner across
    // recompositions, so the selection and the loading flag survive them.
    val viewModel: SubscribeViewModel = viewModel()
    // SideEffect runs after every successful composition, so from and onSuccess always hold the
    // latest fromSource and onClose, even when the caller passes new ones.
    SideEffect {
        viewModel.from = fromSource
        viewModel.onSuccess = onClose
    }
    // The system back gesture closes the page the same way the header's back button does.
    BackHandler(onBack = onClose)
    val state = viewModel.viewState
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF1A171A))) {
        // navigationBarsPadding comes after verticalScroll, so the inset is part of the scrolled
        // content and the button can scroll clear of the navigation bar.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding()) {
            VipDialogContent(onBack = onClose, onRestore = { viewModel.onAction(SubscribeAction.Restore) })
            VerticalSpacer(16.dp)
            // A product is outlined only when its productId equals selectProductId; if that id
            // matches neither product, neither one is outlined.
            ProductItem(state.yearProduct, state.selectProductId == state.yearProduct.productId) {
                viewModel.onAction(SubscribeAction.SelectProductId(state.yearProduct))
            }
            ProductItem(state.monthProduct, state.selectProductId == state.monthProduct.productId) {
                viewModel.onAction(SubscribeAction.SelectProductId(state.monthProduct))
            }
            Text(
                text = state.desc,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            // clip comes before background and rippleClickable, so both the fill and the ripple
            // stay inside the rounded 52 dp pill, and the whole pill is the click target.
            Box(
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(52.dp)
                    .clip(RoundedCornerShape(26.dp))
                    .background(Color(0xFFE364FF))
                    .rippleClickable { viewModel.onAction(SubscribeAction.Continue) },
                contentAlignment = Alignment.Center
            ) {
                // Only the label follows buttonFreeTrail; the action sent is Continue either way.
                Text(
                    text = stringResource(if (state.buttonFreeTrail) R.string.subscribe_start_free_trial else R.string.subscribe_continue),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            VerticalSpacer(24.dp)
        }
        // The spinner is drawn last in the Box, so it sits on top of the centre of the page.
        if (state.showLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.White)
        }
    }
}

/** One product: its title and price, outlined when it is the selected one. */
@Composable
private fun ProductItem(product: ProductData, selected: Boolean, onClick: () -> Unit) {
    // One shape is shared by clip and border, so the outline follows the clipped corners.
    val shape = RoundedCornerShape(12.dp)
    // The outer padding lies outside the clickable, outlined area and spaces the items apart; the
    // inner padding comes after rippleClickable and lies inside it.
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp).fillMaxWidth()
            .clip(shape)
            .background(Color.White.copy(alpha = if (selected) 0.16f else 0.08f))
            .border(2.dp, if (selected) Color(0xFFE364FF) else Color.Transparent, shape)
            .rippleClickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // title is a string resource id; price is already text.
        Text(text = stringResource(product.title), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(text = product.price, color = Color.White, fontSize = 14.sp)
        // The per-day price line is left out when priceDay is empty.
        if (product.priceDay.isNotEmpty()) {
            Text(text = product.priceDay, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}
