/*
 * Supplies a new empty job list to the view model's lazy job list.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.Job

object JobListInitializer : () -> MutableList<Job> {

    override fun invoke(): MutableList<Job> = ArrayList()

}
