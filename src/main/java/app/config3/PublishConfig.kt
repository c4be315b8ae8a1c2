/*
 * Lazily reads two publish-section switches from config, each defaulting to true.
 */
package app.config3

class PublishConfig : BaseError("publish") {

    val subscribeBtnSwitch by lazy {
        config.getBoolean("subscribe_btn_switch", true)
    }

    val roomPickSwitch by lazy {
        config.getBoolean("room_pick_switch", true)
    }
}
