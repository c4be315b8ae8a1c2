/*
 * Draws WeatherScreen as box-scoped content; StoreDestination forwards it to BlockEvent when it
 * composes.
 */
package app.home

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import widgets.WeatherScreen

object WeatherDestination {
    val content: @Composable BoxScope.() -> Unit = {
        WeatherScreen()
    }
}
