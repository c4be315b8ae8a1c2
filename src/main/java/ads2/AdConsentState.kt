package ads2

/**
 * The consent flow's hand-off to the ad networks: the GDPR flag that the consent form's callbacks
 * set once it closes is the networks' consent data.
 */
object AdConsentState {
    @JvmStatic
    fun setGdpr(gdpr: Boolean) = AdNetworks.setConsentData(gdpr)
}
