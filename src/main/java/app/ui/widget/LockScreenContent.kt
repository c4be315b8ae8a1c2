/*
 * Builds the lock screen: a full-screen box whose first child is a background video view and whose
 * second is a centred column holding the lock icon, clock, date, a rounded player card and a
 * lyrics area. Each layout node is written straight onto the Composer in the same order: it is
 * opened with startReusableNode, given its measure policy, composition locals, key hash and
 * modifier, filled with children, and closed with endNode. Every open must therefore be matched by
 * an endNode in reverse order. The player card reads song and progress from the play view model,
 * while the lyrics come from the activity's lock view model.
 */
package app.ui.widget

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.MiscUtilsKt
import app.compose.CommonUtilsKt
import app.compose.ComposeExtendKt
import app.compose.RoomCoverKt
import app.context.AppContext
import app.music.ui.LyricsViewKt
import app.music.ui.ScreenLockPlayViewModel
import app.theme.AppTypography
import app.util2.ComposeUtils
import com.raldanor.base.widget.video.CommonVideoView
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.widget.ScreenLockActivity
import java.io.File

/**
 * The four constructor values are captured once; song, progress and lyrics state are read again
 * from model and activity on every recomposition, so the shown data follows them.
 */
class LockScreenContent(
    val videoName: String,
    val context: Context,
    val activity: ScreenLockActivity,
    val model: ScreenLockPlayViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When the changed flags masked with 0x51 equal 16 and the composer reports skipping,
        // nothing below runs and the tree from the last composition stays in place; otherwise the
        // whole tree is walked again.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val fillMaxSize = Modifier.fillMaxSize()
            val topStart = Alignment.TopStart
            // The root box aligns its children to the top start and does not pass minimum
            // constraints down to them, which is what the false argument sets.
            val rootPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val rootKeyHash = composer.compoundKeyHash
            val rootLocals = composer.currentCompositionLocalMap
            // materialize resolves any composed parts of the modifier against the current
            // composition before it is stored on the node.
            val rootModifier = composer.materialize(fillMaxSize)
            val constructor = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition the composer is inserting and builds a new node from the
            // constructor; on recomposition it moves to the node already in this slot and reuses
            // it.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set writes a value into the node when the node is new or the value differs
            // from the stored one. The four setters must follow createNode or useNode and come
            // before any child is emitted.
            Updater<ComposeUiNode>(composer).set(rootPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(rootLocals, setLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater<ComposeUiNode>(composer).set(rootKeyHash, setCompositeKeyHash)
            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(rootModifier, setModifier)

            // The background video view is created once and kept across recompositions.
            composer.startReplaceGroup(1059973795)
            // rememberedValue returns Composer.Empty only on the first pass through this group, so
            // the directory check and view construction run once. For example, with videoName "a"
            // the view is built for cacheDir/lock_style/a.mp4, and later passes reuse that same
            // view.
            var videoView = composer.rememberedValue()
            if (videoView === Composer.Empty) {
                val cacheDir = AppContext.get().cacheDir
                val file = File(cacheDir, "lock_style")
                // Only the lock_style directory is created here; whether the mp4 inside it exists
                // is not checked.
                if (!file.exists()) {
                    file.mkdirs()
                }
                val absolutePath = File(file, "$videoName.mp4").absolutePath
                videoView = CommonVideoView(absolutePath, context, false)
                composer.updateRememberedValue(videoView)
            }
            // The cast holds because this slot only ever receives the CommonVideoView stored just
            // above.
            val view = videoView as CommonVideoView
            composer.endReplaceGroup()
            // The video view is the root box's first child, so the column emitted after it is
            // drawn on top of the video.
            AndroidView(VideoViewFactory(view), fillMaxSize, null, composer, 48, 4)

            val centerHorizontally = Alignment.CenterHorizontally
            val top = Arrangement.Top
            // The main column stacks its children from the top and centres each one horizontally.
            // It gets the plain Modifier, so its own size comes from its measure policy and the
            // box constraints.
            val mainPolicy = columnMeasurePolicy(top, centerHorizontally, composer, 48)
            val mainKeyHash = composer.compoundKeyHash
            val mainLocals = composer.currentCompositionLocalMap
            val mainModifier = composer.materialize(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(mainPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(mainLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(mainKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(mainModifier, setModifier)
            val columnScope = ColumnScopeInstance
            // These WeightSpacer calls, with 5, 1, 0.8 and 2, and 3.6 near the end, put space
            // between the icon, clock, date and card; the lyrics box below uses columnScope.weight
            // with 20.
            app.compose.WeightSpacer(columnScope, 5.0f, composer, 54, 0)
            Image(painterResource(R.drawable.icon_screen_lock, composer, 6), null, null, null, null, 0.0f,
                null, composer, 56, 124)
            app.compose.WeightSpacer(columnScope, 1.0f, composer, 54, 0)
            PlayerScreenKt.ClockText(MiscUtilsKt.packInt(72), composer, 6, 0)
            app.compose.WeightSpacer(columnScope, 0.8f, composer, 54, 0)
            PlayerScreenKt.DateText(composer, 0)
            app.compose.WeightSpacer(columnScope, 2.0f, composer, 54, 0)

            // Padding comes before fillMaxWidth, so the card spans the column width minus 50 dp.
            // On a 360 dp wide column, for example, the card is 310 dp wide.
            val paddedCard = Modifier.padding(horizontal = 25.dp)
            val space8 = 8.dp
            val cardModifier = MiscUtilsKt.clip(paddedCard, RoundedCornerShape(space8)).fillMaxWidth()
            // The card box holds two layers: the ScreenLockView and, above it, the translucent
            // player panel.
            val cardPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val cardKeyHash = composer.compoundKeyHash
            val cardLocals = composer.currentCompositionLocalMap
            val cardMaterialized = composer.materialize(cardModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(cardPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(cardLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(cardKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(cardMaterialized, setModifier)
            val boxScope = BoxScopeInstance
            val screenLockActivity = activity
            // matchParentSize gives the ScreenLockView the size the card box gets from its other
            // child without adding to that size. Emitting it first places it behind the panel.
            AndroidView(ScreenLockView(screenLockActivity), boxScope.matchParentSize(modifier), null, composer, 0, 4)

            val space10 = 10.dp
            // The panel spans the card width, fills an 8 dp rounded shape with white at alpha 0x99
            // (about 60 percent), and keeps its content 10 dp from the edges.
            val backgroundModifier = Modifier.fillMaxWidth()
                .background(Color(0x99FFFFFF), RoundedCornerShape(space8))
                .padding(space10)
            val backgroundPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val backgroundKeyHash = composer.compoundKeyHash
            val backgroundLocals = composer.currentCompositionLocalMap
            val backgroundMaterialized = composer.materialize(backgroundModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(backgroundPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(backgroundLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(backgroundKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(backgroundMaterialized, setModifier)

            val start = Alignment.Start
            // The player column stacks the song row and then the play controls, aligned to the
            // start.
            val playerPolicy = columnMeasurePolicy(top, start, composer, 0)
            val playerKeyHash = composer.compoundKeyHash
            val playerLocals = composer.currentCompositionLocalMap
            val playerModifier = composer.materialize(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(playerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(playerLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(playerKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(playerModifier, setModifier)

            val songRowModifier = Modifier.fillMaxWidth()
            val startArrangement = Arrangement.Start
            // The song row places the cover and the info column side by side, top-aligned, across
            // the full panel width.
            val songRowPolicy = rowMeasurePolicy(startArrangement, Alignment.Top, composer, 0)
            val songRowKeyHash = composer.compoundKeyHash
            val songRowLocals = composer.currentCompositionLocalMap
            val songRowMaterialized = composer.materialize(songRowModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(songRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(songRowLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(songRowKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(songRowMaterialized, setModifier)
            val space4 = 4.dp
            // The cover is a 36 dp square, rounded with a 4 dp shape to match the smaller spacing
            // used inside the card.
            val coverModifier = MiscUtilsKt.clip(Modifier.size(36.dp), RoundedCornerShape(space4))
            val playModel = model
            // currentSong() is read during composition, so cover, title and the lyrics id check
            // below all use the song current at this pass.
            RoomCoverKt.RoomCover(playModel.currentSong().cover, null, coverModifier, null, 0, null, 0, null, false,
                false, null, null, composer, 0, 0, 4090)

            // The info column starts 4 dp after the cover and holds the title above the progress
            // row.
            val infoModifier = Modifier.padding(start = space4)
            val infoPolicy = columnMeasurePolicy(top, start, composer, 0)
            val infoKeyHash = composer.compoundKeyHash
            val infoLocals = composer.currentCompositionLocalMap
            val infoMaterialized = composer.materialize(infoModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(infoPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(infoLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(infoKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(infoMaterialized, setModifier)
            val title = playModel.currentSong().title
            val titleSize = MiscUtilsKt.packInt(16)
            // The title is drawn in black with 8 dp above and below and fills the info column
            // width.
            MarqueeTextKt.MarqueeText(title, Modifier.padding(vertical = space8).fillMaxWidth(), false, Color.Black,
                titleSize, null, null, null, 0L, null, TextAlign.Start, 0L, 0, false, null, null,
                composer, 27696, 0, 64484)

            // Both time labels get the width of "0:00" as minimum so the slider does not jump.
            val fontFamily = AppTypography.fontFamily
            // rememberTextMeasurer keeps the measurer across recompositions, while measure runs
            // again on each pass. sizeIn sets only a minimum, so a longer text such as "12:34"
            // still widens its label.
            val timeLayout = rememberTextMeasurer(composer).measure(
                AnnotatedString("0:00"),
                TextStyle(fontSize = MiscUtilsKt.packInt(12), fontFamily = fontFamily)
            )
            // The progress row centres the position label, slider and duration label vertically.
            val progressRowPolicy = rowMeasurePolicy(startArrangement, Alignment.CenterVertically, composer, 48)
            val progressRowKeyHash = composer.compoundKeyHash
            val progressRowLocals = composer.currentCompositionLocalMap
            val progressRowMaterialized = composer.materialize(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(progressRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(progressRowLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(progressRowKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(progressRowMaterialized, setModifier)
            val layoutSize = timeLayout.size
            // The position label keeps 2 dp to its right before the slider; its colour is black at
            // alpha 0x99.
            val positionModifier = Modifier.padding(end = 2.dp)
                .sizeIn(minWidth = app.compose.pxToDp(layoutSize.width))
            val positionText = playModel.progressState().positionText
            val timeSize = MiscUtilsKt.packInt(12)
            Text(positionText, positionModifier, Color(0x99000000), timeSize, null, null, fontFamily, 0L, null,
                TextAlign.Start, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 130480)
            val sliderWidth = Modifier.fillMaxWidth()
            // The weight is 1, so this require always passes and the clamp to Float.MAX_VALUE
            // leaves it unchanged.
            require(1.0f > 0.0) { "invalid weight ${1.0f}; must be greater than zero" }
            val weight = if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE
            // With fill set, the slider takes every width the two labels leave. For example, in a
            // 300 dp row with 40 dp labels, the slider gets 300 - (40 + 2) - (40 + 4) = 214 dp.
            val sliderModifier = sliderWidth.then(LayoutWeightElement(weight, true))
            val progress = playModel.progressState().progress
            val sliderColors = ComposeUtils.sliderColors(Color(0xFF0E072F), 0L, Color(0xFF0E072F), null,
                Color(0x1A000000), 0L, 0L, composer, 24966, 2026)
            // The slider shows progressState().progress, and both of its callback objects are
            // built from playModel, so user input goes back to the same view model that supplies
            // the state.
            SeekSliderKt.SeekSlider(progress, VolumeChangeListener(playModel), sliderModifier, false, null, 0,
                PlayerStateListenerFactory(playModel), null, sliderColors, 0.0f, null, composer, 0, 0, 1720)
            // The duration label keeps 4 dp from the slider and uses the same minimum width as the
            // position label, so the slider stays centred between two equal minimum widths.
            val durationModifier = Modifier.padding(start = space4)
                .sizeIn(minWidth = app.compose.pxToDp(layoutSize.width))
            Text(playModel.progressState().durationText, durationModifier, Color(0x99000000), MiscUtilsKt.packInt(12),
                null, null, fontFamily, 0L, null, TextAlign.Start, 0L, 0, false, 0, 0, null, null,
                composer, 3456, 0, 130480)
            // These three endNode calls close, in order, the progress row, the info column and the
            // song row. PlayControls therefore lands in the player column, under the song row.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            PlayerScreenKt.PlayControls(playModel, composer, 8)
            // These three endNode calls close the player column, the panel box and the card box,
            // returning to the main column.
            composer.endNode()
            composer.endNode()
            composer.endNode()

            // The lyrics box keeps its weight of 20 with fill even when it is empty, so the arrow
            // and the spacers below do not move when lyrics appear or disappear.
            val lyricsBoxModifier = columnScope.weight(modifier, 20.0f, true)
            val lyricsBoxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val lyricsBoxKeyHash = composer.compoundKeyHash
            val lyricsBoxLocals = composer.currentCompositionLocalMap
            val lyricsBoxMaterialized = composer.materialize(lyricsBoxModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(lyricsBoxPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(lyricsBoxLocals, setLocals)
            Updater<ComposeUiNode>(composer).set(lyricsBoxKeyHash, setCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(lyricsBoxMaterialized, setModifier)
            // Lyrics are shown only when they belong to the song that is playing.
            composer.startReplaceGroup(-1648466129)
            // Besides the song-id match, the activity must report isLocked and showState must be
            // true; when any check fails, the box stays empty. The replace group keeps this
            // optional node apart from the nodes that follow it.
            if (screenLockActivity.isLocked) {
                val lockViewModel = screenLockActivity.lockViewModel
                if (lockViewModel.value.lyricsState.showState.value
                    && playModel.currentSong().id == lockViewModel.value.lyricsState.songIdState.value
                ) {
                    // The lyrics column opens with a 10 dp spacer and then the lyrics view, both
                    // aligned to the start.
                    val lyricsPolicy = columnMeasurePolicy(top, start, composer, 0)
                    val lyricsKeyHash = composer.compoundKeyHash
                    val lyricsLocals = composer.currentCompositionLocalMap
                    val lyricsModifier = composer.materialize(modifier)
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(lyricsPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(lyricsLocals, setLocals)
                    Updater<ComposeUiNode>(composer).set(lyricsKeyHash, setCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).set(lyricsModifier, setModifier)
                    ComposeExtendKt.HeightSpacer(space10, composer, 6)
                    // LyricsView gets the whole lyrics state object, not just its values, so it
                    // can read the current lyrics state itself.
                    LyricsViewKt.LyricsView(lockViewModel.value.lyricsState, 3, composer, 8, 0)
                    composer.endNode()
                }
            }
            composer.endReplaceGroup()
            // Closes the lyrics box. It stays balanced whether or not the optional lyrics column
            // was emitted, because that column closes itself inside its if block.
            composer.endNode()
            // The arrow icon sits under the lyrics area and is followed by the final 3.6 spacer.
            Image(painterResource(R.drawable.icon_screen_lock_arrow_top, composer, 0), null, null, null,
                null, 0.0f, null, composer, 56, 124)
            app.compose.WeightSpacer(columnScope, 3.6f, composer, 54, 0)
            // The last two endNode calls close the main column and then the root box, which leaves
            // the composer at the level where invoke began.
            composer.endNode()
            composer.endNode()
        }
    }
}
