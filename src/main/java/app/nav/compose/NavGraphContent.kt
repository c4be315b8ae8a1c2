package app.nav.compose

import androidx.compose.runtime.i_2
import androidx.navigation.NavBackStackEntry

import y0.b_2

/**
 * Its lambda ignores all three arguments, so it renders nothing.
 */
val dialogContent: b_2 = b_2(
    -1092249270,
    { _: NavBackStackEntry, _: i_2, _: Int -> },
    false
)
