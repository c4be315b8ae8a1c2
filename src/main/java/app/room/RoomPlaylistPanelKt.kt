/*
 * Draws one room search result as a column: a chip row with a round room icon, the room name and
 * an arrow, then a song row with cover, song name, singer and an add-to-playlist button. The state
 * of each argument is folded into changedFlags as four 3-bit slots. When the masked flags equal
 * 1170 and composerImpl.j() is true, the body is skipped. Otherwise each layout node is opened,
 * set up and filled, then closed in reverse order. A restart lambda stored at the end calls the
 * panel again with the same arguments.
 */
package app.room

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ads.wd_2
import com.raldanor.musicplayer.R
import common.ComposeUtils
import androidx.compose.material.TextKt
import app.theme.ThemeKt as AppTheme
import androidx.compose.foundation.Image as AppImage

/**
 * changed carries one 3-bit slot per argument, starting at bit 1, in the order data, onRoomClick,
 * onAddPlaylistClick, onItemClick; changed1 has one bit per argument (1, 2, 4, 8), and bit 2 makes
 * onRoomClick null.
 */
fun RoomPlaylistPanel(
    data: RoomSearchData,
    onRoomClick: (() -> Unit)?,
    onAddPlaylistClick: () -> Unit,
    onItemClick: () -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    changed1: Int
) {
    var changedFlags = changed
    val composerImpl = composer.i(-13643109)
    // If changed1 bit 1 is set, the data slot is filled with 6 without checking data. If the
    // caller left the slot at 0, it becomes 4 or 2 depending on composerImpl.J(data). Any other
    // value from the caller is kept as it is.
    if ((changed1 and 1) != 0) {
        changedFlags = changed or 6
    } else if ((changed and 0xe) == 0) {
        changedFlags = (if (composerImpl.J(data)) 4 else 2) or changed
    }
    val roomClickDefault = changed1 and 2
    var roomClick: (() -> Unit)? = onRoomClick
    // The onRoomClick slot follows the same rule shifted by three bits: 0x30 when bit 2 of
    // changed1 is set, otherwise 32 or 16 from x(onRoomClick), but only when the caller left it at
    // 0.
    if (roomClickDefault != 0) {
        changedFlags = changedFlags or 0x30
    } else if ((changed and 0x70) == 0) {
        changedFlags = changedFlags or (if (composerImpl.x(onRoomClick)) 32 else 16)
    }
    // Same rule for onAddPlaylistClick: 0x180 when defaulted, otherwise 256 or 128.
    if ((changed1 and 4) != 0) {
        changedFlags = changedFlags or 0x180
    } else if ((changed and 0x380) == 0) {
        changedFlags = changedFlags or (if (composerImpl.x(onAddPlaylistClick)) 256 else 128)
    }
    // Same rule for onItemClick: 0xc00 when defaulted, otherwise 2048 or 1024.
    if ((changed1 and 8) != 0) {
        changedFlags = changedFlags or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        changedFlags = changedFlags or (if (composerImpl.x(onItemClick)) 2048 else 1024)
    }

    // 0x16db keeps bit 0 and the low and high bit of each slot, and 1170 requires only each low
    // bit to be set. So a slot passes with its low value or both bits (2 or 6, 16 or 48, 128 or
    // 384, 1024 or 3072) and fails with its middle value. Example: data 2, default roomClick 48,
    // 128 and 1024 give 1202, and 1202 and 0x16db is 1170.
    if ((changedFlags and 0x16db) == 1170 && composerImpl.j()) {
        composerImpl.B()
    } else {
        // roomClick is cleared only on this path, so with changed1 bit 2 set the chip never
        // invokes a lambda the caller passed.
        if (roomClickDefault != 0) {
            roomClick = null
        }
        val modifier = androidx.compose.ui.Modifier.Companion.b
        // The whole outer column taps through to onItemClick; the chip and the add button are
        // given their own rippleClickable handlers below.
        val wrapModifier = androidx.compose.foundation.layout.PaddingKt.h(
            androidx.compose.foundation.layout.SizeKt.e(
                app.compose.rippleClickable(modifier, 0.0f, false, onItemClick, 31)
            ),
            0.0f, 10f, 1
        )

        // Outer column holding the room chip and the song row
        val columnArrangement = androidx.compose.foundation.layout.Arrangement.c
        val columnAlignment = androidx.compose.ui.Alignment.Companion.m
        val columnPolicy = androidx.compose.foundation.layout.ColumnKt.a(columnArrangement, columnAlignment, composerImpl, 0)
        // Every one of the five layout nodes repeats this order: read composerImpl.P and P() and
        // resolve the modifier, call A(), then set measure policy, locals, hash and modifier.
        val columnHash = composerImpl.P
        val columnLocals = composerImpl.P()
        val columnModifier = androidx.compose.ui.ComposedModifierKt.d(composerImpl, wrapModifier)
        val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.b_5
        val applier = composerImpl.a
        if (applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.SnapshotStateKt.g()
        }
        composerImpl.A()
        // When composerImpl.O is true the node is made from nodeFactory with f(); otherwise n() is
        // called.
        if (composerImpl.O) composerImpl.f(nodeFactory) else composerImpl.n()
        val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.f_3
        j0.d3_2.m(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.ComposeUiNode.Companion.e_4
        j0.d3_2.m(composerImpl, columnLocals, setLocals)
        val setHash = androidx.compose.ui.node.ComposeUiNode.Companion.i
        // The hash setter runs only when O is true or v() returns something other than the
        // captured hash.
        if (composerImpl.O || composerImpl.v() != columnHash) {
            b8.v1_2.c(columnHash, composerImpl, columnHash, setHash)
        }
        val setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.c_4
        j0.d3_2.m(composerImpl, columnModifier, setModifier)

        // Clickable room chip
        val chipPadding = androidx.compose.foundation.layout.PaddingKt.j(modifier, 16f, 0.0f, 56f, 0.0f, 10)
        // The chip's rippleClickable gets true in this argument only when a room callback exists;
        // the outer column and add button always pass false there.
        val chipClicked = roomClick != null
        composerImpl.K(509999412)
        // Only a slot value of exactly 32 counts as changed, so the defaulted 0x30 and the
        // unchanged 16 both reuse the stored lambda.
        val changedClick = (changedFlags and 0x70) == 32
        var rememberedClick = composerImpl.v()
        // A new lambda is built and stored with p() when the callback changed or when the stored
        // value equals Composer.Companion.a.
        if (changedClick || rememberedClick == androidx.compose.runtime.Composer.Companion.a) {
            val click = roomClick
            // The lambda captures the roomClick of this pass and does nothing when it is null.
            val chipLambda: () -> Unit = {
                click?.invoke()
            }
            rememberedClick = chipLambda
            composerImpl.p(rememberedClick)
        }
        // The cast is unchecked and depends on the stored value always being a lambda put there
        // through p().
        @Suppress("UNCHECKED_CAST")
        val rippleCallback = rememberedClick as () -> Unit
        composerImpl.T(false)
        val wrapRow = app.compose.rippleClickable(chipPadding, 0.0f, chipClicked, rippleCallback, 29)
        val rowAlignment = androidx.compose.ui.Alignment.Companion.k
        val rowArrangement = androidx.compose.foundation.layout.Arrangement.a
        // Both rows pass the same arrangement, alignment and 48 to RowKt.a.
        val chipPolicy = androidx.compose.foundation.layout.RowKt.a(rowArrangement, rowAlignment, composerImpl, 48)
        val chipHash = composerImpl.P
        val chipLocals = composerImpl.P()
        val chipModifier = androidx.compose.ui.ComposedModifierKt.d(composerImpl, wrapRow)
        if (applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.SnapshotStateKt.g()
        }
        composerImpl.A()
        if (composerImpl.O) composerImpl.f(nodeFactory) else composerImpl.n()
        j0.d3_2.m(composerImpl, chipPolicy, setMeasurePolicy)
        j0.d3_2.m(composerImpl, chipLocals, setLocals)
        if (composerImpl.O || composerImpl.v() != chipHash) {
            b8.v1_2.c(chipHash, composerImpl, chipHash, setHash)
        }
        j0.d3_2.m(composerImpl, chipModifier, setModifier)

        // Round icon box
        val iconBoxModifier = androidx.compose.foundation.BackgroundKt.b(
            androidx.compose.foundation.layout.SizeKt.l(modifier, 24f),
            AppTheme.colors(composerImpl).iconBackground,
            androidx.compose.foundation.shape.RoundedCornerShapeKt.a
        )
        // The icon box is a single Box node holding the room icon, drawn over the theme's
        // iconBackground.
        val boxPolicy = androidx.compose.foundation.layout.BoxKt.e(androidx.compose.ui.Alignment.Companion.a, false)
        val boxHash = composerImpl.P
        val boxLocals = composerImpl.P()
        val boxModifier = androidx.compose.ui.ComposedModifierKt.d(composerImpl, iconBoxModifier)
        if (applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.SnapshotStateKt.g()
        }
        composerImpl.A()
        if (composerImpl.O) composerImpl.f(nodeFactory) else composerImpl.n()
        j0.d3_2.m(composerImpl, boxPolicy, setMeasurePolicy)
        j0.d3_2.m(composerImpl, boxLocals, setLocals)
        if (composerImpl.O || composerImpl.v() != boxHash) {
            b8.v1_2.c(boxHash, composerImpl, boxHash, setHash)
        }
        j0.d3_2.m(composerImpl, boxModifier, setModifier)
        val boxScope = androidx.compose.foundation.layout.BoxScopeInstance.a
        AppImage.image(
            androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_room_home, composerImpl, 0),
            "room",
            boxScope.c(androidx.compose.foundation.layout.SizeKt.l(modifier, 16f), androidx.compose.ui.Alignment.Companion.e),
            null,
            null,
            composerImpl,
            56,
            24
        )
        // Closes the icon box; the spacer, name and arrow that follow are still children of the
        // chip row.
        composerImpl.T(true)
        ComposeUtils.spacer(4f, composerImpl, 6)
        TextKt.b(
            data.roomName,
            null,
            if (AppTheme.isDarkSkin(composerImpl)) {
                // Each color branch is wrapped in K/T(false) with its own key: darkSkinText in
                // dark skin, tertiaryText otherwise.
                composerImpl.K(1962617186)
                val textColor1 = AppTheme.colors(composerImpl).darkSkinText
                composerImpl.T(false)
                textColor1
            } else {
                composerImpl.K(1962618208)
                val textColor2 = AppTheme.colors(composerImpl).tertiaryText
                composerImpl.T(false)
                textColor2
            },
            wd_2.o(14),
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            1,
            0,
            null,
            null,
            composerImpl,
            3072,
            3120,
            120818
        )
        ComposeUtils.spacer(4f, composerImpl, 6)
        AppImage.image(
            androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_arrow_left, composerImpl, 0),
            "to room",
            ComposeUtils.mirrorForRtl(androidx.compose.foundation.layout.SizeKt.l(modifier, 12f), false, composerImpl, 1),
            null,
            null,
            composerImpl,
            56,
            24
        )
        // Closes the chip row; the 8 spacer after it separates the chip from the song row inside
        // the outer column.
        composerImpl.T(true)
        ComposeUtils.spacer(8f, composerImpl, 6)

        // Song row: cover, texts and add-to-playlist button
        val songRowModifier = androidx.compose.foundation.layout.SizeKt.e(modifier)
        val songRowPolicy = androidx.compose.foundation.layout.RowKt.a(rowArrangement, rowAlignment, composerImpl, 48)
        val songRowHash = composerImpl.P
        val songRowLocals = composerImpl.P()
        val songRowNodeModifier = androidx.compose.ui.ComposedModifierKt.d(composerImpl, songRowModifier)
        if (applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.SnapshotStateKt.g()
        }
        composerImpl.A()
        if (composerImpl.O) composerImpl.f(nodeFactory) else composerImpl.n()
        j0.d3_2.m(composerImpl, songRowPolicy, setMeasurePolicy)
        j0.d3_2.m(composerImpl, songRowLocals, setLocals)
        if (composerImpl.O || composerImpl.v() != songRowHash) {
            b8.v1_2.c(songRowHash, composerImpl, songRowHash, setHash)
        }
        j0.d3_2.m(composerImpl, songRowNodeModifier, setModifier)
        // Leading 16 spacer before the cover.
        ComposeUtils.spacer(16f, composerImpl, 6)
        // The value is cast to Context, which throws ClassCastException if it is anything else.
        val coilContext = composerImpl.L(AndroidCompositionLocals_androidKt.b_5) as Context
        val requestBuilder = coil.request.ImageRequest.Builder(coilContext)
        // The request loads data.cover, crossfades using Factory(100, 2), and sets the theme's
        // defaultCover on two builder fields.
        requestBuilder.c = data.cover
        requestBuilder.m = coil.transition.CrossfadeTransition.Factory(100, 2)
        requestBuilder.B = AppTheme.images(composerImpl).defaultCover
        requestBuilder.C = null
        requestBuilder.z = AppTheme.images(composerImpl).defaultCover
        requestBuilder.A = null
        val imageRequest = requestBuilder.a()
        val contentScale2 = androidx.compose.ui.layout.ContentScale.Companion.a
        // The cover is drawn with a size 68 modifier clipped by a 4-corner rounded shape.
        p6.o_2.a(
            imageRequest,
            wd_2.h(androidx.compose.foundation.layout.SizeKt.l(modifier, 68f), androidx.compose.foundation.shape.RoundedCornerShapeKt.a(4f)),
            contentScale2,
            composerImpl,
            1572920
        )
        val textPadding = androidx.compose.foundation.layout.PaddingKt.h(modifier, 8f, 0.0f, 2)
        val weight = 1.0f
        // weight is the literal 1.0, so this check never throws.
        if (!(weight > 0.0f)) {
            val message = androidx.appcompat.widget.w_2.e("invalid weight ", weight, "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        // The weighted text column fills whatever width is left between the cover and the add
        // button.
        val weightModifier = textPadding.i(LayoutWeightElement(weight.coerceAtMost(Float.MAX_VALUE), true))
        val textColumnPolicy = androidx.compose.foundation.layout.ColumnKt.a(columnArrangement, columnAlignment, composerImpl, 0)
        val textColumnHash = composerImpl.P
        val textColumnLocals = composerImpl.P()
        val textColumnModifier = androidx.compose.ui.ComposedModifierKt.d(composerImpl, weightModifier)
        if (applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.SnapshotStateKt.g()
        }
        composerImpl.A()
        if (composerImpl.O) composerImpl.f(nodeFactory) else composerImpl.n()
        j0.d3_2.m(composerImpl, textColumnPolicy, setMeasurePolicy)
        j0.d3_2.m(composerImpl, textColumnLocals, setLocals)
        if (composerImpl.O || composerImpl.v() != textColumnHash) {
            b8.v1_2.c(textColumnHash, composerImpl, textColumnHash, setHash)
        }
        j0.d3_2.m(composerImpl, textColumnModifier, setModifier)

        // The song name uses primaryText, FontWeight.h and wd_2.o(16), where the room name and
        // singer use 14.
        TextKt.b(
            data.songName,
            null,
            AppTheme.colors(composerImpl).primaryText,
            wd_2.o(16),
            null,
            androidx.compose.ui.text.font.FontWeight.h,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            2,
            0,
            null,
            null,
            composerImpl,
            199680,
            3120,
            120786
        )
        ComposeUtils.spacer(2f, composerImpl, 6)
        // The singer color follows the dark-skin rule too, with secondaryText instead of
        // tertiaryText, under keys of its own.
        TextKt.b(
            data.singer,
            null,
            if (AppTheme.isDarkSkin(composerImpl)) {
                composerImpl.K(-859467967)
                val singerColor1 = AppTheme.colors(composerImpl).darkSkinText
                composerImpl.T(false)
                singerColor1
            } else {
                composerImpl.K(-859466941)
                val singerColor2 = AppTheme.colors(composerImpl).secondaryText
                composerImpl.T(false)
                singerColor2
            },
            wd_2.o(14),
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            2,
            false,
            1,
            0,
            null,
            null,
            composerImpl,
            3072,
            3120,
            120818
        )
        // Closes the text column, so the add button becomes the last child of the song row.
        composerImpl.T(true)
        // The add button has no content description. It is the only place that calls
        // onAddPlaylistClick, and it passes 24 where the other rippleClickable calls pass 0.
        AppImage.image(
            androidx.compose.ui.res.PainterResources_androidKt.a(R.drawable.icon_home_more_add_playlist, composerImpl, 0),
            null,
            app.compose.rippleClickable(
                androidx.compose.foundation.layout.SizeKt.l(
                    androidx.compose.foundation.layout.PaddingKt.j(modifier, 0.0f, 0.0f, 4.0f, 0.0f, 11),
                    48.0f
                ),
                24f,
                false,
                onAddPlaylistClick,
                30
            ),
            null,
            androidx.compose.ui.layout.ContentScale.Companion.e,
            composerImpl,
            24632,
            8
        )
        // Closes the song row.
        composerImpl.T(true)
        // Closes the outer column, the last of the five nodes.
        composerImpl.T(true)
    }
    // This runs after both the skip path and the drawing path; a null scope leaves nothing to
    // restart.
    val restartScope = composerImpl.X()
    if (restartScope != null) {
        val click = roomClick
        // On the skip path click keeps onRoomClick. Because changed1 is passed through unchanged,
        // a defaulted callback is made null again on the next run.
        restartScope.d = { restartComposer: androidx.compose.runtime.Composer, _: Int ->
            RoomPlaylistPanel(
                data,
                click,
                onAddPlaylistClick,
                onItemClick,
                restartComposer,
                androidx.compose.runtime.RecomposeScopeImplKt.e(changed or 1),
                changed1
            )
        }
    }
}
