/*
 * Holds one shared composable lambda with the destination content signature; it ignores its scope,
 * entry, composer and change flags, so it draws nothing.
 */
package app.nav.compose

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

import androidx.compose.animation.AnimatedContentScope

import androidx.compose.runtime.internal.ComposableLambdaImpl

object BackStackEntryContent {
    // Empty content given to newly created destinations
    val composableContent: ComposableLambdaImpl = ComposableLambdaImpl(
        127448943,
        { _: AnimatedContentScope, _: NavBackStackEntry, _: Composer, _: Int -> },
        false
    )
}
