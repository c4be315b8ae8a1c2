/*
 * Holds one shared composable lambda that takes a back stack entry, ignores all its arguments and
 * draws nothing.
 */
package app.nav.compose

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

import androidx.compose.runtime.internal.ComposableLambdaImpl

val dialogContent: ComposableLambdaImpl = ComposableLambdaImpl(
    -1092249270,
    { _: NavBackStackEntry, _: Composer, _: Int -> },
    false
)
