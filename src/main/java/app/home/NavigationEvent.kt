/*
 * Closed set of navigation events: two stateless singletons plus data-carrying cases for view
 * creation, routing by name and mode, and opening a titled web view.
 */
package app.home

import android.app.Activity

sealed class NavigationEvent {
    object ResetEvent : NavigationEvent()
    object NotificationPermissionEvent : NavigationEvent()

    data class ViewCreate(val activity: Activity?) : NavigationEvent()

    data class RouteTo(val name: String, val routeMode: String) :
        NavigationEvent()

    data class OpenWebView(val url: String, val title: String) :
        NavigationEvent()
}
