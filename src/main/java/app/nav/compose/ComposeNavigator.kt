/*
 * Compose navigator that records each navigation in shared navigator state. navigate appends
 * entries to the list held in state.c and passes each one to state.f. popBackStack hands its work
 * to state.d. A Compose MutableState flag shows which of the two ran last: false after navigate,
 * true after popBackStack. Destinations from createDestination start with the empty shared
 * content.
 */
package app.nav.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform

@Navigator.Name("composable")
public class ComposeNavigator : Navigator<ComposeNavigator.ComposableDestination>() {
    private val transitionInProgress_ = mutableStateOf(false)

    /**
     * Returns the backing MutableState itself, not its value, so internal callers can read it
     * reactively and can also write it.
     */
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
            // Membership is checked by reference (===), so an equal but distinct entry instance
            // does not count as present.
            val inTransition = transitions.value.any { it === entry }
            val backStack = navigatorState.e
            // An entry that is both on the back stack and in transition is not pushed again
            if (inTransition && backStack.value.any { it === entry }) {
                return@forEach
            }
            // The current last element of state.e is added to transitions before the new entry.
            // For example, with state.e [A] and transitions empty, navigating to [B] leaves
            // transitions [A, B] before state.f(B) runs. Plus does not remove duplicates.
            val previous = backStack.value.lastOrNull()
            if (previous != null) {
                transitions.value = transitions.value + previous
            }
            transitions.value = transitions.value + entry
            navigatorState.f(entry)
        }
        // Set once after the loop, even when every entry was skipped.
        transitionInProgress_.value = false
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.d(popUpTo, savedState)
        transitionInProgress_.value = true
    }

    public class ComposableDestination(
        navigator: ComposeNavigator,
        val content: (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit
    ) : NavDestination(navigator) {

        var enterTransition: (
            AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
        )? = null

        var exitTransition: (
            AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        )? = null

        var popEnterTransition: (
            AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
        )? = null

        var popExitTransition: (
            AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        )? = null

        var sizeTransform: (
            AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?
        )? = null
    }
}
