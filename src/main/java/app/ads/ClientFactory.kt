/*
 * Function object that builds a fresh Client from whatever ClientConfig it is given.
 */
package app.ads

internal object ClientFactory : (ClientConfig) -> Client {
    override fun invoke(config: ClientConfig): Client =
        Client(config)
}
