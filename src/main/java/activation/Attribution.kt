/*
 * Immutable holder for a referrer with its channel, sub-channel and origin.
 */
package activation

data class Attribution(
    val referrer: String,
    val channel: String,
    val subChannel: String,
    val from: String,
)
