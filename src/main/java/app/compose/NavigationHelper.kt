/*
 * Routes navigation through a process-wide NavController held in a soft reference; each operation
 * re-reads it and quietly does nothing when it is gone. navigateTo lets the optional
 * routeInterceptor rewrite the route, pops back to an existing copy of it in Navigate mode, pops
 * back to the popUp route if one is given, then navigates. All back methods go through
 * runWithCurrentEntry and both URL methods through openExternalUrl, and every failure is
 * swallowed.
 */
package app.compose

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import app.context.AppContext
import java.lang.ref.SoftReference

object NavigationHelper {
    /**
     * A soft reference may be cleared by the garbage collector under memory pressure, so every use
     * calls get() afresh and treats null as nothing to do.
     */
    var navController: SoftReference<NavController> = SoftReference<NavController>(null)

    /** The same reference, as the root page sets it and MainActivity clears it. */
    var navControllerRef: SoftReference<NavController>
        get() = navController
        set(value) {
            navController = value
        }
    val backStack: SoftReference<NavController>
        get() = navController

    /**
     * Receives the route, the interceptor flag and argument; a non-null result replaces the route,
     * while null keeps the original.
     */
    var routeInterceptor: ((String, Boolean, String?) -> String?)? = null

    abstract class NavRoute(val route: String)

    /**
     * Hands the saved-state value of the nearest entry under the top whose destination is not NavGraph
     * to action; all errors are swallowed.
     */
    fun runWithCurrentEntry(action: ((Any?) -> Unit)?) {
        /**
         * Any exception, including one from the action or from popBackStack, is caught and
         * dropped, so callers get no failure signal.
         */
        kotlin.runCatching {
            val controller = navController.get() ?: return@runCatching
            val reversedQueue = controller.currentBackStack.value.reversed()
            val iterator = reversedQueue.iterator()
            // skip the top entry
            if (iterator.hasNext()) {
                iterator.next()
            }
            val entries = iterator.asSequence()
            // The reversed list starts at the top entry, which is skipped, and graph entries are
            // passed over; e.g. stack [graph, home, detail] walks detail, home, graph, and picks
            // home.
            val entry = entries.firstOrNull { candidate ->
                (candidate as NavBackStackEntry).destination !is NavGraph
            } as NavBackStackEntry?

            if (entry != null) {
                val handle = entry.savedStateHandle as SavedStateHandle?
                if (handle != null && action != null) {
                    action.invoke(handle)
                }
            }
            // The pop happens even when no entry was found or action is null; when both exist, the
            // action sees the handle before the pop.
            controller.popBackStack()
        }
        return
    }

    fun openExternalUrl(url: String) {
        kotlin.runCatching {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the activity start from a context that is not an activity; a missing
            // handler for the URL is swallowed by runCatching.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getAppContext().startActivity(intent)
        }
    }

    fun navigateTo(
        name: String,
        routeMode: RouteMode,
        popUp: String,
        interceptorFlag: Boolean,
        interceptorArg: String?
    ) {
        var name = name
        val interceptor = routeInterceptor
        if (interceptor != null) {
            val redirected = interceptor.invoke(name, interceptorFlag, interceptorArg)
            if (redirected != null) {
                name = redirected
            }
        }
        // An empty route, whether passed in or returned by the interceptor, ends the call before
        // any popping or navigation.
        if (name.length == 0) {
            return
        }
        try {
            // In Navigate mode the lowest stack entry matching the route is popped together with
            // everything above it, without saving state, so the later navigate adds a fresh copy
            // instead of a duplicate.
            if (routeMode is RouteMode.Navigate) {
                val controller = navController.get()
                val backStack = controller?.currentBackStack
                val list = backStack?.value as List<NavBackStackEntry>?
                if (controller != null && list != null) {
                    val match = list.firstOrNull { entry: NavBackStackEntry ->
                        this.matchesRoute(entry, name)
                    }
                    if (match != null) {
                        val current = navController.get()
                        current?.popBackStack(match.destination.id, true, false)
                    }
                }
            }
            var controller: NavController?
            if (popUp.length > 0) {
                controller = navController.get()
                val backStack = controller?.currentBackStack
                val list = backStack?.value as List<NavBackStackEntry>?
                if (controller != null && list != null) {
                    val match = list.firstOrNull { entry: NavBackStackEntry ->
                        this.matchesRoute(entry, popUp)
                    }
                    if (match != null) {
                        val current = navController.get()
                        current?.popBackStack(match.destination.id, true, false)
                    }
                }
            }
            controller = navController.get()
            if (controller != null) {
                // launchSingleTop is on for every mode except Standard, and restoreState brings
                // back any state saved for the route.
                controller.navigate(
                    name,
                    navOptions {
                        launchSingleTop = routeMode != RouteMode.Standard
                        restoreState = true
                    }
                )
            }
        } catch (e: Throwable) {
            // navigation failures are ignored
        }
    }

    /**
     * Routes match when they agree up to the first '/' or up to the first '?', and substringBefore
     * returns the whole string when the delimiter is absent; e.g. 'detail/{id}' matches
     * 'detail/42', while 'search?q={q}' matches 'search?q=abc' only by the second test. A
     * destination with a null route never matches.
     */
    private fun matchesRoute(entry: NavBackStackEntry, route: String): Boolean {
        val entryRoute = entry.destination.route
        if (entryRoute != null && entryRoute.substringBefore("/") == route.substringBefore("/")) {
            return true
        }
        return entryRoute != null && entryRoute.substringBefore("?") == route.substringBefore("?")
    }

    fun navigateToDefault(
        name: String,
        routeMode: RouteMode,
        popUp: String
    ) {
        navigateTo(name, routeMode, popUp, true, null)
    }
    /**
     * The default empty popUp skips the popUp step; like navigateToDefault, it passes flag true
     * and a null argument.
     */
    fun navigate(route: String, routeMode: RouteMode = RouteMode.DEFAULT, popUp: String = "") {
        navigateTo(route, routeMode, popUp, true, null)
    }

    /** Leaves the current page; see runWithCurrentEntry. */
    fun back() = runWithCurrentEntry(null)

    fun backPress() = runWithCurrentEntry(null)

    /** Leaves the current page, handing the previous page's saved state to the action first. */
    fun popBack(action: ((Any?) -> Unit)?) = runWithCurrentEntry(action)

    fun popBackStack(action: ((Any?) -> Unit)?) = runWithCurrentEntry(action)

    /**
     * Both openWebPage and openLink hand the URL unchanged to openExternalUrl.
     */
    fun openWebPage(url: String) = openExternalUrl(url)

    fun openLink(url: String) = openExternalUrl(url)
}
