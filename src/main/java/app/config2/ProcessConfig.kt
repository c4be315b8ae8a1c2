/*
 * Holds request processing settings: an optional public-params processor and crypto provider, and
 * encode and sign flags that default to off.
 */
package app.config2

import app.net.events.CryptoProvider
import app.net.events.PublicParamsProcessor

data class ProcessConfig(
    val publicParamsProcessor:PublicParamsProcessor? = null,
    val enableRequestEncode:Boolean = false,
    val enableSign:Boolean = false,
    val crypto: CryptoProvider? = null
)
