package app.music.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.i_2
import app.compose.ExpandableSection
import app.compose.VerticalSpacer
import app.compose.clickableModifier
import app.compose.observeLifecycleEvents
import app.intent2.HomePagerRouter
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.util.AnalyticsEvents
import app.util.StoragePathUtils
import com.raldanor.base.utils.ScreenUtils

public fun FolderScreen(composer: i_2, changed: Int) {
    val restartComposer = composer.i(1887796876)
    if (changed != 0 || !restartComposer.j()) {
        restartComposer.u(1729797275)
        val storeOwner =
            t4.a_2.a(restartComposer) ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras =
            if (storeOwner is androidx.lifecycle.k_2) storeOwner.defaultViewModelCreationExtras else s4.a_2.a_3.b
        val viewModel =
            c2.o1_2.e(FolderListViewModel::class.java, storeOwner, extras, restartComposer, false) as FolderListViewModel
        val pullRefreshState = androidx.compose.foundation.lazy.layout.f0_2.f(
            viewModel.uiState.isRefreshing,
            { viewModel.handleAction(FolderListAction.DoneEvent) },
            restartComposer
        )
        // Reports the page view only while the folder tab is the selected home page
        observeLifecycleEvents(
            null, null, null,
            {
                if ((HomePagerRouter.listIndexState.value as Number).toInt() == HomeTabIndex.FOLDER) {
                    AnalyticsEvents.logPage("folder_page_show")
                }
            },
            null, null, false, restartComposer, 3072, 119
        )

        val loading = viewModel.uiState.isLoading

        val empty = viewModel.uiState.isEmpty
        val expandedState = viewModel.expandedState

        ExpandableSection(
            loading,
            empty,
            0,
            2131952454,
            false,
            { viewModel.handleAction(FolderListAction.IdleEvent) },
            null,
            false,
            expandedState,
            y0.c_2.b(-716191990, true, { innerComposer: i_2, innerChanged: Int ->
                if ((innerChanged and 0xb) == 2 && innerComposer.j()) {
                    innerComposer.B()
                } else {
                    val fillModifier = androidx.compose.foundation.layout.f_2.c
                    val measurePolicy =
                        c0.m_2.a(c0.b_2.c, c1.c_2.a_2.m, innerComposer, 0)
                    val compositeKey = innerComposer.F()
                    val localMap = innerComposer.m()
                    val modifier = androidx.compose.ui.c_2.d(innerComposer, fillModifier)
                    val nodeConstructor = b2.g_2.a_2.b_5
                    // If the applier is not a d_2, h3_2.g() runs and a NullPointerException is
                    // thrown, so no layout node is emitted.
                    if (innerComposer.k() !is androidx.compose.runtime.d_2) {
                        androidx.compose.runtime.h3_2.g()
                        throw NullPointerException()
                    } else {
                        innerComposer.A()
                        if (innerComposer.g()) {
                            innerComposer.f(nodeConstructor)
                        } else {
                            innerComposer.n()
                        }
                        j0.d3_2.m(innerComposer, measurePolicy, b2.g_2.a_2.f_3)
                        j0.d3_2.m(innerComposer, localMap, b2.g_2.a_2.e_4)
                        val setCompositeKey = b2.g_2.a_2.i
                        // The composite key is written only on insertion or when the stored one
                        // differs, which avoids a redundant write on every recomposition.
                        if (innerComposer.g() || innerComposer.v() != compositeKey) {
                            androidx.appcompat.widget.k_2.d(compositeKey, innerComposer, compositeKey, setCompositeKey)
                        }
                        j0.d3_2.m(innerComposer, modifier, b2.g_2.a_2.c_4)
                        VerticalSpacer(8f, innerComposer, 6)
                        o0.a3_2.a(
                            null, null, j1.p0_2.f, 0L, null, 0f,
                            y0.c_2.b(-698693188, true, FolderListBody(pullRefreshState, viewModel), innerComposer),
                            innerComposer, 1573248, 59
                        )
                        innerComposer.q()
                    }
                }
            }, restartComposer),
            restartComposer,
            805309440,
            212
        )
    } else {
        restartComposer.B()
    }

    // The restart lambda calls FolderScreen again, with changed passed through k2_2.e after bit 0
    // is set.
    val scope = restartComposer.X()
    if (scope != null) {
        scope.d = { scopeComposer: i_2, _: Int ->
            FolderScreen(scopeComposer, androidx.compose.runtime.k2_2.e(changed or 1))
        }
    }

}


