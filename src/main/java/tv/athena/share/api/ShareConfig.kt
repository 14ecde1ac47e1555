/*
 * Wraps the setup lambda, which runs only when a() is called.
 */
package tv.athena.share.api

/**
 * The share service's configuration. `a()` applies it: the service sets up a back-end for each [ShareProduct].
 */
class ShareConfig(private val apply: () -> Unit) {

    fun a() = apply()
}
