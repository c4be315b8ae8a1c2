package app.nav.compose

import androidx.compose.runtime.i_2
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import v.b1_2
import v.d1_2
import v.l_2
import v.n_2
import v.p1_2

@Navigator.Name("composable")
public class ComposeNavigator : Navigator<ComposeNavigator.ComposableDestination>() {
    /**
     * True from a pop until the next navigate call; held as Compose state so readers recompose
     * when it changes.
     */
    private val transitionInProgress_ = mutableStateOf(false)

    internal val transitionInProgress
        get() = transitionInProgress_

    override fun createDestination(): ComposableDestination {
        return ComposableDestination(this, BackStackEntryContent.composableContent)
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        entries.forEach { entry ->
            val navigatorState = state
            val transitions = navigatorState.c
            // Entries are matched by reference, not by equals.
            val inTransition = transitions.value.any { it === entry }
            val backStack = navigatorState.e
            // An entry that is both on the back stack and in transition is not pushed again
            if (inTransition && backStack.value.any { it === entry }) {
                return@forEach
            }
            val previous = backStack.value.lastOrNull()
            // The outgoing top joins the transitions before the new entry, so both are tracked
            // together.
            if (previous != null) {
                transitions.value = transitions.value + previous
            }
            transitions.value = transitions.value + entry
            navigatorState.f(entry)
        }
        // Cleared once per batch, even if every entry was skipped.
        transitionInProgress_.value = false
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.d(popUpTo, savedState)
        transitionInProgress_.value = true
    }

    public class ComposableDestination(
        navigator: ComposeNavigator,
        val content: (l_2, NavBackStackEntry, i_2, Int) -> Unit
    ) : NavDestination(navigator) {

        /**
         * Every transition hook starts as null until a caller assigns it.
         */
        var enterTransition: (
            n_2<NavBackStackEntry>.() -> b1_2?
        )? = null

        var exitTransition: (
            n_2<NavBackStackEntry>.() -> d1_2?
        )? = null

        var popEnterTransition: (
            n_2<NavBackStackEntry>.() -> b1_2?
        )? = null

        var popExitTransition: (
            n_2<NavBackStackEntry>.() -> d1_2?
        )? = null

        var sizeTransform: (
            n_2<NavBackStackEntry>.() -> p1_2?
        )? = null
    }
}
