package app.nav.compose

import androidx.compose.runtime.i_2
import androidx.navigation.NavBackStackEntry

import v.l_2

import y0.b_2

/**
 * One shared instance for every destination createDestination builds.
 */
object BackStackEntryContent {
    // Empty content given to newly created destinations
    val composableContent: b_2 = b_2(
        127448943,
        { _: l_2, _: NavBackStackEntry, _: i_2, _: Int -> },
        false
    )
}
