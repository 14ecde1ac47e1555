package com.evvara.quaredex.http.repo

/**
 * How a repository gets its data; any other value means the server only.
 */
object FetchModes {
    /** The server, else the last copy it gave, else the copy shipped in the assets. */
    const val REMOTE_ELSE_LOCAL = 2
}
