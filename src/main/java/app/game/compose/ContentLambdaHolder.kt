/*
 * Exposes the navigation destination content under a second name; both names refer to the same
 * lambda.
 */
package app.game.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

val ContentLambdaHolder: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = NavComposableContent
