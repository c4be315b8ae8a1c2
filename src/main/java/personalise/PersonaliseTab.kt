package personalise

/**
 * The tabs of the personalise page. resId is the tab's id as routes and deep links carry it
 * ("tabTypeValue", indexOfStyle): its ordinal, so TabCoolMode is 1.
 */
enum class PersonaliseTab(val resId: Int) {
    TabPlayer(0),
    TabCoolMode(1),
    TabTheme(2),
    TabLockScreen(3),
    TabWidget(4),
    TabAppIcon(5);

    /** The id handed to the router as the target page type. */
    val type: Int get() = resId
}

/** The same tabs under the names other callers use. */
typealias MascotJob = PersonaliseTab
typealias TabType = PersonaliseTab
typealias TabTypes = PersonaliseTab
