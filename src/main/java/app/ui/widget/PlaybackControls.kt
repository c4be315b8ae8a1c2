/*
 * Three wrappers fill in defaulted arguments and forward everything to ThemedPage, PagePanel or
 * TopBar. Each one builds a dirty word from changed. Every page parameter gets a three-bit slot
 * above bit 0, and slot i covers bits 3i+1 to 3i+3. A slot is set either from opcode or from a
 * composer check. The dirty word then decides between two paths: a composer.B() call, or a call
 * that resolves defaults and forwards. Defaults come from constants, currentTextStyle(composer)
 * and GameComposables. When composer.X() returns a scope, its d field gets a function that calls
 * the same wrapper again.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import app.permission.ActionItem
import app.permission.PagePanel
import app.permission.ThemedPage
import app.permission.TopBar
import app.theme.currentTextStyle
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp

// opcode: bit mask of the arguments that take their default value.
fun DialogPanel(modifier: Modifier, iconRes: Int, title: String, items: List<ActionItem>, textColor: Long, titleStyle: ColorFilter, backgroundColor: Long, showBackButton: Boolean, onBack: Function0<Unit>?, action: Function3<RowScope, Composer, Int, Unit>, content: Function4<BoxScope, Dp, Composer, Int, Unit>, composer: Composer, changed: Int, changed1: Int, opcode: Int) {
    // The parameters are copied into vars so the default branch can overwrite them. The function
    // later assigned to scope.d captures these vars, so it re-passes the resolved values rather
    // than the originals.
    var modifier = modifier
    var iconRes = iconRes
    var title = title
    var items = items
    var textColor = textColor
    var titleStyle = titleStyle
    var backgroundColor = backgroundColor
    var showBackButton = showBackButton
    var onBack = onBack
    var action = action
    var content = content
    val composer = composer.i(287036653)
    var dirty = changed
    // This is the slot for modifier, in bits 1 to 3 (mask 14). A defaulted modifier gets 6, which
    // is slot value 3. Otherwise composer.J picks 4 or 2, which is slot value 2 or 1, and this
    // only happens when changed left the slot at zero.
    if ((opcode and 1) != 0) {
        dirty = dirty or 6
    } else if (changed and 14 == 0) {
        dirty = dirty or if (composer.J(modifier)) 4 else 2
    }
    if ((opcode and 2) != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer.d(iconRes)) 32 else 16
    }
    if ((opcode and 4) != 0) {
        dirty = dirty or 384
    } else if (changed and 896 == 0) {
        dirty = dirty or if (composer.J(title)) 256 else 128
    }
    // items gets slot value 1 (1024) only when it is defaulted. A supplied items value never
    // reaches a composer check, so its slot keeps whatever changed carried.
    if ((opcode and 8) != 0) {
        dirty = dirty or 1024
    }
    // textColor, titleStyle and backgroundColor take their defaults from the theme. A defaulted
    // one gets slot value 1 here, the same as when composer.e is false, and its slot is zeroed
    // again further down.
    if (changed and 57344 == 0) {
        dirty = dirty or if ((opcode and 16) == 0 && composer.e(textColor)) 16384 else 8192
    }
    if (changed and 458752 == 0) {
        dirty = dirty or if ((opcode and 32) == 0 && composer.J(titleStyle)) 131072 else 65536
    }
    if (changed and 3670016 == 0) {
        dirty = dirty or if ((opcode and 64) == 0 && composer.e(backgroundColor)) 1048576 else 524288
    }
    if (opcode and 128 != 0) {
        dirty = dirty or 12582912
    } else if (changed and 29360128 == 0) {
        dirty = dirty or if (composer.a(showBackButton)) 8388608 else 4194304
    }
    if (opcode and 256 != 0) {
        dirty = dirty or 100663296
    } else if (changed and 234881024 == 0) {
        dirty = dirty or if (composer.x(onBack)) 67108864 else 33554432
    }
    if (opcode and 512 != 0) {
        dirty = dirty or 805306368
    } else if (changed and 1879048192 == 0) {
        dirty = dirty or if (composer.x(action)) 536870912 else 268435456
    }
    // The ten slots of dirty already reach bit 30, so content gets slot 0 of dirty1, using the
    // same 6, 4 and 2 values.
    var dirty1 = changed1
    if ((opcode and 1024) != 0) {
        dirty1 = dirty1 or 6
    } else if (changed1 and 14 == 0) {
        dirty1 = dirty1 or if (composer.x(content)) 4 else 2
    }
    // The composer.B() branch needs four things. items must be defaulted and bit 0 of dirty must
    // be clear. Every slot must read 1 in its low bit and 0 in its high bit: the mask keeps bits
    // 3i+1 and 3i+3, and the target sets only 3i+1. dirty1 must pass the same test. For example, a
    // defaulted modifier (slot 3, binary 011) passes, while slot value 2 from composer.J (binary
    // 010) fails and forces the else branch.
    if ((opcode and 8) == 8 && dirty and 1533916891 == 306783378 && dirty1 and 11 == 2 && composer.j()) {
        composer.B()
    } else {
        composer.u0()
        // This branch runs when bit 0 of changed is set and composer.c0() is false. The re-call
        // from scope.d always sets bit 0, so there only composer.c0() decides. No default is
        // recomputed here, but the slots of defaulted theme-read parameters are still zeroed.
        if (changed and 1 != 0 && !composer.c0()) {
            composer.B()
            if ((opcode and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
            if ((opcode and 32) != 0) {
                dirty = dirty and 458752.inv()
            }
            if ((opcode and 64) != 0) {
                dirty = dirty and 3670016.inv()
            }
        } else {
            if ((opcode and 1) != 0) {
                modifier = Modifier.Companion.b
            }
            if ((opcode and 2) != 0) {
                iconRes = 0
            }
            if ((opcode and 4) != 0) {
                title = ""
            }
            if ((opcode and 8) != 0) {
                items = emptyList()
            }
            if ((opcode and 16) != 0) {
                // Theme values are read through currentTextStyle(composer). Their slot is cleared,
                // so ThemedPage receives slot value 0 for them.
                textColor = currentTextStyle(composer).panelTextColor
                dirty = dirty and 57344.inv()
            }
            if ((opcode and 32) != 0) {
                titleStyle = currentTextStyle(composer).panelTitleStyle
                dirty = dirty and 458752.inv()
            }
            if ((opcode and 64) != 0) {
                backgroundColor = currentTextStyle(composer).panelBackgroundColor
                dirty = dirty and 3670016.inv()
            }
            if ((opcode and 128) != 0) {
                showBackButton = true
            }
            // The three function parameters fall back to null or the GameComposables defaults, and
            // action and content use the ThemedPage variants.
            onBack = if ((opcode and 256) != 0) null else onBack
            action = if ((opcode and 512) != 0) GameComposables.defaultThemedPageAction else action
            content = if ((opcode and 1024) != 0) GameComposables.defaultThemedPageContent else content
        }
        composer.U()
        // Every slot is copied through except items, whose slot is replaced by 4096 (value 4 in
        // bits 10 to 12). Bit 0 is not forwarded, the content slot travels in the second word, and
        // 0 is passed as the last argument.
        ThemedPage(modifier, iconRes, title, items, textColor, titleStyle, backgroundColor, showBackButton, onBack, action, content, composer, (dirty and 896) or (dirty and 14) or 4096 or (dirty and 112) or (dirty and 57344) or (dirty and 458752) or (dirty and 3670016) or (dirty and 29360128) or (dirty and 234881024) or (dirty and 1879048192), dirty1 and 14, 0)
    }
    // When composer.X() returns null, nothing is assigned. Otherwise scope.d calls DialogPanel
    // with the new composer and the same opcode. It also passes changed or 1 and changed1, each
    // run through RecomposeScopeImplKt.e.
    val scope = composer.X()
    if (scope != null) {
        scope.d = object : Function2<Composer, Int, Unit> {
            override fun invoke(nextComposer: Composer, changedFlags: Int) {
                DialogPanel(modifier, iconRes, title, items, textColor, titleStyle, backgroundColor, showBackButton, onBack, action, content, nextComposer, RecomposeScopeImplKt.e(changed or 1), RecomposeScopeImplKt.e(changed1), opcode)
            }
        }
    }
}


/**
 * This follows the same scheme as DialogPanel, with nine slots. items sits in bits 16 to 18, the
 * skip test needs it defaulted (opcode 32), and PagePanel gets 262144 in its place. content and
 * container default to the PagePanel variants in GameComposables.
 */
