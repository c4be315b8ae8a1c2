/*
 * Provides one shared composable lambda that draws a grid cell for a SingleChoiceItem. The cell is
 * a full-width square with a faint white rounded background. Inside it sits a ZoneTabItem given
 * item.modelUrl as its model, stretched to fill an inner square.
 */
package personalise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import common.ZoneTabItem
import app.ui.widget.SingleChoiceItem

private object ItemRowContent : @Composable (SingleChoiceItem, Boolean) -> Unit {
    @Composable
    override fun invoke(
        item: SingleChoiceItem,
        checked: Boolean
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x1AFFFFFF), RoundedCornerShape(15))
                .aspectRatio(1f)
        ) {
            // The 25 dp padding insets the model on every side. The second aspectRatio keeps the
            // inset area square.
            ZoneTabItem(
                model = item.modelUrl,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .padding(25.dp)
                    .aspectRatio(1f)
                    .fillMaxWidth(),
                placeholder = -1,
            )
        }
    }
}

object PersonaliseComposables {
    val itemRowLambda = composableLambdaInstance(355858748, false, ItemRowContent)
}
