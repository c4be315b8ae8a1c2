/*
 * An immutable value made of url, vendor and params strings, and equality compares all three.
 */
package app.ads

internal data class VerificationModel(
    val url: String,
    val vendor: String,
    val params: String
)
