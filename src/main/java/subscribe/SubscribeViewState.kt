/*
 * Immutable subscription screen snapshot: two products, selected product id, display flags and
 * description.
 */
package subscribe

data class SubscribeViewState(
    val monthProduct: ProductData,
    val yearProduct: ProductData,
    val selectProductId: String,
    val useDiscount20: Boolean,
    val showLoading: Boolean,
    val buttonFreeTrail: Boolean,
    val desc: String
)
