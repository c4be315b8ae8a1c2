package app.network

import java.security.cert.Certificate

/** Supplies a fixed list of certificates. */
class CertificateSupplier(
    @JvmField val certificates: List<Certificate>,
) : () -> List<Certificate> {
    /**
     * Every call returns the list given at construction.
     */
    override fun invoke(): List<Certificate> = certificates
}
