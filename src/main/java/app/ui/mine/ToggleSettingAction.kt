/*
 * Flips the mascot switch: the negated current state is written back and persisted before the
 * mascot is opened or closed.
 */
package app.ui.mine

import mascot.MascotManager
import app.util.SettingsStore as AppSettings
import app.upgrade.setUpgrade

internal object ToggleSettingAction : () -> Unit {
    override fun invoke() {
        val newStatus = !(MascotManager.getMascotState().value as Boolean)
        MascotManager
            .getMascotState()
            .c(newStatus)
        AppSettings.setMusicPetSwitch(newStatus)
        // Turning the mascot on also clears the upgrade prompt and sets its count to 3; both
        // branches report the new value to trackMascotManage.
        if (newStatus) {
            MascotManager.performOpenMascot()
            AppSettings.setShowMascotUpNewDialog(false)
            setUpgrade(false)
            AppSettings.showMascotUpNewDialogCount = 3
            MascotManager.trackMascotManage(true)
        } else {
            MascotManager.closeMascot(0)
            MascotManager.trackMascotManage(false)
        }
    }
}
