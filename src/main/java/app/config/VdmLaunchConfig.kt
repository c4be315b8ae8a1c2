package app.config

import app.config3.BaseError

class VdmLaunchConfig : BaseError("vdm_launch") {

    val switchEnabled by lazy {
        // Enabled with 7 days when the keys are absent; each is read once.
        getPrefs().getBoolean("switch", true)
    }

    val day by lazy {
        getPrefs().getInt("day", 7)
    }

    /** The switch and the valid days under the names the exit-ad job reads. */
    val enabled: Boolean
        get() = switchEnabled

    val validDays: Int
        get() = day
}
