/*
 * A contract for starting, stopping and querying the assist of one game package.
 */
package com.fb.gameassist.interfaces

/**
 * Runs the assist of one game package at a time.
 */
interface IGameAssistServiceManager {
    fun startAssistGame(packageName: String)

    fun isStarted(): Boolean

    fun stopAssist()

    fun getCurrentPackageName(): String
}
