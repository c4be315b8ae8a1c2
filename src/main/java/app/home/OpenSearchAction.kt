/*
 * When invoked, routes the home pager to PageRoute.NewsListPage through HomePagerRouter.
 */
package app.home

import app.intent2.HomePagerRouter
import app.intent2.PageRoute

object OpenSearchAction : Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.navigate(
            PageRoute.NewsListPage
        )
    }
}
