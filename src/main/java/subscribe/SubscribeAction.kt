/*
 * The three actions onAction handles: restore, continue to purchase, and select a product.
 */
package subscribe

sealed class SubscribeAction {
    object Restore : SubscribeAction()
    object Continue : SubscribeAction()
    data class SelectProductId(@JvmField val productData: ProductData) : SubscribeAction()

}
