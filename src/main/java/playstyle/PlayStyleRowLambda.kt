package playstyle

import androidx.compose.runtime.h3_2
import androidx.compose.runtime.i_2
import app.compose.clickableItem
import app.personalize.PersonalizeSettingViewModel
import app.theme.AppTypography
import app.ads.wd_2
import app.render.d3_2
import o0.l4_2

class PlayStyleRowLambda(
    val list: List<PlayStyleItem>,
    val allItems: List<*>,
    val size: androidx.compose.runtime.r1_2<Int>,
    val viewModel: PersonalizeSettingViewModel,
    val onStyleClick: Function1<*, *>
) : Function4<d0.c_2, Int, i_2, Int, Unit> {

    override fun invoke(scope: d0.c_2, index: Int, composer: i_2, changed: Int) {
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.d(index)) 32 else 16) else dirty
        // 146 needs the scope slot at 2, the index slot at 16 and bit 0 clear, with bit 7 coming
        // from the caller.
        if ((dirtyAll and 0x93) == 146 && composer.j()) {
            composer.B()
        } else {
            val item = list[index]
            composer.K(981091034)
            val companion = androidx.compose.ui.e_2.a_2.b
            // The first item gets 16 start padding and others 8. The last item in allItems gets 16
            // end padding, so a single item gets 16 on both sides.
            val sized = androidx.compose.foundation.layout.f_2.q(
                androidx.compose.foundation.layout.e_2.j(
                    companion,
                    if (index == 0) 16f else 8f,
                    0.0f,
                    if (index == allItems.size - 1) 16f else 0f,
                    0.0f,
                    10
                ),
                60f,
                200f
            )
            val background: Long
            // The selected index, held in size, gets its own background and border color.
            if (size.value == index) {
                background = -234797272137728L
            } else {
                background = j1.p0_2.f
            }
            val cornerRadius = 13f
            val clickable = clickableItem(
                x.m_2.a(
                    androidx.compose.foundation.a_2.b(sized, background, i0.g_2.a(cornerRadius)),
                    1f,
                    if (size.value == index) j1.p0_2.f else kotlin.jvm.internal.l_2.b(1728053247),
                    i0.g_2.a(cornerRadius)
                ),
                false,
                PlayStyleClickAction(index, viewModel, item, onStyleClick, size),
                15
            )
            val measurePolicy = c0.f_2.e(c1.c_2.a_2.e, false)
            val compoundKeyHash = composer.F()
            val localMap = composer.m()
            val materialized = androidx.compose.ui.c_2.d(composer, clickable)
            val factory = b2.g_2.a_2.b_5
            if (composer.k() !is androidx.compose.runtime.d_2) {
                h3_2.g()
                throw NullPointerException()
            }
            composer.A()
            if (composer.g()) {
                composer.f(factory)
            } else {
                composer.n()
            }
            d3_2.m(composer, measurePolicy, b2.g_2.a_2.f_3)
            d3_2.m(composer, localMap, b2.g_2.a_2.e_4)
            val setCompositeKeyHash = b2.g_2.a_2.i
            if (composer.g() || composer.v() != compoundKeyHash) {
                androidx.appcompat.widget.k_2.d(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            d3_2.m(composer, materialized, b2.g_2.a_2.c_4)
            val textModifier = androidx.compose.foundation.layout.e_2.h(
                androidx.compose.foundation.layout.e_2.h(companion, 12f, 0.0f, 2),
                0.0f,
                6f,
                1
            )
            val title = wd_2.v(item.titleRes, composer)
            val textColor = j1.p0_2.c
            val fontSize = wd_2.o(12)
            val letterSpacing = wd_2.o(0)
            l4_2.b(
                title, textModifier, textColor, fontSize, null, null, AppTypography.fontFamily, letterSpacing, null,
                x2.h_2(3), 0L, 0, false, 1, 0, null, null, composer,
                12586416, 3072, 122160
            )
            // These end the groups opened above. Removing either leaves the composer unbalanced.
            composer.q()
            composer.E()
        }
    }
}