public fun FolderItemRow(item: FolderItem, viewModel: FolderListViewModel, onItemClick: (FolderItem) -> Unit, composer: i_2, changed: Int) {
    val rowComposer = composer.i(-1633594257)
    val companion = androidx.compose.ui.e_2.a_2.b
    val clickModifier = clickableModifier(
        androidx.compose.foundation.layout.f_2.e(companion), 0.0f, false, ItemClickAction(onItemClick, item), 31
    )
    val rowModifier = androidx.compose.foundation.layout.e_2.h(clickModifier, 0.0f, 8.0f, 1)
    val verticalAlignment = c1.c_2.a_2.k
    val rowPolicy = c0.l0_2.a(c0.b_2.a, verticalAlignment, rowComposer, 48)
    val compositeKey = rowComposer.P
    val localMap = rowComposer.P()
    val rowContentModifier = androidx.compose.ui.c_2.d(rowComposer, rowModifier)
    val nodeConstructor = b2.g_2.a_2.b_5
    val applier = rowComposer.a
    // As in FolderScreen, a non-d_2 applier ends in a NullPointerException before the row node
    // exists.
    if (applier !is androidx.compose.runtime.d_2) {
        androidx.compose.runtime.h3_2.g()
        throw NullPointerException()
    } else {
        rowComposer.A()
        if (rowComposer.O) {
            rowComposer.f(nodeConstructor)
        } else {
            rowComposer.n()
        }
        val setMeasurePolicy = b2.g_2.a_2.f_3
        j0.d3_2.m(rowComposer, rowPolicy, setMeasurePolicy)
        val setLocalMap = b2.g_2.a_2.e_4
        j0.d3_2.m(rowComposer, localMap, setLocalMap)
        val setCompositeKey = b2.g_2.a_2.i
        // The row key is rewritten only when inserting or when it no longer matches.
        if (rowComposer.O || rowComposer.v() != compositeKey) {
            b8.v1_2.c(compositeKey, rowComposer, compositeKey, setCompositeKey)
        }
        val setModifier = b2.g_2.a_2.c_4
        j0.d3_2.m(rowComposer, rowContentModifier, setModifier)
        x.t0_2.a(
            h2.c_2.a(currentAdStyle(rowComposer).folderIcon, rowComposer, 0), null, b8.wd_2.h(
                androidx.compose.foundation.layout.f_2.l(
                    androidx.compose.foundation.layout.e_2.j(
                        companion, 16.0f, 0f,
                        8.0f, 0f, 10
                    ), 56.0f
                ), i0.g_2.a(4)
            ), null, null, 0f, null, rowComposer, 56, 120
        )
        if ((1.0f > 0f)) {
            val weight = 1.0f
            // With weight 1 and fill true, the text column takes whatever row width the 56-wide
            // icon and its padding leave.
            val weightElement = LayoutWeightElement(
                if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true
            )

            val columnPolicy = c0.m_2.a(
                c0.b_2.c, c1.c_2.a_2.m, rowComposer, 0
            )
            val columnKey = rowComposer.P
            val columnLocalMap = rowComposer.P()
            val columnModifier = androidx.compose.ui.c_2.d(rowComposer, weightElement)
            if (applier !is androidx.compose.runtime.d_2) {
                androidx.compose.runtime.h3_2.g()
                throw NullPointerException()
            } else {
                rowComposer.A()
                if (rowComposer.O) {
                    rowComposer.f(nodeConstructor)
                } else {
                    rowComposer.n()
                }
                j0.d3_2.m(rowComposer, columnPolicy, setMeasurePolicy)
                j0.d3_2.m(rowComposer, columnLocalMap, setLocalMap)
                if (rowComposer.O || rowComposer.v() != columnKey) {
                    b8.v1_2.c(columnKey, rowComposer, columnKey, setCompositeKey)
                }
                j0.d3_2.m(rowComposer, columnModifier, setModifier)
                // The title is the resolved folder path followed by durationTime in parentheses,
                // e.g. "Music" and 12 give "Music(12)".
                o0.l4_2.b("" + viewModel.resolveFolderPath(item) + '(' + item.audioInfo.durationTime + ')',
                    androidx.compose.foundation.layout.e_2.j(androidx.compose.foundation.layout.f_2.e(companion), 0.0f, 0.0f, 0.0f, 2.0f, 7),
                    currentTextStyle(rowComposer).primaryText, b8.wd_2.o(16), null, q2.z_2.h, null, 0L, null, null, 0L, 0,
                    false, 1, 0, null, null, rowComposer, 199728, 3072, 122832)
                rowComposer.K(2034821091)
                // The truncated path is stored on the item and only computed while uiPath is
                // empty, so later recompositions reuse the stored text. A later change in screen
                // width does not recompute it.
                if (item.uiPath.isEmpty()) {
                    // The room for the path is the real screen width minus 140, converted through
                    // a1. This leaves space for the icon and padding.
                    val reservedWidth = (rowComposer.L(c2.m2_2.h_4) as y2.c_2).a1(140f)
                    item.uiPath =
                        truncatePath(
                            StoragePathUtils.normalizePath(item.path),
                            ScreenUtils.getRealScreenWidth() - reservedWidth, 0, rowComposer, 4
                        )
                }
                rowComposer.T(false)
                val itemContent = item.uiPath
                o0.l4_2.b(itemContent, androidx.compose.foundation.layout.f_2.e(companion), currentTextStyle(rowComposer).secondaryText, b8.wd_2.o(14), null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null, null, rowComposer, 3120, 3072, 122864)
                rowComposer.T(true)
                VerticalSpacer(16F, rowComposer, 6)
            }

        } else {
            val str = "invalid weight 1.0; must be greater than zero"
            throw IllegalArgumentException(str.toString())
        }
        rowComposer.T(true)
    }

    val scope = rowComposer.X()
    if (scope != null) {
        // On restart the row is rebuilt from the same item, view model, click handler and changed
        // flags.
        scope.d = ContentLayoutRenderer(item, viewModel, onItemClick, changed)
    }
}

