/*
 * Pairs a status code with a raw byte body, and compares and hashes the body by its contents
 * rather than by array identity.
 */
package app.ads

import java.util.Arrays

internal data class ServerResponse(
    val statusCode: Int,
    val data: ByteArray
) {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is ServerResponse -> false
        statusCode != other.statusCode -> false
        else -> Arrays.equals(data, other.data)
    }

    /**
     * Example: an empty body with status 200 gives Arrays.hashCode 1 plus 200 times 31, which is
     * 6201.
     */
    override fun hashCode() = Arrays.hashCode(data) + statusCode * 31

    override fun toString() =
        "CBNetworkServerResponse(statusCode=$statusCode, data=${Arrays.toString(data)})"
}