fun DialogPanelWithBack(modifier: Modifier, iconRes: Int, title: String, textColor: Long, titleStyle: ColorFilter, items: List<ActionItem>, onBack: Function0<Unit>?, content: Function3<RowScope, Composer, Int, Unit>, container: Function3<ColumnScope, Composer, Int, Unit>, composer: Composer, changed: Int, opcode: Int) {
    var modifier = modifier
    var iconRes = iconRes
    var title = title
    var textColor = textColor
    var titleStyle = titleStyle
    var items = items
    var onBack = onBack
    var content = content
    var container = container
    val composer = composer.i(1025226004)
    var dirty = changed
    if ((opcode and 1) != 0) {
        dirty = dirty or 6
    } else if (changed and 14 == 0) {
        dirty = dirty or if (composer.J(modifier)) 4 else 2
    }
    if ((opcode and 2) != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer.d(iconRes)) 32 else 16
    }
    if ((opcode and 4) != 0) {
        dirty = dirty or 384
    } else if (changed and 896 == 0) {
        dirty = dirty or if (composer.J(title)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if ((opcode and 8) == 0 && composer.e(textColor)) 2048 else 1024
    }
    if (changed and 57344 == 0) {
        dirty = dirty or if ((opcode and 16) == 0 && composer.J(titleStyle)) 16384 else 8192
    }
    if ((opcode and 32) != 0) {
        dirty = dirty or 65536
    }
    if ((opcode and 64) != 0) {
        dirty = dirty or 1572864
    } else if (changed and 3670016 == 0) {
        dirty = dirty or if (composer.x(onBack)) 1048576 else 524288
    }
    if (opcode and 128 != 0) {
        dirty = dirty or 12582912
    } else if (changed and 29360128 == 0) {
        dirty = dirty or if (composer.x(content)) 8388608 else 4194304
    }
    if (opcode and 256 != 0) {
        dirty = dirty or 100663296
    } else if (changed and 234881024 == 0) {
        dirty = dirty or if (composer.x(container)) 67108864 else 33554432
    }
    // These two numbers are the nine-slot forms of the masks in DialogPanel. The mask keeps bit 0
    // plus the low and high bit of each slot, and the target sets only the low bits.
    if ((opcode and 32) == 32 && dirty and 191739611 == 38347922 && composer.j()) {
        composer.B()
    } else {
        composer.u0()
        if (changed and 1 != 0 && !composer.c0()) {
            composer.B()
            if ((opcode and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
            if ((opcode and 16) != 0) {
                dirty = dirty and 57344.inv()
            }
        } else {
            if ((opcode and 1) != 0) {
                modifier = Modifier.Companion.b
            }
            if ((opcode and 2) != 0) {
                iconRes = 0
            }
            if ((opcode and 4) != 0) {
                title = ""
            }
            if ((opcode and 8) != 0) {
                textColor = currentTextStyle(composer).panelTextColor
                dirty = dirty and 7168.inv()
            }
            if ((opcode and 16) != 0) {
                titleStyle = currentTextStyle(composer).panelTitleStyle
                dirty = dirty and 57344.inv()
            }
            if ((opcode and 32) != 0) {
                items = emptyList()
            }
            if ((opcode and 64) != 0) {
                onBack = null
            }
            content = if ((opcode and 128) != 0) GameComposables.defaultPagePanelAction else content
            container = if ((opcode and 256) != 0) GameComposables.defaultPagePanelContent else container
        }
        composer.U()
        PagePanel(modifier, iconRes, title, textColor, titleStyle, items, onBack, content, container, composer, 262144 or (dirty and 14) or (dirty and 112) or (dirty and 896) or (dirty and 7168) or (dirty and 57344) or (dirty and 3670016) or (dirty and 29360128) or (dirty and 234881024), 0)
    }
    val scope = composer.X()
    if (scope != null) {
        scope.d = object : Function2<Composer, Int, Unit> {
            override fun invoke(nextComposer: Composer, changedFlags: Int) {
                DialogPanelWithBack(modifier, iconRes, title, textColor, titleStyle, items, onBack, content, container, nextComposer, RecomposeScopeImplKt.e(changed or 1), opcode)
            }
        }
    }
}

/**
 * This follows the same scheme with seven slots and no modifier, so iconRes takes bits 1 to 3.
 * items occupies bits 13 to 15, must be defaulted (opcode 16) for the skip test, and is sent to
 * TopBar as 32768.
 */
fun DialogHeader(iconRes: Int, title: String, textColor: Long, titleStyle: ColorFilter, items: List<ActionItem>, onBack: Function0<Unit>?, action: Function3<RowScope, Composer, Int, Unit>, composer: Composer, changed: Int, opcode: Int) {
    var iconRes = iconRes
    var title = title
    var textColor = textColor
    var titleStyle = titleStyle
    var items = items
    var onBack = onBack
    var action = action
    val composer = composer.i(1255626286)
    var dirty = changed
    if ((opcode and 1) != 0) {
        dirty = dirty or 6
    } else if (changed and 14 == 0) {
        dirty = dirty or if (composer.d(iconRes)) 4 else 2
    }
    if ((opcode and 2) != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer.J(title)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if ((opcode and 4) == 0 && composer.e(textColor)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if ((opcode and 8) == 0 && composer.J(titleStyle)) 2048 else 1024
    }
    if ((opcode and 16) != 0) {
        dirty = dirty or 8192
    }
    if ((opcode and 32) != 0) {
        dirty = dirty or 196608
    } else if (changed and 458752 == 0) {
        dirty = dirty or if (composer.x(onBack)) 131072 else 65536
    }
    if ((opcode and 64) != 0) {
        dirty = dirty or 1572864
    } else if (changed and 3670016 == 0) {
        dirty = dirty or if (composer.x(action)) 1048576 else 524288
    }
    if ((opcode and 16) == 16 && dirty and 2995931 == 599186 && composer.j()) {
        composer.B()
    } else {
        composer.u0()
        if (changed and 1 != 0 && !composer.c0()) {
            composer.B()
            if ((opcode and 4) != 0) {
                dirty = dirty and 896.inv()
            }
            if ((opcode and 8) != 0) {
                dirty = dirty and 7168.inv()
            }
        } else {
            if ((opcode and 1) != 0) {
                iconRes = 0
            }
            if ((opcode and 2) != 0) {
                title = ""
            }
            if ((opcode and 4) != 0) {
                textColor = currentTextStyle(composer).panelTextColor
                dirty = dirty and 896.inv()
            }
            if ((opcode and 8) != 0) {
                titleStyle = currentTextStyle(composer).panelTitleStyle
                dirty = dirty and 7168.inv()
            }
            items = if ((opcode and 16) != 0) emptyList() else items
            onBack = if ((opcode and 32) != 0) null else onBack
            action = if ((opcode and 64) != 0) GameComposables.defaultHeaderAction else action
        }
        composer.U()
        TopBar(iconRes, title, textColor, titleStyle, items, onBack, action, composer, 32768 or (dirty and 14) or (dirty and 112) or (dirty and 896) or (dirty and 7168) or (dirty and 458752) or (dirty and 3670016), 0)
    }
    val scope = composer.X()
    if (scope != null) {
        scope.d = object : Function2<Composer, Int, Unit> {
            override fun invoke(nextComposer: Composer, changedFlags: Int) {
                DialogHeader(iconRes, title, textColor, titleStyle, items, onBack, action, nextComposer, RecomposeScopeImplKt.e(changed or 1), opcode)
            }
        }
    }
}
