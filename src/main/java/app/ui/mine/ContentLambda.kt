package app.ui.mine

import androidx.compose.runtime.i_2
import androidx.compose.runtime.k2_2

internal class ContentLambda(
    private val changedFlags: Int,
) : (i_2, Int) -> Unit {
    override fun invoke(
        composer: i_2,
        changed: Int,
    ) {
        // Re-invokes PlayBackSetting with changedFlags | 1; the incoming changed is ignored.
        PlayBackSetting(
            composer,
            k2_2.e(changedFlags or 1),
        )
    }
}
