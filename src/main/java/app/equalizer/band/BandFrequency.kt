package app.equalizer.band

import mascot.MascotGestureDispatcher

/** The centre frequency in Hz of the equalizer band at [index] (0 = 31 Hz … 9 = 14 kHz). */
fun getBandFrequency(index: Int): Float = MascotGestureDispatcher.EQUALIZER_FREQUENCIES[index]