/**
 * Shortens [textPath] from the middle with "..." until the measured text fits into [maxLines] lines
 * (2 when bit 4 of [defaultsMask] is set).
 */
public fun truncatePath(textPath: String, maxWidth: Float, maxLines: Int, composer: i_2, defaultsMask: Int): String {
    var lineLimit = maxLines
    composer.K(1133474247)
    // Bit 4 of defaultsMask overrides maxLines with 2, so FolderItemRow's call (maxLines 0, mask
    // 4) limits the path to two lines.
    if ((defaultsMask and 4) != 0) {
        lineLimit = 2
    }
    val textMeasurer = m2.o0_2.a(composer)
    val text = m2.b_2(textPath)
    val style = m2.r0_2(
        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
    )
    // The width is cut to whole pixels: 359.7 measures as 359.
    val widthPx = maxWidth.toInt()
    val layoutResult = m2.n0_2.a(
        textMeasurer, text, style, y2.b_2.b(widthPx, 0, 13), 1980
    )
    var lineCount = layoutResult.b.f
    // A path that already fits is returned unchanged and never gets "...".
    if (lineCount <= lineLimit) {
        composer.E()
        return textPath
    } else {
        val sb = StringBuilder(textPath)
        // Any exception here is swallowed, and the builder is returned as last modified. Only a
        // replace that succeeded has changed it.
        runCatching {
            // The first cut swaps the four middle characters for "...". "abcdefghij" has middle 5,
            // so indices 3 to 7 are replaced, giving "abc...hij" (one shorter).
            if (sb.length >= 3) {
                val middle = sb.length / 2
                sb.replace(middle - 2, middle + 2, "...")
                val shortenedText = m2.b_2(sb.toString())
                val shortenedResult = m2.n0_2.a(
                    textMeasurer, shortenedText, m2.r0_2(
                        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
                    ),
                    y2.b_2.b(widthPx, 0, 13), 1980
                )
                lineCount = shortenedResult.b.f
            }
            // Each pass swallows two characters on each side of the existing "...", so the text
            // shrinks by 4. "abc...hij" becomes "a...j". The loop stops once the text fits or is 4
            // characters or fewer.
            while (lineCount > lineLimit && sb.length > 4) {
                val dotsIndex = sb.indexOf("...")
                val start = dotsIndex - 2
                val end = dotsIndex + 3 + 2
                sb.replace(start, end, "...")
                val shortenedText = m2.b_2(sb.toString())
                val shortenedResult = m2.n0_2.a(
                    textMeasurer, shortenedText, m2.r0_2(
                        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
                    ),
                    y2.b_2.b(widthPx, 0, 13), 1980
                )
                lineCount = shortenedResult.b.f
            }
        }
        val result = sb.toString()
        composer.E()
        return result
    }


}
