package app.net.events

/** Supplies the parameters every request and statistics event carries (device, app, channel…). */
interface IStatConfig {
    fun getPublicParams(): Map<String, String?>
}
