/*
 * The lifecycle contract that each game's assist implements, plus a query for whether it has
 * started.
 */
package com.fb.gameassist.interfaces

/**
 * One game's assist, driven by GameAssistServiceManager: onStart once, then onResume and onPause as
 * the game comes to the front and leaves it, and onStop when the assist ends.
 */
interface IGameAssist {
    fun onStart()

    fun onStop()

    fun onResume()

    fun onPause()

    fun isStarted(): Boolean
}
