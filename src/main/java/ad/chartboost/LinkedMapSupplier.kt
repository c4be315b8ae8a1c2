package ad.chartboost

import java.util.LinkedHashMap

// Creates the backing map of the lazily built extras.
object LinkedMapSupplier : () -> MutableMap<String, String> {
    /**
     * A fresh LinkedHashMap per call, so extras keep insertion order.
     */
    override fun invoke(): MutableMap<String, String> {
        return LinkedHashMap()
    }
}
