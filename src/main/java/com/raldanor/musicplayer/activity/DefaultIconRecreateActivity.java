/*
 * Inherits all behavior of RecreateActivity unchanged; the empty body adds nothing.
 */
package com.raldanor.musicplayer.activity;

import com.raldanor.musicplayer.RecreateActivity;

public final class DefaultIconRecreateActivity extends RecreateActivity {
}
