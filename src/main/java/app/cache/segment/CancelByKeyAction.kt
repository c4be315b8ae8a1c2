/*
 * Cancels and unregisters the matching-key jobs of one media, deleting its entry once empty; any
 * exception is swallowed.
 */
package app.cache.segment

val cancelByKey = fun(media: String, key: String) {
    runCatching {
        // Uses the same monitor as the @Synchronized cancelOutdated, so these two prunings never
        // interleave.
        synchronized(JobRegistry) {
            JobRegistry.jobMap[media]?.let { jobList ->
                val jobsToCancel = jobList.filter { job -> job.key() == key }
                jobsToCancel.forEach { it.cancel() }
                jobList.removeAll(jobsToCancel)

                if (jobList.isEmpty()) {
                    JobRegistry.jobMap.remove(media)
                }
            }
        }
    }
}
