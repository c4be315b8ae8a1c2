package app.ads.loader

/** The values of one statistics event, by key. */
class ReportPayload {
    val params: HashMap<String, String> = HashMap()
}
