/*
 * Renders the folder list screen and its folder rows, and shortens long storage paths until they
 * fit a line limit. FolderScreen gets a FolderListViewModel from the local ViewModelStoreOwner. It
 * reads the view model's uiState flags and expandedState, and places a column holding a spacer and
 * a surface with FolderListBody inside an ExpandableSection; DoneEvent and IdleEvent go back
 * through handleAction from the callbacks it hands out. FolderItemRow draws an icon beside a
 * weighted column of a title and a path, and computes item.uiPath with truncatePath only when it
 * is empty, then keeps it on the item. truncatePath measures text with a TextMeasurer and cuts
 * characters around a "..." marker until the line count fits.
 */
package app.music.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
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

/**
 * The body below runs only when changed is nonzero or j() returns false; otherwise only B() is
 * called. Either way the function ends by storing in scope.d a lambda that calls FolderScreen
 * again.
 */
public fun FolderScreen(composer: Composer, changed: Int) {
    val restartComposer = composer.i(1887796876)
    // Example: changed 0 with j() true skips the body, while changed 1 builds it whatever j()
    // returns.
    if (changed != 0 || !restartComposer.j()) {
        restartComposer.u(1729797275)
        // Composition fails with IllegalStateException from error() when no ViewModelStoreOwner is
        // provided, so this screen must be placed under one.
        val storeOwner =
            androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.a(restartComposer) ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Owners that implement HasDefaultViewModelProviderFactory supply their own
        // defaultViewModelCreationExtras; any other owner gets CreationExtras.a_3.b.
        val extras =
            if (storeOwner is androidx.lifecycle.HasDefaultViewModelProviderFactory) storeOwner.defaultViewModelCreationExtras else androidx.lifecycle.viewmodel.CreationExtras.a_3.b
        // The returned object is cast to FolderListViewModel, so a lookup that yields another type
        // throws ClassCastException here.
        val viewModel =
            c2.o1_2.e(FolderListViewModel::class.java, storeOwner, extras, restartComposer, false) as FolderListViewModel
        // The refresh state is fed from uiState.isRefreshing, and its callback sends
        // FolderListAction.DoneEvent to the view model. The same state object is later handed to
        // FolderListBody together with the view model.
        val pullRefreshState = androidx.compose.foundation.lazy.layout.f0_2.f(
            viewModel.uiState.isRefreshing,
            { viewModel.handleAction(FolderListAction.DoneEvent) },
            restartComposer
        )
        // Reports the page view only while the folder tab is the selected home page
        observeLifecycleEvents(
            null, null, null,
            {
                // The router's state value is cast to Number and truncated with toInt before the
                // comparison, so a non-numeric value throws ClassCastException.
                if ((HomePagerRouter.listIndexState.value as Number).toInt() == HomeTabIndex.FOLDER) {
                    AnalyticsEvents.logPage("folder_page_show")
                }
            },
            null, null, false, restartComposer, 3072, 119
        )

        // loading and empty are read from uiState each time this body runs, and they are passed as
        // the first two arguments of ExpandableSection.
        val loading = viewModel.uiState.isLoading

        val empty = viewModel.uiState.isEmpty
        // expandedState comes from the view model itself rather than from uiState, and it is
        // passed in the ninth position.
        val expandedState = viewModel.expandedState

        // The sixth argument is a lambda that sends FolderListAction.IdleEvent; the content
        // lambda, keyed -716191990, builds the column below.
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
            androidx.compose.runtime.internal.ComposableLambdaKt.b(-716191990, true, { innerComposer: Composer, innerChanged: Int ->
                if ((innerChanged and 0xb) == 2 && innerComposer.j()) {
                    innerComposer.B()
                } else {
                    val fillModifier = androidx.compose.foundation.layout.SizeKt.c
                    val measurePolicy =
                        androidx.compose.foundation.layout.ColumnKt.a(androidx.compose.foundation.layout.Arrangement.c, androidx.compose.ui.Alignment.a_2.m, innerComposer, 0)
                    val compositeKey = innerComposer.F()
                    val localMap = innerComposer.m()
                    val modifier = androidx.compose.ui.ComposedModifierKt.d(innerComposer, fillModifier)
                    val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.a_2.b_5
                    // When k() is not an Applier, SnapshotStateKt.g() is called and a
                    // NullPointerException is thrown, so nothing below runs without an Applier.
                    if (innerComposer.k() !is androidx.compose.runtime.Applier) {
                        androidx.compose.runtime.SnapshotStateKt.g()
                        throw NullPointerException()
                    } else {
                        // A() here is matched by q() after the surface, and the spacer and the
                        // surface are called between the two.
                        innerComposer.A()
                        // g() chooses between f(nodeConstructor) and n(); the same test is
                        // repeated below to decide whether the composite key is set.
                        if (innerComposer.g()) {
                            innerComposer.f(nodeConstructor)
                        } else {
                            innerComposer.n()
                        }
                        // The measure policy, local map and modifier are applied in that order
                        // through Updater.m, each with its matching ComposeUiNode setter.
                        androidx.compose.runtime.Updater.m(innerComposer, measurePolicy, androidx.compose.ui.node.ComposeUiNode.a_2.f_3)
                        androidx.compose.runtime.Updater.m(innerComposer, localMap, androidx.compose.ui.node.ComposeUiNode.a_2.e_4)
                        val setCompositeKey = androidx.compose.ui.node.ComposeUiNode.a_2.i
                        // The composite-key setter runs only when g() is true or when v() differs
                        // from the key read at the start of this lambda.
                        if (innerComposer.g() || innerComposer.v() != compositeKey) {
                            androidx.appcompat.widget.k_2.d(compositeKey, innerComposer, compositeKey, setCompositeKey)
                        }
                        androidx.compose.runtime.Updater.m(innerComposer, modifier, androidx.compose.ui.node.ComposeUiNode.a_2.c_4)
                        // An 8f spacer sits above the surface inside the column.
                        VerticalSpacer(8f, innerComposer, 6)
                        // The surface content wraps FolderListBody(pullRefreshState, viewModel) in
                        // a composable lambda keyed -698693188, with Color.f as the color
                        // argument.
                        androidx.compose.material.SurfaceKt.a(
                            null, null, androidx.compose.ui.graphics.Color.f, 0L, null, 0f,
                            androidx.compose.runtime.internal.ComposableLambdaKt.b(-698693188, true, FolderListBody(pullRefreshState, viewModel), innerComposer),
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
        // When the body is skipped, this call does no view model lookup, no refresh-state setup
        // and no lifecycle observation.
        restartComposer.B()
    }

    // If X() returns a scope, its d is set to re-invoke FolderScreen with
    // RecomposeScopeImplKt.e(changed or 1). For example, changed 0 passes 1 to e and changed 6
    // passes 7.
    val scope = restartComposer.X()
    if (scope != null) {
        scope.d = { scopeComposer: Composer, _: Int ->
            FolderScreen(scopeComposer, androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1))
        }
    }

}


/**
 * Emits one folder row: a clickable, padded row holding the folder icon and a weighted column with
 * the title and the shortened path. Drawing a row writes item.uiPath, so the item is changed in
 * place, and an empty uiPath makes the next call compute it again.
 */
public fun FolderItemRow(item: FolderItem, viewModel: FolderListViewModel, onItemClick: (FolderItem) -> Unit, composer: Composer, changed: Int) {
    val rowComposer = composer.i(-1633594257)
    val companion = androidx.compose.ui.Modifier.a_2.b
    // The click modifier starts from the companion Modifier passed through SizeKt.e and uses
    // ItemClickAction(onItemClick, item) as its action, so each row's click handler carries that
    // row's item.
    val clickModifier = clickableModifier(
        androidx.compose.foundation.layout.SizeKt.e(companion), 0.0f, false, ItemClickAction(onItemClick, item), 31
    )
    // 8.0f is passed as the second value to PaddingKt.h over the click modifier, and the result is
    // the modifier applied to the row node.
    val rowModifier = androidx.compose.foundation.layout.PaddingKt.h(clickModifier, 0.0f, 8.0f, 1)
    val verticalAlignment = androidx.compose.ui.Alignment.a_2.k
    val rowPolicy = androidx.compose.foundation.layout.RowKt.a(androidx.compose.foundation.layout.Arrangement.a, verticalAlignment, rowComposer, 48)
    val compositeKey = rowComposer.P
    val localMap = rowComposer.P()
    val rowContentModifier = androidx.compose.ui.ComposedModifierKt.d(rowComposer, rowModifier)
    val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.a_2.b_5
    // The applier is read once here and tested again before the inner column, so both tests see
    // the same value.
    val applier = rowComposer.a
    if (applier !is androidx.compose.runtime.Applier) {
        androidx.compose.runtime.SnapshotStateKt.g()
        throw NullPointerException()
    } else {
        rowComposer.A()
        if (rowComposer.O) {
            rowComposer.f(nodeConstructor)
        } else {
            rowComposer.n()
        }
        val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.a_2.f_3
        androidx.compose.runtime.Updater.m(rowComposer, rowPolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.ComposeUiNode.a_2.e_4
        androidx.compose.runtime.Updater.m(rowComposer, localMap, setLocalMap)
        val setCompositeKey = androidx.compose.ui.node.ComposeUiNode.a_2.i
        if (rowComposer.O || rowComposer.v() != compositeKey) {
            b8.v1_2.c(compositeKey, rowComposer, compositeKey, setCompositeKey)
        }
        val setModifier = androidx.compose.ui.node.ComposeUiNode.a_2.c_4
        androidx.compose.runtime.Updater.m(rowComposer, rowContentModifier, setModifier)
        // The icon painter comes from currentAdStyle(rowComposer).folderIcon. Its modifier adds
        // padding of 16 and 8 and a size of 56, and passes RoundedCornerShapeKt.a(4) through
        // b8.wd_2.h.
        androidx.compose.foundation.ImageKt.a(
            androidx.compose.ui.res.PainterResources_androidKt.a(currentAdStyle(rowComposer).folderIcon, rowComposer, 0), null, b8.wd_2.h(
                androidx.compose.foundation.layout.SizeKt.l(
                    androidx.compose.foundation.layout.PaddingKt.j(
                        companion, 16.0f, 0f,
                        8.0f, 0f, 10
                    ), 56.0f
                ), androidx.compose.foundation.shape.RoundedCornerShapeKt.a(4)
            ), null, null, 0f, null, rowComposer, 56, 120
        )
        if ((1.0f > 0f)) {
            val weight = 1.0f
            // The weight of 1.0 is capped at Float.MAX_VALUE and passed with true to
            // LayoutWeightElement. That element is the column's only modifier, so the column takes
            // the row width left beside the icon.
            val weightElement = LayoutWeightElement(
                if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true
            )

            // The column reuses the row's node constructor and setters but reads its own key and
            // local map from P and P().
            val columnPolicy = androidx.compose.foundation.layout.ColumnKt.a(
                androidx.compose.foundation.layout.Arrangement.c, androidx.compose.ui.Alignment.a_2.m, rowComposer, 0
            )
            val columnKey = rowComposer.P
            val columnLocalMap = rowComposer.P()
            val columnModifier = androidx.compose.ui.ComposedModifierKt.d(rowComposer, weightElement)
            if (applier !is androidx.compose.runtime.Applier) {
                androidx.compose.runtime.SnapshotStateKt.g()
                throw NullPointerException()
            } else {
                rowComposer.A()
                if (rowComposer.O) {
                    rowComposer.f(nodeConstructor)
                } else {
                    rowComposer.n()
                }
                androidx.compose.runtime.Updater.m(rowComposer, columnPolicy, setMeasurePolicy)
                androidx.compose.runtime.Updater.m(rowComposer, columnLocalMap, setLocalMap)
                if (rowComposer.O || rowComposer.v() != columnKey) {
                    b8.v1_2.c(columnKey, rowComposer, columnKey, setCompositeKey)
                }
                androidx.compose.runtime.Updater.m(rowComposer, columnModifier, setModifier)
                // The title joins resolveFolderPath(item) with the duration in parentheses; for
                // example, "Music" and a durationTime of 125 give "Music(125)".
                androidx.compose.material.TextKt.b("" + viewModel.resolveFolderPath(item) + '(' + item.audioInfo.durationTime + ')',
                    androidx.compose.foundation.layout.PaddingKt.j(androidx.compose.foundation.layout.SizeKt.e(companion), 0.0f, 0.0f, 0.0f, 2.0f, 7),
                    currentTextStyle(rowComposer).primaryText, b8.wd_2.o(16), null, androidx.compose.ui.text.font.FontWeight.h, null, 0L, null, null, 0L, 0,
                    false, 1, 0, null, null, rowComposer, 199728, 3072, 122832)
                rowComposer.K(2034821091)
                // The shortened path is computed only while uiPath is empty and is stored on the
                // item for later compositions. truncatePath gets maxLines 0 with defaultsMask 4,
                // and since 4 and 4 is nonzero, the limit becomes 2 lines.
                if (item.uiPath.isEmpty()) {
                    // The value returned by the current Density's a1(140f) is subtracted from the
                    // real screen width; for example, a width of 1080 and a result of 420 leave a
                    // maxWidth of 660.
                    val reservedWidth = (rowComposer.L(androidx.compose.ui.platform.CompositionLocalsKt.h_4) as androidx.compose.ui.unit.Density).a1(140f)
                    // normalizePath is applied to item.path before truncation, so the shown text
                    // is the normalized form rather than the raw path.
                    item.uiPath =
                        truncatePath(
                            StoragePathUtils.normalizePath(item.path),
                            ScreenUtils.getRealScreenWidth() - reservedWidth, 0, rowComposer, 4
                        )
                }
                rowComposer.T(false)
                // The path text uses the secondary text style with the size argument 14, below the
                // 16 used for the title.
                val itemContent = item.uiPath
                androidx.compose.material.TextKt.b(itemContent, androidx.compose.foundation.layout.SizeKt.e(companion), currentTextStyle(rowComposer).secondaryText, b8.wd_2.o(14), null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null, null, rowComposer, 3120, 3072, 122864)
                rowComposer.T(true)
                // A 16F spacer ends the column below the two texts.
                VerticalSpacer(16F, rowComposer, 6)
            }

        } else {
            val str = "invalid weight 1.0; must be greater than zero"
            throw IllegalArgumentException(str.toString())
        }
        rowComposer.T(true)
    }

    // If X() returns a scope, its d becomes a ContentLayoutRenderer built from the same item, view
    // model, click callback and changed value.
    val scope = rowComposer.X()
    if (scope != null) {
        scope.d = ContentLayoutRenderer(item, viewModel, onItemClick, changed)
    }
}

/**
 * Shortens [textPath] from the middle with "..." until the measured text fits into [maxLines] lines
 * (2 when bit 4 of [defaultsMask] is set).
 */
public fun truncatePath(textPath: String, maxWidth: Float, maxLines: Int, composer: Composer, defaultsMask: Int): String {
    // lineLimit keeps maxLines unless the bit forces 2. With maxLines 0 and the bit clear, any
    // text that lays out to at least one line goes down the shortening path.
    var lineLimit = maxLines
    composer.K(1133474247)
    if ((defaultsMask and 4) != 0) {
        lineLimit = 2
    }
    val textMeasurer = androidx.compose.ui.text.TextMeasurerHelperKt.a(composer)
    val text = androidx.compose.ui.text.AnnotatedString(textPath)
    // Every measurement builds the same TextStyle with size argument b8.wd_2.o(14), so the first
    // line count and each later one are taken under one style.
    val style = androidx.compose.ui.text.TextStyle(
        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
    )
    // maxWidth is truncated toward zero, so 660.7 becomes 660, and it is passed as the first
    // argument of ConstraintsKt.b.
    val widthPx = maxWidth.toInt()
    val layoutResult = androidx.compose.ui.text.TextMeasurer.a(
        textMeasurer, text, style, androidx.compose.ui.unit.ConstraintsKt.b(widthPx, 0, 13), 1980
    )
    var lineCount = layoutResult.b.f
    // Text that already fits is returned unchanged, and no shortened copy is built.
    if (lineCount <= lineLimit) {
        composer.E()
        return textPath
    } else {
        val sb = StringBuilder(textPath)
        // runCatching swallows any exception thrown while replacing or measuring, and whatever sb
        // holds at that moment is returned. For example, a three-character path gives middle 1 and
        // a replace start of -1, so sb comes back unchanged.
        runCatching {
            if (sb.length >= 3) {
                // The first cut replaces the four characters around the middle with "...". For
                // example, length 20 gives middle 10, so indices 8 to 11 are replaced, leaving 19
                // characters with the dots at index 8.
                val middle = sb.length / 2
                sb.replace(middle - 2, middle + 2, "...")
                val shortenedText = androidx.compose.ui.text.AnnotatedString(sb.toString())
                val shortenedResult = androidx.compose.ui.text.TextMeasurer.a(
                    textMeasurer, shortenedText, androidx.compose.ui.text.TextStyle(
                        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
                    ),
                    androidx.compose.ui.unit.ConstraintsKt.b(widthPx, 0, 13), 1980
                )
                lineCount = shortenedResult.b.f
            }
            // Each pass replaces the dots and two characters on each side with new dots, a net
            // loss of 4; dots at 8 in 19 characters become dots at 6 in 15. The loop stops once
            // the text fits or is down to 4 characters, so the result can still exceed lineLimit.
            while (lineCount > lineLimit && sb.length > 4) {
                val dotsIndex = sb.indexOf("...")
                val start = dotsIndex - 2
                val end = dotsIndex + 3 + 2
                sb.replace(start, end, "...")
                val shortenedText = androidx.compose.ui.text.AnnotatedString(sb.toString())
                val shortenedResult = androidx.compose.ui.text.TextMeasurer.a(
                    textMeasurer, shortenedText, androidx.compose.ui.text.TextStyle(
                        0L, b8.wd_2.o(14), null, null, 0L, null, null, null, 0, 0L, 16777213
                    ),
                    androidx.compose.ui.unit.ConstraintsKt.b(widthPx, 0, 13), 1980
                )
                lineCount = shortenedResult.b.f
            }
        }
        val result = sb.toString()
        // E() is called before both returns, pairing with K(1133474247) at entry.
        composer.E()
        return result
    }


}
