package app.ui.mine

import androidx.lifecycle.i0_2

object NavigateUpToPage : (i0_2) -> Unit {
    /**
     * Stateless; every invocation makes the same call with 1 and "page".
     */
    override fun invoke(target: i0_2) {
        target.c(1, "page")
    }
}
