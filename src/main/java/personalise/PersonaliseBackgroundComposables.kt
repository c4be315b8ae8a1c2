/*
 * Holds two composable lambdas, each created once through composableLambdaInstance so callers
 * share the same instances. One draws a drawable pinned to the top-end corner of a box that fills
 * its parent. The other draws nothing, for slots that need some content.
 */
package personalise

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.raldanor.musicplayer.R

object PersonaliseBackgroundComposables {
    val backgroundImageLambda = composableLambdaInstance(1175559829, false, BackgroundImageContent)
    val emptyContentLambda = composableLambdaInstance(527331915, false, EmptyContent)
}

private object BackgroundImageContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            // A null description marks the image as decorative, so accessibility services skip it.
            Image(
                painter = painterResource(R.drawable.icon_personalise_te_bg),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}

private object EmptyContent : @Composable () -> Unit {
    @Composable
    override fun invoke() = Unit
}
