/*
 * Holds one reusable lazy-list item lambda whose only content is a vertical spacer of 40.
 */
package app.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.VerticalSpacer

object CreateRoomComposables {

    val itemContentLambda: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(40)
    }
}
