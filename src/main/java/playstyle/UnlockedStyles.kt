package playstyle

/** The player styles (their Int ids) unlocked by a reward in this process: [TaskSet.pendingSet]. */
@Suppress("UNCHECKED_CAST")
val unlockedPlayerStyles: Set<Any?> get() = TaskSet.pendingSet as Set<Any?>
