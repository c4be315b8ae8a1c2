/*
 * Holds a tracking state code, which defaults to 1, and optional identifier strings and a scope.
 */
package app.ads

data class IdentityBodyFields(
    val trackingState: Int = 1,
    val identifiers: String? = null,
    val uuid: String? = null,
    val gaid: String? = null,
    val setId: String? = null,
    val setIdScope: Int? = null
) {
    init {
        ParameterChecks.checkNotNull(this.trackingState, "trackingState")
    }

    /**
     * Uses the multiply-by-31 scheme, starting from what w.h_2.c returns for trackingState; a null
     * field adds 0, so equal fields give equal hashes.
     */
    override fun hashCode(): Int {
        var result = w.h_2.c(trackingState) * 31
        result = (result + (identifiers?.hashCode() ?: 0)) * 31
        result = (result + (uuid?.hashCode() ?: 0)) * 31
        result = (result + (gaid?.hashCode() ?: 0)) * 31
        result = (result + (setId?.hashCode() ?: 0)) * 31
        return result + (setIdScope?.hashCode() ?: 0)
    }

    /**
     * Prints trackingState as the name from TrackingState.nameOf rather than as the raw number.
     */
    override fun toString(): String =
        "IdentityBodyFields(trackingState=${TrackingState.nameOf(trackingState)}, identifiers=$identifiers, " +
            "uuid=$uuid, gaid=$gaid, setId=$setId, setIdScope=$setIdScope)"
}
