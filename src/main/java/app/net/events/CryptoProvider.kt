package app.net.events

/**
 * Encrypts a request's parameters (their JSON text) into the entries that are sent instead of them
 * (network/request's factories; "v-raw" and "v-s" among them), as a ProcessConfig asks.
 */
interface CryptoProvider {
    fun encryptParams(plaintext: String): Map<String, String>?
}
