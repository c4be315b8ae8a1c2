/*
 * Navigates to the news detail route, built as route/id/for_you from the section.
 */
package app.home

import app.intent2.HomePagerRouter
import app.intent2.NewsDetailPage
import news.NewsData

private class ForYouClick(private val section: NewsData) : () -> Unit {
	override fun invoke() {
		HomePagerRouter.navigate(NewsDetailPage.route + '/' + section.id + "/for_you")
	}
}
