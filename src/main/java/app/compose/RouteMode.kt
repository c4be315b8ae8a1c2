package app.compose

/**
 * How NavigationHelper opens a route: Standard always puts a new page on top; Navigate first
 * goes back to the page's own entry when it is already on the back stack; Default opens it on top
 * unless it is already the top page.
 */
sealed class RouteMode {
    object Standard : RouteMode()
    object Navigate : RouteMode()
    object Default : RouteMode()

    companion object {
        val DEFAULT: RouteMode
            get() = Default
    }
}
