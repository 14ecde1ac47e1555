/*
 * Wraps an optional kotlinx coroutine Job; the no-argument constructor leaves it null.
 */
package tv.athena.util.taskexecutor

import kotlinx.coroutines.Job

class CoroutinesJob {
    private var mJob: Job? = null

    constructor()

    constructor(job: Job?) : this() {
        this.mJob = job
    }
}
