/*
 * Paid amount of an ad event with its type and currency code.
 */
package ads.model

data class PaidValue(
    val value: Double,
    val type: String,
    val currencyCode: String
)
