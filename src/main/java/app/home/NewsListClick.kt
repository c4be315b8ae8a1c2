/*
 * Navigates to the news detail route, built as route/newsId/news_list, for the tapped id.
 */
package app.home

import app.intent2.HomePagerRouter
import app.intent2.NewsDetailPage

private object NewsListClick : (String) -> Unit {
	override fun invoke(newsId: String) {
		HomePagerRouter.navigate(NewsDetailPage.route + "/" + newsId + "/news_list")
	}
}
