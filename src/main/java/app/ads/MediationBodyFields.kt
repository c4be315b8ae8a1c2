/*
 * Immutable value with a required mediation name and two nullable version strings; equality
 * compares all three.
 */
package app.ads

data class MediationBodyFields(
    val mediationName: String,
    val libraryVersion: String?,
    val adapterVersion: String?
)
