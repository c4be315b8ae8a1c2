package app.compose

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import app.context.AppContext
import java.lang.ref.SoftReference

object NavigationHelper {
    /**
     * Held softly, so it can be cleared; every use re-reads get() and tolerates null.
     */
    var navController: SoftReference<NavController> = SoftReference<NavController>(null)

    /**
     * May replace the target route; returning null keeps the requested name.
     */
    var routeInterceptor: ((String, Boolean, String?) -> String?)? = null

    abstract class NavRoute(val route: String)

    /**
     * Hands the saved-state value of the nearest entry under the top whose destination is not NavGraph
     * to action; all errors are swallowed.
     */
    fun runWithCurrentEntry(action: ((Any?) -> Unit)?) {
        kotlin.runCatching {
            val controller = navController.get() ?: return@runCatching
            val reversedQueue = controller.g_4.reversed()
            val iterator = reversedQueue.iterator()
            // skip the top entry
            if (iterator.hasNext()) {
                iterator.next()
            }
            val entries = iterator.asSequence()
            val entry = entries.firstOrNull { candidate ->
                (candidate as NavBackStackEntry).b !is NavGraph
            } as NavBackStackEntry?

            if (entry != null) {
                val handle = entry.k.value as SavedStateHandle?
                if (handle != null && action != null) {
                    action.invoke(handle)
                }
            }
            // Runs even when no entry matched or action was null.
            controller.o()
        }
        return
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the application context;
     * failures such as no handler are ignored.
     */
    fun openExternalUrl(url: String) {
        kotlin.runCatching {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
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
        // An empty name, including one returned by the interceptor, cancels navigation.
        if (name.length == 0) {
            return
        }
        try {
            // Only Navigate mode looks up an existing back-stack entry matching name before
            // navigating.
            if (routeMode is RouteMode.Navigate) {
                val controller = navController.get()
                val backStack = controller?.i
                val list = backStack?.value as List<NavBackStackEntry>?
                if (controller != null && list != null) {
                    val match = list.firstOrNull { entry: NavBackStackEntry ->
                        this.matchesRoute(entry, name)
                    }
                    if (match != null) {
                        val current = navController.get()
                        if (current != null && current.p(match.b.g_4, true, false)) {
                            current.b()
                        }
                    }
                }
            }
            var controller: NavController?
            if (popUp.length > 0) {
                controller = navController.get()
                val backStack = controller?.i
                val list = backStack?.value as List<NavBackStackEntry>?
                if (controller != null && list != null) {
                    val match = list.firstOrNull { entry: NavBackStackEntry ->
                        this.matchesRoute(entry, popUp)
                    }
                    if (match != null) {
                        val current = navController.get()
                        if (current != null && current.p(match.b.g_4, true, false)) {
                            current.b()
                        }
                    }
                }
            }
            controller = navController.get()
            if (controller != null) {
                NavController.n(
                    controller,
                    name,
                    androidx.appcompat.widget.l_2.D { builder: NavOptionsBuilder ->
                        builder.b = routeMode != RouteMode.Standard
                        builder.c = true
                    }
                )
            }
        } catch (e: Throwable) {
            // navigation failures are ignored
        }
    }

    /**
     * A null entry route never matches; the '/' comparison is tried before the '?' one.
     */
    private fun matchesRoute(entry: NavBackStackEntry, route: String): Boolean {
        val entryRoute = entry.b.h
        if (entryRoute != null && kotlin.text.StringsKt.x0(entryRoute, "/") == kotlin.text.StringsKt.x0(route, "/")) {
            return true
        }
        val entryRoute1 = entry.b.h
        return entryRoute1 != null && kotlin.text.StringsKt.x0(entryRoute1, "?") == kotlin.text.StringsKt.x0(route, "?")
    }

    fun navigateToDefault(
        name: String,
        routeMode: RouteMode,
        popUp: String
    ) {
        // Defaults: interceptor flag true and no interceptor argument.
        navigateTo(name, routeMode, popUp, true, null)
    }
    fun navigate(route: String, routeMode: RouteMode = RouteMode.DEFAULT, popUp: String = "") {
        navigateTo(route, routeMode, popUp, true, null)
    }

    /** Leaves the current page; see runWithCurrentEntry. */
    fun back() = runWithCurrentEntry(null)

    fun backPress() = runWithCurrentEntry(null)

    /** Leaves the current page, handing the previous page's saved state to the action first. */
    fun popBack(action: ((Any?) -> Unit)?) = runWithCurrentEntry(action)

    fun popBackStack(action: ((Any?) -> Unit)?) = runWithCurrentEntry(action)

    fun openWebPage(url: String) = openExternalUrl(url)

    fun openLink(url: String) = openExternalUrl(url)
}
