package server

/**
 * Part of the replacement of the app's own backend (README: Stand-ins): the news feed "rss/news.xml" that the remote
 * config lists, an RSS document built from the data file news.tsv (title, description, pubDate a line), each item
 * with a link to its page "news/<n>.html" and the picture news.png as its enclosure.
 */
object News {
    fun load(base: String, store: FileStore) {
        val items = AppServer.dataFile("news.tsv").readLines().filter { it.isNotBlank() }.map { it.split('\t') }
        store.save("rss/news.png", AppServer.dataFile("news.png").readBytes())
        val feed = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
            .append("<title>News</title><link>${base}rss/news.xml</link>")
        items.forEachIndexed { index, (title, description, pubDate) ->
            val link = "${base}news/${index + 1}.html"
            feed.append("<item><title>${escape(title)}</title><link>$link</link><guid>$link</guid>")
                .append("<description>${escape(description)}</description><pubDate>$pubDate</pubDate>")
                .append("<enclosure url=\"${base}rss/news.png\" type=\"image/png\" length=\"0\"/></item>")
            store.save("news/${index + 1}.html", ("<html><head><title>${escape(title)}</title></head><body><h1>" +
                "${escape(title)}</h1><p>${escape(description)}</p></body></html>").toByteArray())
        }
        store.save("rss/news.xml", feed.append("</channel></rss>").toString().toByteArray())
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
