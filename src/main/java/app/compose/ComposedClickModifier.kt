/*
 * Builds a clickable modifier during composition, keeping a MusicPlayViewModel and an interaction
 * source across calls through composer.v() and composer.p(). The view model is rebuilt whenever
 * composer.d(index) is true, while the interaction source is created only once.
 */
package app.compose

/**
 * Composed modifier factory: makes the modifier clickable, remembering a
 * [MusicPlayViewModel] keyed on [index] and an interaction source.
 */
class ComposedClickModifier(
    val index: Int,
    val enabled: Boolean,
    val label: String?,
    val role: androidx.compose.ui.semantics.Role?,
    val onClick: () -> Unit
) : (androidx.compose.ui.Modifier, androidx.compose.runtime.Composer, Int) -> androidx.compose.ui.Modifier {
    override fun invoke(
        modifier: androidx.compose.ui.Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ): androidx.compose.ui.Modifier {
        // The outer K(-1116786669) stays open until the last E before return, and each inner K has
        // its own matching E.
        composer.K(-1116786669)
        composer.K(-748450878)
        val indexChanged = composer.d(index)
        var rememberedViewModel = composer.v()
        val empty = androidx.compose.runtime.Composer.Companion.a
        // A new MusicPlayViewModel(index) is made and stored with p() when d(index) is true or
        // when v() returned Composer.Companion.a; otherwise the earlier object is reused.
        if (indexChanged ||
            rememberedViewModel === empty
        ) {
            val value = MusicPlayViewModel(index)

            composer.p(value)
            rememberedViewModel = value
        }
        val viewModel = rememberedViewModel as MusicPlayViewModel
        composer.E()
        composer.K(-748448341)
        var rememberedSource = composer.v()
        // Unlike the view model check, this one ignores index, so the same source is kept when
        // index changes.
        if (rememberedSource === empty) {
            val value = androidx.compose.foundation.interaction.MutableInteractionSourceImpl()

            composer.p(value)
            rememberedSource = value
        }
        val clickHandler = rememberedSource as androidx.compose.foundation.interaction.MutableInteractionSource
        composer.E()
        val result = androidx.compose.foundation.ClickableKt.a(
            modifier,
            clickHandler,
            null,
            enabled,
            label,
            role,
            ThrottledClick(viewModel, onClick)
        )
        composer.E()
        return result
    }
}
