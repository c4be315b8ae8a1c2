package app.intent2

import androidx.compose.runtime.h3_2
import app.ads.packInt
import app.ads.stringResource

object PlayerComposables {
    val playerContent: y0.b_2 = y0.b_2(1272808443, playerContentBody, false)
}

// Lays out an indicator and a text label in a centered column.
val playerContentBody: (androidx.compose.runtime.i_2, Int) -> Unit = { composer, changed ->
    if ((changed and 11) == 2 && composer.j()) {
        composer.B()
    } else {
        val alignment = c1.c_2.a_2.n
        val modifier = androidx.compose.ui.e_2.a_2.b
        val measurePolicy = c0.m_2.a(c0.b_2.c, alignment, composer, 48)
        // This hash is compared with composer.v() below, and it is re-applied when composer.g()
        // holds or the two values differ.
        val compositeKeyHash = composer.F()
        val localMap = composer.m()
        val materializedModifier = androidx.compose.ui.c_2.d(composer, modifier)
        val nodeFactory = b2.g_2.a_2.b_5
        // Any other kind of composer.k() ends the body with a NullPointerException before any node
        // is built.
        if (composer.k() !is androidx.compose.runtime.d_2) {
            h3_2.g()
            throw NullPointerException()
        }
        composer.A()
        // composer.f(nodeFactory) runs only when composer.g() holds; otherwise composer.n() runs.
        if (composer.g()) {
            composer.f(nodeFactory)
        } else {
            composer.n()
        }
        j0.d3_2.m(composer, measurePolicy, b2.g_2.a_2.f_3)
        j0.d3_2.m(composer, localMap, b2.g_2.a_2.e_4)
        val setCompositeKeyHash = b2.g_2.a_2.i
        if (composer.g() || composer.v() != compositeKeyHash) {
            androidx.appcompat.widget.k_2.d(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        j0.d3_2.m(composer, materializedModifier, b2.g_2.a_2.c_4)
        // The same color is passed to both the indicator and the text.
        val color = j1.p0_2.c
        o0.x1_2.a(3, 0, 438, 24, color, 0L, composer, modifier)
        val text = stringResource(2131951992, composer)
        val fontSize = packInt(16)
        o0.l4_2.b(
            text, androidx.compose.foundation.layout.e_2.j(modifier, 0f, 20f, 0f, 0f, 13), color, fontSize, null,
            q2.z_2.h, null, 0L, null, x2.h_2(3), 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 130512
        )
        composer.q()
    }
}
