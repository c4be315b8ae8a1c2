/*
 * Builds an AdvertisingIdProvider from the source and storage read from the holder's C and D
 * values.
 */
package app.ads

class ServiceFactory(
    val serviceHolder: com.chartboost.sdk.impl.g_2
) : () -> AdvertisingIdProvider {
    override fun invoke(): AdvertisingIdProvider =
        AdvertisingIdProvider(
            serviceHolder.C.value as AdvertisingIdSource,
            serviceHolder.D.value as IdentityStorage
        )
}
