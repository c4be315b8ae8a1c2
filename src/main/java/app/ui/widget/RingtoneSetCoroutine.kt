package app.ui.widget

import f0.q0_2

suspend fun RingtoneSetCoroutine(ringtoneSetter: q0_2) {
    // Passes a fixed 1 and does no other work.
    ringtoneSetter.g(1)
}
