/*
 * Composable lambda that draws SectionContent with its stored section index, content flags and
 * content callback, passing changedFlags with bit 1 set through updateChangedFlags instead of the
 * incoming changed value.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class SectionContentLambda(
    val sectionIndex: Int,
    val contentFlags: Int,
    val changedFlags: Int,
    val content: () -> Unit,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        val updatedChanged = updateChangedFlags(changedFlags or 1)
        SectionContent(
            sectionIndex,
            contentFlags,
            content,
            composer,
            updatedChanged
        )
    }
}
