package app.ui.mine

import app.ui.widget.SingleChoiceItem
import com.raldanor.musicplayer.config.AdvancedFunctionBean

/** Whether the style is for VIP members. */
val AdvancedFunctionBean.vip: Boolean get() = isVip

/** The ad tile put between the lock-screen styles at [position]. */
val LockScreenAdItemFactory: (Int) -> SingleChoiceItem = { position -> SingleChoiceItem.createAdItem(position) }

/** The lock-screen styles unlocked in this process (by a reward, or the one in use). */
val unlockedLockScreenStyles: Set<String> get() = LockScreenStyleViewModel.loadedIds
