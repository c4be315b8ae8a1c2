/*
 * Inherits all behavior of MainActivity unchanged; the empty body adds nothing.
 */
package com.raldanor.musicplayer.activity;

import com.raldanor.musicplayer.MainActivity;

public final class MxIconPlaceActivity extends MainActivity {
}
